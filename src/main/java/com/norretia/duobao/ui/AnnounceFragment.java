/*
 * Shows announced goods in a two-column grid with pull-to-refresh from the top and next-page
 * loading. goodsType comes from the arguments and picks the source. Type 0 loads the logged-in
 * user's join records, and any other value loads the featured home list. Each fresh load resets
 * isFirstLoad, isRefresh, isEnd and page to first-page values and then calls loadAnnounce. The
 * paging fields are package-private, so the listener objects built with this fragment can read and
 * change them. updateCountDown and toAnnounceModels are package-level helpers for those listeners.
 */
package com.norretia.duobao.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.adapter.AnnounceAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.AnnounceGoodsBaseModel;
import com.norretia.duobao.model.SingleDuobaoRecordModel;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.NetworkUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshRecyclerView;
import com.norretia.duobao.widgets.pulltorefresh.recycle.HeaderAndFooterRecyclerViewAdapter;
import com.norretia.duobao.widgets.pulltorefresh.recycle.HeaderSpanSizeLookup;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadMoreListener;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadingFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AnnounceFragment extends BaseFragment implements LoadMoreListener {

    PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    AnnounceAdapter adapter;
    boolean isFirstLoad;
    boolean isRefresh;
    boolean isEnd;
    int page = 1;

    private int goodsType;

    public static AnnounceFragment newInstance(int goodsType) {
        AnnounceFragment fragment = new AnnounceFragment();
        Bundle args = new Bundle();
        args.putInt("id", goodsType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View fgView) {
        // getArguments() is null unless the fragment was built through newInstance, and this line
        // would then throw.
        goodsType = getArguments().getInt("id");
        refreshLayout = UiHelper.findView(fgView, R.id.prv_announce);
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(new AnnounceRefreshListener(this));
        recyclerView = refreshLayout.getRefreshableView();
        adapter = new AnnounceAdapter(getContext(),goodsType);
        final HeaderAndFooterRecyclerViewAdapter headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);

        recyclerView.setAdapter(headerAdapter);

        refreshLayout.setOnListLoadNextPageListener(this);
        // The span lookup reads the wrapper back from recyclerView.getAdapter(), so setAdapter
        // must run first; any other adapter type would make the cast fail. It gets the span count
        // of 2.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter(), manager.getSpanCount()));

        recyclerView.setLayoutManager(manager);
        // The retry action of the state view goes to a ReloadListener bound to this fragment.
        stateHelper.setRetryCallback(new ReloadListener(this));
        stateHelper.setEmptyTextRes(R.string.announce_about_me_no_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_announce_layout;
    }

    @Override
    public int[] getClickIds() {
        return new int[0];
    }

    /**
     * Runs only once the view exists and the tab is visible. An empty adapter triggers a first
     * load from page 1 (the list may have been cleared at a log-out, or made anew with the view).
     * For type 0 with no logged-in user, existing items are cleared and the no-record text is
     * shown. The analytics event fires on every visible call.
     */
    @Override
    public void loadData() {
        if (viewCreated && visibleToUser) {
            if (adapter.isEmpty()) {
                isFirstLoad = true;
                isRefresh = true;
                page = 1;
                isEnd = false;
                refreshLayout.setVisibility(View.VISIBLE);
                loadAnnounce();
            } else if(!AppHelper.isUserLoggedIn() && goodsType == 0){
                if(!adapter.isEmpty()){
                    adapter.clear();
                }
                stateHelper.holder.rootView.bringToFront();
                stateHelper.holder.rootView.setVisibility(View.VISIBLE);
                stateHelper.holder.toastView.setText(activity.getResources().getString(R.string.announce_no_buy_record));
            }
            if(goodsType == 0) {
                Analytics.onEvent(activity,"announceMyTabClick");
            }else {
                Analytics.onEvent(activity,"announceAllTabClick");
            }
        }
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onLoadNextPage(View view) {
        // At the end of the list no request is sent. The user gets a toast and the footer is set
        // to TheEnd.
        if (isEnd) {
            UiHelper.showToastRes(activity, R.string.donot_have_more_content);
            refreshLayout.setFooterState(LoadingFooter.LoadingState.TheEnd);
        } else {
            // page is not changed here, so the request uses whatever value page currently holds.
            isFirstLoad = false;
            loadAnnounce();
        }
    }

    final void loadAnnounce() {
        // Only 0 selects the user's records. Every other goodsType, including unknown values,
        // loads the featured list.
        if (goodsType == 0) {

            loadMyAnnounce();
        } else {
            loadAllAnnounce();
        }
    }

    private void loadMyAnnounce(){
        // Without a logged-in user, no request is sent. Existing items are cleared, the no-record
        // text is shown, and the footer returns to Normal.
        if(!AppHelper.isUserLoggedIn() && goodsType == 0){
            if(!adapter.isEmpty()){
                adapter.clear();
            }
            stateHelper.holder.rootView.bringToFront();
            stateHelper.holder.rootView.setVisibility(View.VISIBLE);
            stateHelper.holder.toastView.setText(activity.getResources().getString(R.string.announce_no_buy_record));
            refreshLayout.setFooterState(LoadingFooter.LoadingState.Normal);
            return;
        }
        // page is sent as a decimal string. requireNonNull makes a null stateHelper throw here
        // rather than inside the listener.
        ApiRequests.getJoinRecords("" + page, "4", new AnnounceRecordListener(this, Objects.requireNonNull(stateHelper)));
    }

    private void loadAllAnnounce(){
        ApiRequests.getHomeFeatured("" + page, new AnnounceGoodsListener(this, Objects.requireNonNull(stateHelper)));
    }

    // For goods with status "2" the countdown is the draw time minus the server time, in milliseconds
    final void updateCountDown(String currentTime, List<AnnounceGoodsBaseModel> models) {
        // A null or empty list is left alone. An unparseable currentTime is logged, and curTime
        // stays 0, so every status "2" model keeps the 600 default and is stored as 600000.
        if (!CollectionUtils.isNullOrEmpty(models)) {
            long curTime = 0;
            try {
                curTime = Long.parseLong(currentTime);
            } catch (NumberFormatException e) {
                AppLogger.error("error : %s", e.toString());
            }

            for (AnnounceGoodsBaseModel model : models) {
                if (TextUtils.equals(model.getStatus(), "2")) {
                    long countDownTime = 600L;
                    try {
                        // kj_time is parsed as a double and truncated toward zero. With curTime
                        // 1000 and kj_time "1060.7", 1060 - 1000 = 60, which is stored as 60000. A
                        // past kj_time clamps to 0. An unparseable kj_time keeps the 600 default.
                        double kjTime = Double.parseDouble(model.getKj_time());
                        long kjTimeLong = (long) kjTime;
                        if (curTime != 0) {
                            countDownTime = kjTimeLong - curTime;
                        }
                        if (countDownTime < 0) {
                            countDownTime = 0;
                        }
                    } catch (NumberFormatException ignore) {
                    }
                    // Models whose status is not "2" are never touched, so they keep any countdown
                    // they already had.
                    model.setCountDownTime(1000 * countDownTime);
                }
            }
        }
    }

    List<AnnounceGoodsBaseModel> toAnnounceModels(List<SingleDuobaoRecordModel> records) {
        // Null or empty input returns null, not an empty list, so callers have to check for null.
        if (CollectionUtils.isNullOrEmpty(records)) {
            return null;
        }
        List<AnnounceGoodsBaseModel> models = new ArrayList<>();
        for (SingleDuobaoRecordModel record : records) {
            AnnounceGoodsBaseModel announceModel = new AnnounceGoodsBaseModel();
            announceModel.setStatus(record.getStatus());
            announceModel.setG_id(record.getG_id());
            announceModel.setC_id(record.getC_id());
            announceModel.setG_name(record.getG_name());
            announceModel.setG_img(record.getG_img());
            announceModel.setPeriod(record.getPeriod());
            announceModel.setKj_time(record.getKj_time());
            announceModel.setCorner(record.getCorner());
            // Without an expand object, win_info stays unset on the new model.
            if (record.getExpand() != null) {
                announceModel.setWin_info(record.getExpand().getWin_info());
            }
            models.add(announceModel);
        }
        return models;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no_data_retry_btn) {
            // With a network, the same first-page reset as loadData runs and the list is shown
            // again. Without one, the list is hidden, a toast appears and the no-network state is
            // shown.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                isFirstLoad = true;
                isRefresh = true;
                page = 1;
                isEnd = false;
                refreshLayout.setVisibility(View.VISIBLE);
                loadAnnounce();
            } else {
                refreshLayout.setVisibility(View.GONE);
                UiHelper.showToastRes(activity, R.string.network_is_unvailable);
                showNoNet();
            }
        }
    }
}
