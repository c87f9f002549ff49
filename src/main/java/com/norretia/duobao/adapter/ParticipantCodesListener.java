/*
 * Handles the server reply listing a record's participation codes. On code 200 it rebuilds the
 * adapter's shared textBuffer from every returned entry and shows it in the row's number label. It
 * then sets numberText to a fixed string literal.
 */
package com.norretia.duobao.adapter;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.model.CheckDuobaoNumberModel;
import com.norretia.duobao.model.DuobaoNumberList;

import java.util.ArrayList;

class ParticipantCodesListener extends JsonHttpListener<CheckDuobaoNumberModel> {

    final DuobaoRecordRecyclerViewAdapter.RecordViewHolder holder;
    final DuobaoRecordRecyclerViewAdapter adapter;

    ParticipantCodesListener(DuobaoRecordRecyclerViewAdapter adapter, DuobaoRecordRecyclerViewAdapter.RecordViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    protected void onSuccess(CheckDuobaoNumberModel response) {
        showCodes(response);
    }

    public void onStart() {
        super.onStart();
    }

    public void onFailure(VolleyError error, Throwable e) {
        super.onFailure(error, e);
    }

    protected void showCodes(CheckDuobaoNumberModel checkDuobaoNumberModel) {
        // Any other response code leaves the row unchanged.
        if (checkDuobaoNumberModel.getCode() == 200) {
            ArrayList<DuobaoNumberList> codesList = checkDuobaoNumberModel.getData();
            // A new buffer is made on each reply, so codes from an earlier reply are not kept.
            adapter.textBuffer = new StringBuffer();
            // A null list still shows the label, with empty text.
            if (null != codesList) {
                int size = codesList.size();
                for (int i = 0; i < size; i++) {
                    // Commas become two spaces, and each entry ends with one space. For example,
                    // entries "1,2" and "3" give "1  2 3 ".
                    adapter.textBuffer.append(codesList.get(i).getCodes().replace(",", "  "));
                    adapter.textBuffer.append(" ");
                }
            }
            holder.numberLabel.setVisibility(View.VISIBLE);
            holder.numberLabel.setText(adapter.textBuffer.toString());
            holder.numberText.setText("\u6536\u8d77");
        }
    }
}
