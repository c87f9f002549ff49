/*
 * Keeps the manual quantity field within bounds while the user types and copies its text into the
 * adapter's value. Empty text or "0" is replaced with "1". A number above PayPopup.buyLimit is
 * replaced with the limit. In both cases the cursor moves to the end.
 */
package com.norretia.duobao.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.norretia.duobao.ui.PayPopup;

class NumberInputWatcher implements TextWatcher {
    final NumberGridAdapter adapter;

    NumberInputWatcher(final NumberGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {

        final String string = adapter.numberEdit.getText().toString();
        int result = 0;
        try {
            // Text that does not parse, such as a number too large for an int, leaves result at 0.
            result = Integer.parseInt(string);
        } catch (final NumberFormatException e) {

        }
        adapter.value = string;
        // && binds tighter than ||, so the reset to "1" happens for empty text or for exactly "0".
        // Worked example: "00" parses to 0 but is not "0", so it falls through with value "00".
        if (TextUtils.isEmpty(
         s.toString()) || "0".equalsIgnoreCase(s.toString()) && result == 0) {
            // setText re-enters this watcher with the new text before it returns.
            adapter.numberEdit.setText("1");
            adapter.numberEdit.setSelection(adapter.numberEdit.getText().length());
            adapter.value = "1";
        } else {
            if (result > PayPopup.buyLimit) {
                // Worked example: with buyLimit 20, typing "35" changes the text to "20" and sets
                // value to "20".
                adapter.numberEdit.setText(PayPopup.buyLimit + "");
                adapter.numberEdit.setSelection(adapter.numberEdit.getText().length());
                adapter.value = PayPopup.buyLimit + "";
            }
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

}
