/*
 * Shows one ranking list, chosen by the rankType argument. Types 0 and unknown values use
 * SecondKillAdapter, 1 uses HotSaleAdapter and 2 uses MasterRankAdapter. requestRank picks the API
 * call by rankType and gives it a callback that carries isRefresh. Types 0 and 1 get a
 * SecondKillCallback and type 2 gets a MasterCallback. Those callbacks read adapter, recyclerView
 * and rankType directly. Refresh, retry and the first visible call all request with isRefresh
 * true.
 */
package com.norretia.duobao.ui;

import android.os.Bundle;
import android.view.View;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.adapter.BaseRankAdapter;
import com.norretia.duobao.adapter.HotSaleAdapter;
import com.norretia.duobao.adapter.MasterRankAdapter;
import com.norretia.duobao.adapter.SecondKillAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.widgets.PulltoRefreshRecyclerView;

import java.util.Objects;

public class RankFragment extends BaseFragment implements EmptyViewController.RetryCallback, PulltoRefreshRecyclerView.RefreshLoadMoreListener {

    PulltoRefreshRecyclerView recyclerView;
    BaseRankAdapter adapter;
    int rankType;

    public static RankFragment newInstance(int rankType) {
        RankFragment fragment = new RankFragment();
        Bundle args = new Bundle();
        args.putInt("id", rankType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_common_container_layout;
    }

    @Override
    public void initViews(View fgView) {
        // getArguments() is null unless newInstance built the fragment, and this line would then
        // throw.
        rankType = getArguments().getInt("id");
        findContentView(R.id.in_common_head).setVisibility(View.GONE);
        recyclerView = findContentView(R.id.prrv_container);
        recyclerView.setRefreshLoadMoreListener(this);
        // Load-more is switched off here. Only pulls from the top, retries and loadData start
        // requests unless something turns it back on.
        recyclerView.setPullLoadMoreEnable(false);
        switch (rankType) {
            case 0:
                adapter = new SecondKillAdapter(activity);
                break;
            case 1:
                adapter = new HotSaleAdapter(activity);
                break;
            case 2:
                adapter = new MasterRankAdapter(activity);
                break;
            default:
                adapter = new SecondKillAdapter(activity);
                break;
        }
        recyclerView.setAdapter(adapter);
        // This fragment is the retry handler, and onRetry requests a refreshed list.
        stateHelper.setRetryCallback(this);
    }

    @Override
    public int[] getClickIds() {
        return new int[0];
    }

    @Override
    public void loadData() {
        if (viewCreated && visibleToUser) {
            // Type 0 refetches on every visible call and replaces its items. The other types fetch
            // only while their list is empty.
            if (rankType == 0) {
                Analytics.onEvent(activity,"rankSecondKillTabClick");
                requestRank(true);
            } else {
                if (adapter.isEmpty()) {
                    requestRank(true); //first refresh
                } else {
                    adapter.notifyDataSetChanged(); // just redraw
                }

                // Type 0 logs its tab event before requesting. Unknown types log no event at all.
                if(rankType == 1){
                    Analytics.onEvent(activity,"rankHotSaleTabClick");
                }else if(rankType == 2){
                    Analytics.onEvent(activity,"rankMasterTabClick");
                }
            }
        }
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        requestRank(true);
    }

    @Override
    public void onLoadMore() {
        requestRank(false);
    }

    @Override
    public void onRetry() {
        requestRank(true);
    }

    protected void requestRank(boolean isRefresh) {
        // The isRefresh flag only travels inside the callback, which passes it to adapter.setItems
        // when data arrives.
        switch (rankType) {
            case 0:

                ApiRequests.getRankProcess(createRankCallback(isRefresh));

                break;
            case 1:
                // Type 1 also uses SecondKillCallback, so its response is read as a
                // RankSecondKillModel goods list.
                ApiRequests.getRankBestSale(createRankCallback(isRefresh));
                break;
            case 2:
                ApiRequests.getRankTopMan(createMasterCallback(isRefresh));
                break;
            // An unknown rankType sends no request, even though initViews gave it a
            // SecondKillAdapter.
            default:
                break;
        }
    }


    public EmptyViewController.BaseModelJsonListener createRankCallback(boolean isRefresh) {
        // requireNonNull makes a null stateHelper throw here, before any request starts.
        return new SecondKillCallback(this, Objects.requireNonNull(stateHelper), isRefresh);
    }

    public EmptyViewController.BaseModelJsonListener createMasterCallback(boolean isRefresh) {
        return new MasterCallback(this, Objects.requireNonNull(stateHelper), isRefresh);
    }

}
