/*
 * Handles the reply to an announce-list request for AnnounceFragment and writes the fragment's
 * paging state (isEnd, page and isFirstLoad), which AnnounceRefreshListener resets on a top pull.
 * A reply with no rows shows the empty layout. Rows that all filter out show either the empty
 * layout or a toast. Usable rows go to the adapter and advance page. On failure, the footer and
 * loading view are restored.
 */
package com.norretia.duobao.ui;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.R;
import com.norretia.duobao.model.DuobaoRecordModel;
import com.norretia.duobao.model.AnnounceGoodsBaseModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadingFooter.LoadingState;

import java.util.List;

class AnnounceRecordListener extends EmptyViewController.BaseModelJsonListener<DuobaoRecordModel> {

	final AnnounceFragment owner;

	AnnounceRecordListener(AnnounceFragment announceFragment, EmptyViewController stateHelper) {
		// Qualified super call binds this listener to stateHelper as its enclosing
		// EmptyViewController.
		stateHelper.super();
		this.owner = announceFragment;
	}

	/**
	 * Reports true whenever the adapter already holds items, so only a load into an empty list is
	 * not silent.
	 */
	@Override
	protected boolean isSilent() {
		return !owner.adapter.isEmpty();
	}

	@Override
	protected void onDataReceived(DuobaoRecordModel model) {
		// The footer goes back to Normal first, on every branch of a successful reply.
		owner.refreshLayout.setFooterState(LoadingState.Normal);
		// No rows at all: show the empty layout with the no-buy-record text. Page and isEnd stay
		// as they were.
		if (CollectionUtils.isNullOrEmpty(model.getData().getRows())) {
			owner.stateHelper.holder.rootView.bringToFront();
			owner.stateHelper.holder.rootView.setVisibility(View.VISIBLE);
			owner.stateHelper.holder.toastView.setText(owner.activity
					.getResources().getString(R.string.announce_no_buy_record));
		} else {
			// When pages is null, isEnd keeps its earlier value.
			if (model.getData().getPages() != null)
				owner.isEnd = model.getData().getPages().isLastPage();
			// The server can return rows that all get filtered out. Then page does not advance, so
			// the next load asks for the same page again.
			List<AnnounceGoodsBaseModel> list = owner.toAnnounceModels(model.getData().getRows());
			if (CollectionUtils.isNullOrEmpty(list)) {
				// The empty layout is shown only when nothing is displayed yet; otherwise the
				// shown items stay and a toast appears.
				if (owner.adapter.isEmpty()) {
					owner.stateHelper.holder.rootView.bringToFront();
					owner.stateHelper.holder.rootView
							.setVisibility(View.VISIBLE);
				} else {
					UiHelper.showToastRes(owner.getContext(), R.string.data_fail_please_try);
				}
			} else {
				// The countdown is updated from the reply's time before the batch is handed to the
				// adapter.
				owner.updateCountDown(model.getTime(), list);
				// The first successful batch goes in with isFirstLoad true, and every later batch
				// with false.
				owner.adapter.setData(list, owner.isFirstLoad);
				owner.isFirstLoad = false;
				// page advances only here; for example, after page 2 is shown, page becomes 3.
				owner.page++;
			}
		}
	}

	@Override
	public void onFailure(VolleyError error, Throwable throwable) {
		super.onFailure(error, throwable);
		owner.refreshLayout.setFooterState(LoadingState.Normal);
		// Failure also has to end a refresh, or loadingView would stay visible.
		if (owner.isRefresh) {
			owner.loadingView.setVisibility(View.GONE);
			owner.isRefresh = false;
		}
		// An empty list shows the empty layout; otherwise the layout is hidden so the items
		// already loaded stay visible.
		if (owner.adapter.isEmpty()) {
			owner.stateHelper.holder.rootView.bringToFront();
			owner.stateHelper.holder.rootView.setVisibility(View.VISIBLE);
		} else {
			owner.stateHelper.holder.rootView.setVisibility(View.GONE);
		}
	}
}
