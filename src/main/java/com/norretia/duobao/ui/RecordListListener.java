/*
 * Handles one getUserJoinRecords response for RecordListFragment and changes that fragment's views
 * and paging fields directly. onStart marks a request as in flight. Success goes through
 * handleRecords and failure resets the views and shows a toast. Both paths clear the loading flag,
 * so the next loadRecords call can go through.
 */
package com.norretia.duobao.ui;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.DuoBaoApplication;
import com.norretia.duobao.R;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.DuobaoRecordModel;
import com.norretia.duobao.model.SingleDuobaoRecordModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadingFooter;

class RecordListListener extends JsonHttpListener<DuobaoRecordModel> {

    final RecordListFragment owner;

    RecordListListener(RecordListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSuccess(DuobaoRecordModel response) {
        handleRecords(response);
    }

    /**
     * The loading view is shown only for the first load. Setting loading here blocks further
     * loadRecords calls until this request ends.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (owner.isFirstLoad) {
            owner.loadingView.setVisibility(View.VISIBLE);
        }
        owner.loading = true;
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        // The fragment's views are reset after the superclass handling. The list footer goes back
        // to Normal, the no-data view is shown and a fixed failure text appears as a toast.
        super.onFailure(error, throwable);
        owner.loadingView.setVisibility(View.GONE);
        owner.refreshLayout.setFooterState(LoadingFooter.LoadingState.Normal);
        owner.noDataView.setVisibility(View.VISIBLE);
        UiHelper.showToast(DuoBaoApplication.appContext, "获取失败");
        owner.loading = false;
    }

    protected void handleRecords(DuobaoRecordModel data) {
        // Loading and no-data views are hidden, and the footer is reset, before the data is
        // checked, so an empty response also ends up with both hidden.
        owner.loadingView.setVisibility(View.GONE);
        owner.noDataView.setVisibility(View.GONE);
        owner.refreshLayout.setFooterState(LoadingFooter.LoadingState.Normal);
        if (owner.isFirstLoad) {
            owner.loadingView.setVisibility(View.GONE);
            owner.isFirstLoad = false;
        }
        // A page counts as data only if it has at least one row. isEnd changes only when pages
        // info is present and otherwise keeps its earlier value.
        if (data != null && data.getData() != null && !CollectionUtils.isNullOrEmpty(data.getData().getRows())) {
            if (data.getData().getPages() != null)
                owner.isEnd = data.getData().getPages().isLastPage();
            owner.records = data.getData().getRows();
            long curTime = 0;
            try {
                // An unparseable server time leaves curTime at 0. Every status "2" row then keeps
                // the default of 600 seconds, stored as 600000 ms.
                curTime = Long.parseLong(data.getTime());
            } catch (NumberFormatException ignore) {
            }
            // For records with status "2" the countdown is the draw time minus the server time
            for (SingleDuobaoRecordModel record : owner.records) {
                if (TextUtils.equals(record.getStatus(), "2")) {
                    long countDownTime = 600L;

                    try {
                        // Long.parseLong rejects a decimal kj_time, so such a row keeps 600 and is
                        // stored as 600000. With curTime 1000 and kj_time "1090", the result is
                        // 90, stored as 90000. An empty kj_time counts as 0, which clamps to 0
                        // whenever curTime is set.
                        long kjTime = TextUtils.isEmpty(record.getKj_time()) ? 0 : Long.parseLong(record.getKj_time());
                        if (curTime != 0) {
                            countDownTime = kjTime - curTime;
                        }
                        if (countDownTime < 0) {
                            countDownTime = 0;
                        }
                    } catch (NumberFormatException ignore) {
                    }

                    AppLogger.error(countDownTime + "countDownTime");


                    record.setCountDownTime(1000 * countDownTime);
                }
            }
            // The adapter gets the current isRefresh value. It is then set to false, so later
            // pages pass false until a refresh sets it again.
            owner.adapter.setRecords(data.getData().getRows(), owner.isRefresh);
            owner.isRefresh = false;

            // page advances only after a page that has rows. An empty response leaves page
            // unchanged, so the next request asks for the same page.
            owner.page++;
            owner.loading = false;

        } else {
            owner.loading = false;
            // An empty or missing result shows the no-data message for status "9", "2" or "3". Any
            // other status shows no message, and isEnd is left as it was.
            if (owner.status.equals("9"))
                owner.showNoData(R.string.duobao_total);
            else if (owner.status.equals("2"))
                owner.showNoData(R.string.duobao_going);
            else if (owner.status.equals("3"))
                owner.showNoData(R.string.duobao_finish);
        }

    }
}
