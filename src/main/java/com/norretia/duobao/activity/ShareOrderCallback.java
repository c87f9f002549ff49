/*
 * Loads one page of the shared-order list into the adapter. A load-more appends rows, and a
 * refresh replaces them because setOrders gets !loadMore. A non-empty page records lastPage,
 * passes the reply time to the adapter as the base id, stops the matching refresh indicator and
 * advances pageNumber. An empty page goes to failWith.
 */
package com.norretia.duobao.activity;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.model.ShareOrderModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.EmptyViewController;

class ShareOrderCallback extends EmptyViewController.BaseModelJsonListener<ShareOrderModel> {
    final ShareOrderActivity activity;
    final boolean loadMore;
    ShareOrderCallback(ShareOrderActivity activity, EmptyViewController emptyViewController, boolean loadMore){
        emptyViewController.super();
        this.activity=activity;
        this.loadMore=loadMore;
    }

    @Override
    protected boolean isSilent() {
        // The base listener is told to be silent while the adapter is still empty.
        return activity.orderAdapter.isEmpty();
    }

    @Override
    protected void onDataReceived(ShareOrderModel response) {
        // Null or empty rows go to failWith. pageNumber stays put and the indicator is left to the
        // failure path.
        if (CollectionUtils.isNullOrEmpty(response.getData().getRows())) {
            failWith("data has error");
        } else {
            if(response.getData().getPages()!=null){
                activity.lastPage = response.getData().getPages().isLastPage();
            }
            activity.orderAdapter.setBaseId(response.getTime());
            activity.orderAdapter.setOrders(!loadMore, response.getData().getRows());
            // Load-more closes its footer. A refresh closes its header and clears the completed
            // flag so further pages can load again.
            if(loadMore){
                activity.refreshLayout.stopLoadMore();
            }else{
                activity.refreshLayout.stopRefresh();
                activity.refreshLayout.setLoadMoreCompleted(false);
            }
            // The page number advances only after a page with rows, so a page reached at 3 moves
            // it to 4.
            activity.pageNumber++;
        }
    }

    @Override
    public void onFailure(VolleyError error, Throwable source) {
        super.onFailure(error, source);
        // Whichever indicator the request started is stopped, so a failure does not leave a
        // spinner running.
        if(loadMore){
            activity.refreshLayout.stopLoadMore();
        }else{
            activity.refreshLayout.stopRefresh();
        }
    }
}
