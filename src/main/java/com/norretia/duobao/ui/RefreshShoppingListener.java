/*
 * Handles the response to a shopping-list refresh for a ShoppingListFragment. Each returned period
 * with limit "0" is removed from the list kept by AppHelper, and every other one updates its
 * stored limit. The fragment then leaves edit mode and its adapter reloads the whole list. Success
 * and failure both stop the refresh view.
 */
package com.norretia.duobao.ui;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.model.RefreshShoppingModel;
import com.norretia.duobao.model.RefreshShoppingResponseModel;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.util.AppHelper;

import java.util.Iterator;
import java.util.List;

class RefreshShoppingListener extends JsonHttpListener<RefreshShoppingResponseModel> {
    final ShoppingListFragment shoppingFragment;

    RefreshShoppingListener(ShoppingListFragment fragment) {
        this.shoppingFragment = fragment;
    }

    @Override
    protected void onSuccess(RefreshShoppingResponseModel response) {
        handleRefreshResponse(response);
    }

    protected void handleRefreshResponse(RefreshShoppingResponseModel response) {
        // Stopped first so the refresh indicator ends even when the response carries no data.
        this.shoppingFragment.refreshView.stopRefresh();
        if (response.getData() != null) {
            RefreshShoppingModel shoppingModel;
            List<RefreshShoppingModel> modelList = response.getData().getPeriod_list();
            Iterator<RefreshShoppingModel> iterator = modelList.iterator();
            while (iterator.hasNext()) {
                shoppingModel = iterator.next();
                // The limit is compared as text, so only the string "0" removes the goods by its
                // g_id.
                if (shoppingModel.getLimit().equalsIgnoreCase("0")) {
                    AppHelper.removeFromShoppingList(shoppingModel.getG_id());
                } else {
                    AppHelper.updateShoppingLimit(shoppingModel);
                }
            }

            shoppingFragment.setEditMode(false);
            // The adapter is refilled from AppHelper after all removals and updates, not from the
            // response itself.
            List<ShoppingListModel> shoppingListModels = AppHelper.getShoppingList();
            shoppingFragment.listAdapter.setData(shoppingListModels);
        }
    }

    @Override
    public void onFailure(VolleyError volleyError, Throwable throwable) {
        super.onFailure(volleyError, throwable);
        this.shoppingFragment.refreshView.stopRefresh();
    }

}
