package com.norretia.duobao.activity;

import android.support.v7.widget.RecyclerView;

import com.norretia.duobao.R;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;

/**
 * Drives win-record paging from pull gestures on refreshView. A pull from the start reloads from
 * page 1. A pull from the end loads the next pageNumber, unless isLastPage is set. In that case it
 * shows a no-more-content toast and closes the refresh indicator itself, because no request will
 * close it.
 */
class WinRecordRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final WinRecordActivity activity;
    WinRecordRefreshListener(WinRecordActivity activity){
        this.activity=activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refresh) {
        // A pull-down restarts at page 1. isRefresh is later passed to updateRecords by
        // WinRecordCallback.
        if(activity.refreshView.isRefreshingFromStart()){
            activity.isRefresh=true;
            activity.pageNumber=1;
            activity.loadRecords();
        }else if(activity.refreshView.isRefreshingFromEnd()){
            // isLastPage comes from the last WinRecordCallback reply. Its stored value is kept
            // until a page that carries paging info arrives.
            if(activity.isLastPage){
                UiHelper.showToastRes(activity, R.string.donot_have_more_content);
                activity.refreshView.onRefreshComplete();
            }else{
                activity.isRefresh=false;
                activity.loadRecords();
            }

        }
    }
}
