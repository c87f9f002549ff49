/*
 * Shows one category of the user's join records as a paged list. Four paths start a request:
 * loadData when the page is visible with nothing shown, a top pull through
 * DuobaoRecordRefreshListener, onLoadNextPage at the list's end, and the retry button. Each path
 * sets page, isRefresh, firstLoad and isLastPage as it needs and then calls loadRecords.
 * loadRecords sends page and category to ApiRequests.getJoinRecords with a RecordDataListener,
 * which works on the same fields and the loading flag.
 */
package com.norretia.duobao.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.DuobaoRecordRecyclerViewAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.model.SingleDuobaoRecordModel;
import com.norretia.duobao.util.NetworkUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.DividerItemDecoration;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshRecyclerView;
import com.norretia.duobao.widgets.pulltorefresh.recycle.HeaderAndFooterRecyclerViewAdapter;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadMoreListener;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadingFooter.LoadingState;

import java.util.ArrayList;

/**
 * 夺宝记录列表，3种状态的每个状态对一个fragment实例
 * 
 * 
 */
public class DuobaoRecordListFragment extends BaseFragment implements
		LoadMoreListener {
	protected RecyclerView recyclerView;
	protected DuobaoRecordRecyclerViewAdapter adapter;
	PullToRefreshRecyclerView refreshLayout;
	protected ArrayList<SingleDuobaoRecordModel> records = new ArrayList<SingleDuobaoRecordModel>();
	/**
	 * initViews replaces this with the "id" argument: newInstance(1) gives "1", and a missing
	 * argument gives "9", the same as this default.
	 */
	protected String category = "9";// 默认取全部记录
	// 获取数据时需要，每次自增1
	int page = 1;
	/**
	 * A top pull and the retry button both clear it; loadData does not.
	 */
	boolean isLastPage;
	/**
	 * loadData and the retry button set this true, but a top pull does not.
	 */
	boolean firstLoad;
	// 是否一般通过refresh操作点获取数据，不然就是负载更多操作导致的
	boolean isRefresh;
	private HeaderAndFooterRecyclerViewAdapter headerAdapter;

	// 区分：全部、进行中及已揭晓

	public static DuobaoRecordListFragment newInstance(int tag) {
		DuobaoRecordListFragment f = new DuobaoRecordListFragment();

		Bundle args = new Bundle();
		// The tag is kept in the fragment's arguments, which survive recreation, and initViews
		// reads it back under the same "id" key.
		args.putInt("id", tag);
		f.setArguments(args);

		return f;
	}

	@Override
	public void initViews(View view) {
		category = String.valueOf(getArguments().getInt("id", 9));
		// initViews runs again each time the view is recreated, and the new adapter is built over
		// this same list.
		records.clear();

		refreshLayout = UiHelper.findView(view,
				R.id.rv_duobao_record_total);
		// Only pull-from-start is enabled; further pages come through onLoadNextPage.
		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		recyclerView = refreshLayout.getRefreshableView();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new DuobaoRecordRecyclerViewAdapter(getContext(), records,
				category);
		headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
				LinearLayoutManager.HORIZONTAL));
		refreshLayout.setOnRefreshListener(new DuobaoRecordRefreshListener(this));
		recyclerView.setAdapter(headerAdapter);
		// Reaching the list's end calls onLoadNextPage on this fragment.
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
		// Checked again because loadData can be called directly, not only through loadIfVisible.
		if (!viewCreated || !visibleToUser) {
			return;
		}
		// A request is made only when nothing is shown yet; otherwise the existing items are just
		// redrawn.
		if (adapter.isEmpty()) {
			isRefresh = true;
			firstLoad = true;
			// Example: the first time the fragment is shown with an empty list, a request for page
			// "1" of this category goes out.
			page = 1;
			loadRecords();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onHidden() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.no_data_retry_btn) {
			if (NetworkUtils.isNetworkAvailable(activity)) {
				isRefresh = true;
				firstLoad = true;
				page = 1;
				// Retry resets all paging state, the same way a first load does.
				isLastPage = false;
				// The list is shown again before the request, since the no-network branch below
				// hides it.
				refreshLayout.setVisibility(View.VISIBLE);
				loadRecords();
			} else {
				// Without network, the list is hidden and the no-network state is shown. No
				// request is made and the paging fields stay as they are.
				refreshLayout.setVisibility(View.GONE);
				UiHelper.showToastRes(activity, R.string.network_is_unvailable);
				showNoNet();
			}
		}
	}

	/**
	 * Set in RecordDataListener.onStart and cleared on success or failure. While it is true,
	 * loadRecords returns at once, so only one request runs at a time.
	 */
	boolean loading = false;

	@Override
	public void onLoadNextPage(View view) {
		// No request is made here, so loading stays untouched and the footer is set to TheEnd
		// instead.
		if (isLastPage) {
			UiHelper.showToastRes(activity, R.string.donot_have_more_content);
			refreshLayout.setFooterState(LoadingState.TheEnd);
		} else {
			// A next-page load passes false to updateData.
			isRefresh = false;
			loadRecords();
		}
	}

	/**
	 * Being final, this method cannot be overridden, so subclasses keep the loading and network
	 * checks below.
	 */
	final void loadRecords() {
		if (loading) {
			return;
		}
		// The no-network return leaves loading untouched.
		if (!NetworkUtils.isNetworkAvailable(getContext().getApplicationContext())) {
			showNoNet();
			return;
		}
		// The page goes out as a string, e.g. page 2 is sent as "2".
		ApiRequests.getJoinRecords(page + "", category,
				new RecordDataListener(this));
	}

}
