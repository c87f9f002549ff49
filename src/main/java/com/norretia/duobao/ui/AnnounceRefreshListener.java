/*
 * Turns a pull on AnnounceFragment's list into a page request by setting isFirstLoad, isEnd and
 * page before loadAnnounce. AnnounceRecordListener later advances page and sets isEnd from the
 * reply.
 */
package com.norretia.duobao.ui;

import android.support.v7.widget.RecyclerView;

import com.norretia.duobao.R;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;

class AnnounceRefreshListener implements
		PullToRefreshBase.OnRefreshListener<RecyclerView> {
	final AnnounceFragment owner;

	AnnounceRefreshListener(AnnounceFragment announceFragment) {
		this.owner = announceFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// A pull from the top restarts at page 1 and clears isEnd. A pull from the bottom loads
		// the next page unless isEnd is set.
		if (owner.refreshLayout.isRefreshingFromStart()) {
			// With isFirstLoad true, the next usable batch goes to adapter.setData with true, as
			// on the very first load.
			owner.isFirstLoad = true;
			owner.isEnd = false;
			owner.page = 1;
			owner.loadAnnounce();
		} else if (owner.refreshLayout.isRefreshingFromEnd()) {
			if (owner.isEnd) {
				UiHelper.showToastRes(owner.activity,
						R.string.donot_have_more_content);
				// No request is made on this branch, so the pull indicator has to be ended here.
				owner.refreshLayout.onRefreshComplete();
			} else {
				owner.loadAnnounce();
			}
		}

	}

}
