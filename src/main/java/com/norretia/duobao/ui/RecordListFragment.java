/*
 * Lists the join records for the uid passed in the arguments, filtered by status, in a vertical
 * list with pull-to-refresh from the top and next-page loading. Status defaults to "9" and can be
 * changed through setStatus. loadRecords is the only path that sends a request. Each response goes
 * to a RecordListListener, which fills the adapter, advances page, sets isEnd and clears loading.
 * A RecordRefreshListener resets page and isRefresh for a pull from the top. The paging fields are
 * package-private so those listener classes can change them.
 */
package com.norretia.duobao.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.PerDuobaoRecordAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.model.SingleDuobaoRecordModel;
import com.norretia.duobao.util.NetworkUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.DividerItemDecoration;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshRecyclerView;
import com.norretia.duobao.widgets.pulltorefresh.recycle.HeaderAndFooterRecyclerViewAdapter;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadMoreListener;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadingFooter;

import java.util.ArrayList;

public class RecordListFragment extends BaseFragment implements LoadMoreListener {

    PullToRefreshRecyclerView refreshLayout;
    protected PerDuobaoRecordAdapter adapter;
    protected RecyclerView recyclerView;
    private HeaderAndFooterRecyclerViewAdapter headerAdapter;
    boolean isFirstLoad;
    boolean isRefresh;
    boolean isEnd;
    private String uid;

    protected ArrayList<SingleDuobaoRecordModel> records = new ArrayList<>();
    protected String status = "9";
    int page = 1;
    /**
     * The listener sets this to true when a request starts and back to false when it finishes.
     * loadRecords drops calls while it is true.
     */
    boolean loading = false;


    @Override
    public void initViews(View fgView) {
        // The list outlives any one view. Clearing it keeps old rows out of the list handed to the
        // adapter built below.
        records.clear();
        Bundle args = getArguments();
        // Without arguments, uid stays null and is passed as is to the adapter and to every
        // request.
        if (args != null)
            uid = args.getString("uid");

        refreshLayout = UiHelper.findView(fgView, R.id.rv_duobao_record_total);
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PerDuobaoRecordAdapter(getContext(), records, uid);
        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.HORIZONTAL));
        refreshLayout.setOnRefreshListener(new RecordRefreshListener(this));
        recyclerView.setAdapter(headerAdapter);
        refreshLayout.setOnListLoadNextPageListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fg_duobao_record_total_fragmen;
    }

    @Override
    public int[] getClickIds() {
        return new int[0];
    }

    @Override
    public void loadData() {
        if (viewCreated && visibleToUser) {
            // An empty adapter starts at page 1 as a refresh. A filled one is only redrawn, so
            // coming back to the tab does not refetch.
            if (adapter.isEmpty()) {
                isRefresh = true;
                isFirstLoad = true;
                page = 1;
                loadRecords();
            } else {
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onLoadNextPage(View view) {
        // isEnd comes from the listener's last response. Once it is true, no request is sent until
        // a refresh or retry clears it.
        if (isEnd) {
            UiHelper.showToastRes(activity, R.string.donot_have_more_content);
            refreshLayout.setFooterState(LoadingFooter.LoadingState.TheEnd);
        } else {
            // With isRefresh false, the listener passes false to adapter.setRecords for this page.
            isRefresh = false;
            loadRecords();
        }
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.no_data_retry_btn) {
            // With a network, paging resets to a first-page refresh and the list is shown. Without
            // one, the list is hidden, a toast appears and the no-network state is shown.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                isRefresh = true;
                isFirstLoad = true;
                page = 1;
                isEnd = false;
                refreshLayout.setVisibility(View.VISIBLE);
                loadRecords();
            } else {
                refreshLayout.setVisibility(View.GONE);
                UiHelper.showToastRes(activity, R.string.network_is_unvailable);
                showNoNet();
            }
        }
    }

    /**
     * The new status takes effect on the next request. The listener also reads it to choose the
     * empty message for "9", "2" or "3".
     */
    public void setStatus(String status) {
        this.status = status;
    }

    final void loadRecords() {
        // Calls made while a request is in flight are dropped. With no network, the no-network
        // state is shown and no request is sent; otherwise uid, page as a string and status are
        // sent.
        if (!loading) {
            if (!NetworkUtils.isNetworkAvailable(getContext().getApplicationContext())) {
                showNoNet();
            } else {
                ApiRequests.getUserJoinRecords(uid, "" + page, status, new RecordListListener(this));
            }
        }
    }

}
