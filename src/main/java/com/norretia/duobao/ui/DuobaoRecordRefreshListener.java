/*
 * Turns pulls on DuobaoRecordListFragment's list into requests, writing the fragment's isRefresh,
 * isLastPage and page before calling loadRecords.
 */
package com.norretia.duobao.ui;

import android.support.v7.widget.RecyclerView;

import com.norretia.duobao.R;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;

class DuobaoRecordRefreshListener implements
		PullToRefreshBase.OnRefreshListener<RecyclerView> {
	final DuobaoRecordListFragment owner;

	DuobaoRecordRefreshListener(DuobaoRecordListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// A top pull restarts at page 1 and clears isLastPage. It does not set firstLoad, so the
		// full-screen loading view stays hidden.
		if (owner.refreshLayout.isRefreshingFromStart()) {
			owner.isRefresh = true;
			owner.isLastPage = false;
			owner.page = 1;
			owner.loadRecords();
		} else if (owner.refreshLayout.isRefreshingFromEnd()) {
			if (owner.isLastPage) {
				UiHelper.showToastRes(owner.activity,
						R.string.donot_have_more_content);
				// No request is made on this branch, so the pull indicator has to be ended here.
				owner.refreshLayout.onRefreshComplete();
			} else {
				// Unlike onLoadNextPage, this branch leaves isRefresh as it was. loadRecords may
				// still skip the request when a load is running or there is no network.
				owner.loadRecords();
			}
		}
	}
}
