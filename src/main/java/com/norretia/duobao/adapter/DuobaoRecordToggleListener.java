/*
 * Toggles the lottery-number section of a purchase record row. When the section is hidden, it asks
 * the adapter to load and show the numbers, reports the click and marks the record expanded. When
 * it is shown, it hides the section, clears the flag and resets the label.
 */
package com.norretia.duobao.adapter;

import android.view.View;

import com.norretia.duobao.model.SingleDuobaoRecordModel;
import com.norretia.duobao.util.StatsReporter;

class DuobaoRecordToggleListener implements View.OnClickListener {
    final DuobaoRecordRecyclerViewAdapter adapter;
    final DuobaoRecordRecyclerViewAdapter.RecordViewHolder holder;
    final int position;

    DuobaoRecordToggleListener(DuobaoRecordRecyclerViewAdapter adapter, DuobaoRecordRecyclerViewAdapter.RecordViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.numberLabel.getVisibility() == View.GONE) {//展开夺宝号
            adapter.requestLotteryCodes(adapter.records.get(position), holder);
            // Source tag 9, 2 or 3 maps to the prefix 102, 103 or 104, and any other tag to an
            // empty prefix. Tag 9 at position 2 gives "102" + 503 + "102", which is "102503102".
            String code = "9".equalsIgnoreCase(adapter.sourceTag) ?
                    "102" : "2".equalsIgnoreCase(adapter.sourceTag) ?
                    "103" : "3".equalsIgnoreCase(adapter.sourceTag) ?
                    "104" : "";
            int index = position + 501;
            StatsReporter.getInstance().reportPageDetail("", "", code + index + "102", "", false);

            adapter.records.get(position).setIsExpended(true);
        } else {//收起夺宝号
            holder.numberLabel.setVisibility(View.GONE);
            adapter.records.get(position).setIsExpended(false);
            holder.numberText.setText("查看夺宝号");
        }
    }
}
