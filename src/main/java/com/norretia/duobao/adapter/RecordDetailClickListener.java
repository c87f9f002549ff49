/*
 * Click handler bound to one row of DuobaoRecordRecyclerViewAdapter. It reads that row's goods id
 * and period from the adapter's records, builds a numeric tracking code from the adapter's
 * sourceTag and the row position, and opens the goods detail page.
 */
package com.norretia.duobao.adapter;

import android.view.View;

import com.norretia.duobao.util.UiHelper;

/**
 * Opens the goods detail page for the record at this position, passing the tracking code as an
 * int.
 */
class RecordDetailClickListener implements View.OnClickListener {

    final DuobaoRecordRecyclerViewAdapter adapter;

    final int position;

    /**
     * The position is fixed when the listener is built, so a click reads that index of records. A
     * null sourceTag matches none of the literals and gets the empty prefix.
     */
    RecordDetailClickListener(DuobaoRecordRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View view) {
        // Tracking code: page prefix by record type, then item index offset by 501
        String pageCode = "9".equalsIgnoreCase(adapter.sourceTag) ? "102"
                : "2".equalsIgnoreCase(adapter.sourceTag) ? "103" : "3".equalsIgnoreCase(adapter.sourceTag) ? "104" : "";
        int index = position + 501;

        // Example: sourceTag "9" at position 3 parses "102504"; an unrecognised tag gives only the
        // index, e.g. 504.
        UiHelper.openGoodsDetailWithTrack(adapter.context,
                adapter.records.get(position).getG_id(),
                adapter.records.get(position).getPeriod(), Integer.parseInt(pageCode + index));


    }
}
