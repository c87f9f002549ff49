/*
 * Updates the checkout detail text, formatted with the count and total and rendered from HTML, and
 * the selected-count text. A count of 0 changes neither text; a count of 2 fills both strings with
 * 2, and the detail also gets the total.
 */
package com.norretia.duobao.ui;

import android.text.Html;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.ShoppingListAdapter;

class ShoppingPriceListener implements ShoppingListAdapter.OnTotalChangeListener {

    final ShoppingListFragment owner;

    ShoppingPriceListener(ShoppingListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onTotalChanged(String total, int count) {
        if (count != 0) {
            owner.detailText.setText(Html.fromHtml(String.format(owner.getResources().getString(R.string.shopping_car_detail),
                    count, total)));
            owner.selectNumberText.setText(String.format(owner.getResources().getString(R.string.shopping_car_number), count));
        }
    }
}
