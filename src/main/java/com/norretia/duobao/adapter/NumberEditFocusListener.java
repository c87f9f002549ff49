/*
 * Moves the selected styling between the quantity grid's preset cells and its manual-input field
 * as that field gains or loses focus. On focus it sets PayPopup.canConfirm to false and gives the
 * previously selected cell its unselected look; when PayPopup has no selected cell, the adapter's
 * default cell gets that look instead. It then highlights the field. On focus loss it gives the
 * field the unselected look again.
 */
package com.norretia.duobao.adapter;

import android.view.View;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.ui.PayPopup;

class NumberEditFocusListener implements View.OnFocusChangeListener {
    final NumberGridAdapter adapter;

    NumberEditFocusListener(final NumberGridAdapter adapter) {
        this.adapter = adapter;

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {

            // Shared PayPopup state: confirmation is blocked as soon as the user starts typing a
            // custom amount.
            PayPopup.canConfirm = false;

            // 找到第一次点击的item，将其恢复。
             final View firstOldItem = PayPopup.selectedItemView;

            View previousItem=null;
            if (firstOldItem == null) {

                // With no recorded selection, firstView is the cell to restore. Precondition:
                // getView must already have set firstView, or the findViewById call below throws a
                // NullPointerException.
                previousItem = adapter.firstView;
            } else {
                previousItem = PayPopup.selectedItemView;
            }
            TextView textView = (TextView) previousItem.findViewById(R.id.item_text_view);
            textView.setTextColor(adapter.context.getResources().getColor(
                    R.color.pop_no_select_text_num_bg));
            textView.setBackgroundResource(R.drawable.pop_select_num);

            // 设置选中
            adapter.numberEdit.setTextColor(adapter.context.getResources().getColor(R.color.white));
            adapter.numberEdit.setBackgroundResource(R.drawable.shape_submit_button);
            // 设置获得焦点高亮
            adapter.numberEdit.setHighlightColor(adapter.context.getResources().getColor(R.color.white));

        } else {
            // 设置未选中
            adapter.numberEdit.setTextColor(adapter.context.getResources().getColor(
                    R.color.pop_no_select_text_num_bg));
            adapter.numberEdit.setBackgroundResource(R.drawable.pop_select_num);
            // 设置高亮颜色
            adapter.numberEdit.setHighlightColor(adapter.context.getResources().getColor(R.color.black));
        }

    }

}
