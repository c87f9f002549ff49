/*
 * Shows a paged, pull-to-refresh list of one user's win records. initViews reads the uid from the
 * arguments and wires the recycler view, the header/footer adapter, the refresh listener and the
 * load-next-page callback. loadData resets paging to page 1. A reload, a pull from the end,
 * load-next-page and retry all end in requestRecords, which asks ApiRequests for 10 records per
 * page and hands the result to a PagedRecordListener. The paging fields are package-private so
 * WinRecordRefreshListener can set them.
 */
package com.norretia.duobao.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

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

public class WinRecordFragment extends BaseFragment implements EmptyViewController.RetryCallback, LoadMoreListener {

    private RelativeLayout headRoot;
    PullToRefreshRecyclerView refreshLayout;
    WinRecordRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private HeaderAndFooterRecyclerViewAdapter headerAdapter;
    private boolean isRefreshing;
    /**
     * Current page number, sent to the API as a string.
     */
    int page;


    /**
     * True for a page-1 reload and false for a next-page load; it is set before each request.
     */
    boolean isRefresh;
    /**
     * Checked before each next-page load; while it is true, no request is sent.
     */
    boolean noMoreData;
    /**
     * requestRecords sends nothing while this flag is true.
     */
    boolean loading = false;
    protected String type = "9";

    /**
     * List shared with the adapter; it is cleared in initViews so a recreated view starts empty.
     */
    ArrayList<SingleDuobaoRecordModel> records = new ArrayList<SingleDuobaoRecordModel>();
    private String uid;


    @Override
    public void initViews(View rootView) {

        records.clear();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The uid stays null when the fragment has no arguments.
            uid = bundle.getString("uid");
        }


        headRoot = findContentView(R.id.in_winrecord_common_head);
        headRoot.setVisibility(View.GONE);
        refreshLayout = findContentView(R.id.rv_win_record);
        // Pull is allowed only from the start; later pages arrive through the load-next-page
        // callback.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WinRecordRecyclerViewAdapter(getContext(), records, false);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL));
        // Wrapped so the list can show a loading footer.
        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        refreshLayout.setOnRefreshListener(new WinRecordRefreshListener(this));
        recyclerView.setAdapter(headerAdapter);

        stateHelper.setEmptyTextRes(R.string.no_win_record);
        stateHelper.setRetryCallback(this);

        refreshLayout.setOnListLoadNextPageListener(this);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_win_record_layout;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public int[] getClickIds() {
    	return new int[0];
    }

    @Override
    public void loadData() {
        // Always restarts from page 1 and clears the no-more-data flag before requesting.
        isRefresh = true;
        isRefreshing = true;
        noMoreData = false;
        page = 1;
        requestRecords();
    }

    @Override
    public void onHidden() {

    }


    final void requestRecords() {
        if (!loading) {
            // The page size is fixed at "10".
            ApiRequests.getUserWinRecords(uid, "" + page, "10", new PagedRecordListener(this, stateHelper));

        }
    }

    @Override
    public void onLoadNextPage(View view) {
        // At the end of the data, a toast is shown and the footer moves to its end state, and no
        // request is sent.
        if (noMoreData) {
            UiHelper.showToastRes(activity, R.string.donot_have_more_content);
            refreshLayout.setFooterState(LoadingFooter.LoadingState.TheEnd);
        } else {
            isRefresh = false;
            requestRecords();
        }
    }

    @Override
    public void onRetry() {
        requestRecords();
    }

    @Override
    public void onClick(final View v) {

    }
}
