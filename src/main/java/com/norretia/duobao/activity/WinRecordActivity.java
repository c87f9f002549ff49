/*
 * Win-record list with pull-down refresh and load-more. onResume resets paging and loads page 1.
 * Pull-down goes through WinRecordRefreshListener, and the load-more hook calls onLoadNextPage,
 * which either stops at the last page or asks for more. loadRecords is the one request path,
 * answered by WinRecordCallback together with loadingHelper, which also supplies the empty text
 * and retry.
 */
package com.norretia.duobao.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.WinRecordRecyclerViewAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.model.SingleDuobaoRecordModel;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.DividerItemDecoration;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshRecyclerView;
import com.norretia.duobao.widgets.pulltorefresh.recycle.HeaderAndFooterRecyclerViewAdapter;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadMoreListener;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadingFooter;

import java.util.ArrayList;

/**
 * The signed-in user's win records, ten per page. Each row offers confirming the address or
 * posting a share order, so the list starts over at page 1 on every resume.
 */
public class WinRecordActivity extends BaseActivity implements EmptyViewController.RetryCallback, LoadMoreListener {

    PullToRefreshRecyclerView refreshView;
    WinRecordRecyclerViewAdapter recordAdapter;
    /**
     * The same list instance is handed to the adapter, so the adapter shows whatever is added to
     * or cleared from it.
     */
    ArrayList<SingleDuobaoRecordModel> recordList = new ArrayList<SingleDuobaoRecordModel>();

    boolean isLastPage;
    /**
     * This class only sets it back to 1; loadRecords sends whatever value it holds at call time.
     */
    int pageNumber = 1;
    /**
     * True for a first-page load from onResume, false for a load-more request.
     */
    boolean isRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.ac_win_record_layout;
    }

    @Override
    public void initViews() {
        super.initLayout(1);
        setHeaderTitleRes(R.string.win_record_title);
        refreshView = UiHelper.findView(contentView, R.id.rv_win_record);
        // Only pull-down refresh is enabled; further pages come through onLoadNextPage rather than
        // a pull-up gesture.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        RecyclerView recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new WinRecordRecyclerViewAdapter(this, recordList, true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        // Wrapped so a loading footer can sit under the rows, as setFooterState uses at the end of
        // the list.
        recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(recordAdapter));
        refreshView.setOnRefreshListener(new WinRecordRefreshListener(this));
        refreshView.setOnListLoadNextPageListener(this);

        loadingHelper.setEmptyTextRes(R.string.no_win_record);
        loadingHelper.setRetryCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRefresh = true;
        isLastPage = false;
        pageNumber = 1;
        loadRecords();
    }

    final void loadRecords() {
        // Page and size go as strings: pageNumber 1 becomes "1", with "10" rows per page.
        ApiRequests.getWinRecords("" + pageNumber, "10", new WinRecordCallback(this, loadingHelper));
    }

    @Override
    public void onLoadNextPage(View view) {
        if (isLastPage) {
            UiHelper.showToastRes(getApplicationContext(), R.string.donot_have_more_content);
            refreshView.setFooterState(LoadingFooter.LoadingState.TheEnd);
        } else {
            isRefresh = false;
            loadRecords();
        }
    }

    @Override
    public void onRetry() {
        // Repeats the request with the current page number and refresh flag.
        loadRecords();
    }
}
