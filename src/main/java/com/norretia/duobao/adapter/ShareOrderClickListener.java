/*
 * On tap, reports a stats event and then opens the detail page for the model captured at
 * construction.
 */
package com.norretia.duobao.adapter;

import android.view.View;

import com.norretia.duobao.model.ShareOrderInfoModel;
import com.norretia.duobao.util.StatsReporter;

/**
 * 点击晒单事件处理，打开晒单详情，报点数据
 */
class ShareOrderClickListener implements View.OnClickListener {
    final ShareOrderAdapter adapter;
    final int position;
    final ShareOrderInfoModel model;


    ShareOrderClickListener(final ShareOrderAdapter adapter, final int position,
            final ShareOrderInfoModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(final View v) {

        // The tag is position + 501 as text, so position 2 sends "503". Reporting comes before
        // openDetail here.
        StatsReporter.getInstance().reportPageDetail("10005", "1022",
                (position + 501) + "", "", false);

        adapter.openDetail( model);
    }

}
