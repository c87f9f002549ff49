/*
 * Keeps each shopping list item's checked flag in step with its row's checkbox, then has the
 * adapter recount the checked items.
 */
package com.norretia.duobao.adapter;

import android.widget.CompoundButton;

class ShoppingCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ShoppingListAdapter.ShoppingListViewHolder holder;
    final ShoppingListAdapter adapter;

    ShoppingCheckChangeListener(ShoppingListAdapter.ShoppingListViewHolder holder,
                                ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores isChecked on the row's item, so the item flag follows the box.
        this.adapter.items.get(this.holder.position).setIsCheck(isChecked);
        // Runs after the flag is stored, so the recount includes this change.
        this.adapter.dispatchCheckedCount();
    }
}
