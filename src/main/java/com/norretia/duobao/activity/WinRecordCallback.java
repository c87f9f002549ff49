/*
 * Loads one page of win records for WinRecordActivity. A page with rows resets the footer to
 * Normal, records whether it is the last page and advances pageNumber. It then hands the rows to
 * recordAdapter together with the activity's isRefresh flag. A failed request also resets the
 * footer.
 */
package com.norretia.duobao.activity;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.model.DuobaoRecordModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadingFooter;

class WinRecordCallback extends EmptyViewController.BaseModelJsonListener<DuobaoRecordModel>{
    final WinRecordActivity activity;
    WinRecordCallback(WinRecordActivity activity,EmptyViewController emptyViewController){
        emptyViewController.super();
        this.activity=activity;
    }

    @Override
    protected boolean isSilent() {
        // Silent once records are loaded, so the first load is the only one the base listener
        // reports loudly.
        return activity.recordList.size() != 0;
    }

    @Override
    protected void onDataReceived(DuobaoRecordModel response) {
        // Empty rows go to failWith, and the page number stays put.
        if (CollectionUtils.isNullOrEmpty(response.getData().getRows())) {
            failWith("data has error");
        } else {
            activity.refreshView.setFooterState(LoadingFooter.LoadingState.Normal);
            if(response.getData().getPages()!=null) {
                activity.isLastPage = response.getData().getPages().isLastPage();
            }
            activity.pageNumber++;
            // recordList is replaced by this page's rows alone, and updateRecords decides from
            // isRefresh how to merge them.
            activity.recordList= response.getData().getRows();
            activity.recordAdapter.updateRecords(activity.recordList,activity.isRefresh);
        }
    }

    @Override
    public void onFailure(VolleyError error, Throwable source) {
        super.onFailure(error, source);
        activity.refreshView.setFooterState(LoadingFooter.LoadingState.Normal);
    }
}
