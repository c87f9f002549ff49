package com.norretia.duobao.ui;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.ShoppingListAdapter;

class ShoppingCountListener implements ShoppingListAdapter.OnCheckedCountListener {

    final ShoppingListFragment owner;

    ShoppingCountListener(ShoppingListFragment fragment) {
        owner = fragment;
    }

    /**
     * Clears selectAll before setChecked so this change does not check items again. For example, 3
     * of 3 selected leaves the box checked, and 0 of 0 leaves it unchecked.
     */
    @Override
    public void onCheckedCountChanged(int count) {
        owner.selectNumberText.setText(String.format(owner.getResources().getString(R.string.shopping_car_number), count));
        owner.selectAll = false;
        if (count != 0 && count == owner.listAdapter.items.size()) {
            owner.selectAllBox.setChecked(true);
        } else {
            owner.selectAllBox.setChecked(false);
        }
    }
}
