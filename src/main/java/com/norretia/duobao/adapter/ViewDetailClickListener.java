/*
 * On tap, reports a stats event and opens the goods detail page for the record at a fixed
 * position, using that record's id and period.
 */
package com.norretia.duobao.adapter;

import android.view.View;

import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

/**
 * 点击图片或者商品名称打开商品详情，报点数据
 */
class ViewDetailClickListener implements View.OnClickListener {
    final int position;
    final PerDuobaoRecordAdapter adapter;

    ViewDetailClickListener(final PerDuobaoRecordAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // The tag joins "102" and position + 501, so position 3 gives "102504". Unlike the number
        // toggle, the goods id comes from the clicked record itself.
        StatsReporter.getInstance().reportPageDetail("10005", "1044",
                "102" + (position + 501), adapter.records.get(position).getG_id(),
                false);

        UiHelper.openGoodsDetail(adapter.context, 
                adapter.records.get(position).getG_id(),
                adapter.records.get(position).getPeriod());
    }

}
