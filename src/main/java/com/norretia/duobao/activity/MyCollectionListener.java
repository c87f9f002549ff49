/*
 * Fills MyCollectionActivity with the user's collected goods. The loading dialog is dismissed only
 * on a successful model or on network failure. A successful model shows either the no-data view,
 * with its image and text set, or the bound list.
 */
package com.norretia.duobao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.R;
import com.norretia.duobao.model.CollectionBaseModel;
import com.norretia.duobao.util.EmptyViewController;

class MyCollectionListener extends EmptyViewController.BaseModelJsonListener<CollectionBaseModel> {


    final MyCollectionActivity activity;

    MyCollectionListener(MyCollectionActivity activity, EmptyViewController emptyViewController) {
        emptyViewController.super();
        this.activity = activity;
    }

    @Override
    protected void onDataReceived(CollectionBaseModel model) {

        if (model.isSuccess()) {
            // collectionList is stored on the activity so the item click listener can read rows
            // from it by position.
            activity.collectionList = model.getData().getResult();
            activity.loadingDialog.dismiss();
            if (activity.collectionList.size() == 0) {
                activity.noDataView.setVisibility(View.VISIBLE);
                ((ImageView) activity.noDataView.findViewById(R.id.no_data_iv)).setImageResource(R.drawable.no_data_no_content);
                ((TextView) activity.noDataView.findViewById(R.id.no_data_toast)).setText("没有已收藏的商品");
            } else {
                activity.bindList();
                activity.listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(VolleyError error, Throwable e) {
        super.onFailure(error, e);
        // On failure only the dialog is dismissed; neither the list nor the no-data view is made
        // visible.
        activity.loadingDialog.dismiss();
    }
}
