/*
 * Toggles the lottery-number area of one record row. When the area is hidden, it requests the
 * numbers and marks the record expanded. Otherwise it hides the area, clears the flag and restores
 * the label.
 */
package com.norretia.duobao.adapter;

import android.view.View;

import com.norretia.duobao.util.StatsReporter;

/**
 * 展开或收起夺宝号的点击事件，展开时记录报点数据
 */
class ExpandRecordClickListener implements View.OnClickListener {
    final int position;
    final PerDuobaoRecordAdapter.DuobaoRecordViewHolder holder;
    final PerDuobaoRecordAdapter adapter;

    ExpandRecordClickListener(final PerDuobaoRecordAdapter adapter,
            final PerDuobaoRecordAdapter.DuobaoRecordViewHolder holder, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        if (holder.numberTipView.getVisibility() == View.GONE) {
            // 请求夺宝号
            adapter.requestLotteryCodes(adapter.records.get(position), holder);
            // This branch does not make the number view visible itself. The expanded flag is kept
            // on the record rather than on the holder, so it stays with the data when rows are
            // recycled.
            adapter.records.get(position).setIsExpended(true);

            // The tag is "102" + (position + 501) + "102", so position 0 gives "102501102". The
            // goods id comes from adapter.currentModel, not from the clicked record.
            StatsReporter.getInstance().reportPageDetail("10005", "1044",
                    "102" + (position + 501) + "102", adapter.currentModel.getG_id(), false);
        } else {
            holder.numberTipView.setVisibility(View.GONE);
            adapter.records.get(position).setIsExpended(false);
            holder.numberView.setText("查看夺宝号");

        }
    }
}
