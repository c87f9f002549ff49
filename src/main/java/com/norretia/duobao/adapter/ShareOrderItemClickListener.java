/*
 * On a list item click, opens the detail page for the model captured at construction rather than
 * for the item at the clicked position, then reports a stats event.
 */
package com.norretia.duobao.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.norretia.duobao.model.ShareOrderInfoModel;
import com.norretia.duobao.util.StatsReporter;

/**
 * 点击列表item打开晒单详情，报点数据
 */
class ShareOrderItemClickListener implements AdapterView.OnItemClickListener {
    final ShareOrderAdapter adapter;
    final ShareOrderInfoModel model;

    ShareOrderItemClickListener(final ShareOrderAdapter adapter,
            final ShareOrderInfoModel model) {

        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        adapter.openDetail(model);
        // The tag is the clicked position + 501, so position 0 sends "501". Unlike
        // ShareOrderClickListener, this reports after the detail is opened.
        StatsReporter.getInstance().reportPageDetail("10005", "1022",
                (position + 501) + "", "", false);
    }
}
