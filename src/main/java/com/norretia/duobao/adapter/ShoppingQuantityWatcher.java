/*
 * Tracks the quantity typed into a shopping list row. onTextChanged turns the text into the
 * holder's inputNumber. afterTextChanged then passes that value through the adapter's
 * computeNumber and stores the result on the item and in preferences.
 */
package com.norretia.duobao.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.norretia.duobao.data.PreferenceProvider;

class ShoppingQuantityWatcher implements TextWatcher {
    final ShoppingListAdapter.ShoppingListViewHolder holder;
    final ShoppingListAdapter adapter;

    ShoppingQuantityWatcher(ShoppingListAdapter.ShoppingListViewHolder holder,
                            ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        // Empty text counts as the row's minimum.
        if (TextUtils.isEmpty(s.toString()))
            holder.inputNumber = holder.minNumber;
        else {
            holder.inputNumber = Integer.parseInt(str);
            // A typed 0 resets the field, the item and the total to the minimum, then returns
            // early.
            if ("0".equalsIgnoreCase(s.toString()) && (holder.inputNumber == 0)) {
                holder.setNumber(holder.minNumber);
                adapter.items.get(holder.position).setNumber(holder.minNumber);
                adapter.updateTotal(false);
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // computeNumber is given inputNumber together with minNumber and maxNumber. The result
        // is what gets stored.
        int n = adapter.computeNumber(holder.inputNumber, holder.minNumber, holder.maxNumber);
        adapter.items.get(holder.position).setNumber(n);
        // The preference key is "shopping_list" plus the goods id, so goods id 42 is stored under
        // "shopping_list42".
        PreferenceProvider.getMallGoodsPrefs().putInt("shopping_list" + adapter.items.get(holder.position).getGoods().getG_id(), n);
    }
}
