/*
 * Turns the reply to a lottery-number request into one text block shown under a record row. When
 * the reply's code is 200, it rebuilds the adapter's shared textBuffer, shows the number view and
 * changes the toggle label to the collapse text. Any other code changes nothing. onStart and
 * onFailure only defer to the base listener.
 */
package com.norretia.duobao.adapter;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.model.CheckDuobaoNumberModel;
import com.norretia.duobao.model.DuobaoNumberList;

import java.util.ArrayList;

/**
 * 查看夺宝号的回调
 */
class CheckNumberListener extends JsonHttpListener<CheckDuobaoNumberModel> {
    final PerDuobaoRecordAdapter adapter;
    final PerDuobaoRecordAdapter.DuobaoRecordViewHolder holder;

    CheckNumberListener(final PerDuobaoRecordAdapter adapter,
            final PerDuobaoRecordAdapter.DuobaoRecordViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    protected void onSuccess(final CheckDuobaoNumberModel model) {
        handleResponse(model);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onFailure(final VolleyError error, final Throwable e) {
        super.onFailure(error, e);
    }

    /**
     * 解析数据
     * 
     * @param datas
     *            夺宝号数据
     */
    protected void handleResponse(final CheckDuobaoNumberModel datas) {
        // Only code 200 updates the row. Any other code leaves the numbers hidden and the toggle
        // label unchanged.
        if (datas.getCode() == 200) {
            // 号码列表
            final ArrayList<DuobaoNumberList> listdata = datas.getData();
            // A fresh buffer for each reply keeps numbers from an earlier row from being appended.
            // Because the buffer lives on the adapter, it holds only the latest reply.
            adapter.textBuffer = new StringBuffer();
            // 夺宝号以文本加入到缓冲区内
            if (listdata != null) {
                for (int i = 0; i < listdata.size(); i++) {
                    // Commas inside each codes string become two spaces, and each group ends with
                    // one space. Worked example: "1001,1002" then "1003" gives "1001  1002 1003 ".
                    adapter.textBuffer.append(listdata.get(i).getCodes()
                            .replace(",", "  "));
                    adapter.textBuffer.append(" ");
                }
            }
            holder.numberTipView.setVisibility(View.VISIBLE);
            holder.numberTipView.setText(adapter.textBuffer.toString());
            holder.numberView.setText("收起");
        }

    }

}
