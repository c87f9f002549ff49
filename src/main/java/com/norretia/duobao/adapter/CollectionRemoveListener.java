package com.norretia.duobao.adapter;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.R;
import com.norretia.duobao.model.DoCollectionModel;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.UiHelper;

/**
 * Finishes a remove-from-collection request started by CollectionAdapter.removeCollection.
 */
class CollectionRemoveListener extends JsonHttpListener<DoCollectionModel> {
    final CollectionAdapter adapter;
    final int position;

    CollectionRemoveListener(CollectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    protected void onSuccess(DoCollectionModel response) {
        handleRemoveResult(response);
    }

    protected void handleRemoveResult(DoCollectionModel model) {
        // Dismissed first, so the dialog closes whether or not the server reports success; the
        // sent id is cleared either way.
        adapter.loadingDialog.dismiss();
        adapter.selectedIds.clear();

        if (model.isSuccess()) {
            UiHelper.showToastRes(adapter.context, R.string.my_collection_cel);
            AppHelper.setCollected(adapter.items.get(position).getG_id(), false);
            // Removes by the position captured at bind time. The local flag for the id is cleared
            // before the item leaves the list.
            adapter.items.remove(position);
            // The emptied listener fires before the refresh, and only when a listener is set.
            if (adapter.items.size() == 0 && adapter.emptiedListener != null) {
                adapter.emptiedListener.onEmptied();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        // Failure keeps the item, clears the sent id, closes the dialog and shows a toast.
        adapter.loadingDialog.dismiss();
        adapter.selectedIds.clear();
        UiHelper.showToastRes(adapter.context, R.string.net_not_used_please_wait);
    }
}
