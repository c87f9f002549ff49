/*
 * Handles record responses for a DuobaoRecordListFragment. onStart marks it loading and shows the
 * loading view on the first load; onFailure hides that view, shows the no-data view if the list is
 * empty, and shows a toast. On success, handleRecords hides the status views, computes a countdown
 * in milliseconds for each record whose status is "2", hands the rows to the adapter and advances
 * the page. An empty result instead shows the no-data message for the current category.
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
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadingFooter.LoadingState;

/**
 * Handles DuobaoRecordListFragment requests and clears owner.loading on both success and failure.
 */
class RecordDataListener extends JsonHttpListener<DuobaoRecordModel> {
	final DuobaoRecordListFragment owner;

	RecordDataListener(DuobaoRecordListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	protected void onSuccess(DuobaoRecordModel response) {
		handleRecords(response);
	}

	@Override
	public void onStart() {
		super.onStart();
		owner.loading = true;
		if (owner.firstLoad)
			owner.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(VolleyError error, Throwable throwable) {
		super.onFailure(error, throwable);
		owner.loadingView.setVisibility(View.GONE);
		owner.refreshLayout.setFooterState(LoadingState.Normal);
		if (owner.adapter.isEmpty()) {
			owner.noDataView.setVisibility(View.VISIBLE);
		}
		UiHelper.showToast(DuoBaoApplication.appContext, "获取失败");
		owner.loading = false;
	}

	protected void handleRecords(DuobaoRecordModel model) {
		owner.loadingView.setVisibility(View.GONE);
		owner.noDataView.setVisibility(View.GONE);
		owner.refreshLayout.setFooterState(LoadingState.Normal);
		if (owner.firstLoad) {
			owner.loadingView.setVisibility(View.GONE);
			owner.firstLoad = false;
		}
		owner.loading = false;
		// The model, its data and its rows are all checked, so a null response falls through to
		// the category messages.
		if (model != null && model.getData() != null
				&& !CollectionUtils.isNullOrEmpty(model.getData().getRows())) {
			if (model.getData().getPages() != null) {
				owner.isLastPage = model.getData().getPages().isLastPage();
			}
			owner.records = model.getData().getRows();
			long timeStamp = 0;
			try {
				// Server time. If it cannot be parsed it stays 0, and every countdown then keeps
				// 600 seconds.
				timeStamp = Long.parseLong(model.getTime());
			} catch (NumberFormatException e) {
				// keeps the default of 0
			}
			for (SingleDuobaoRecordModel record : owner.records) {
				if (TextUtils.equals(record.getStatus(), "2")) {
					// Default before scaling: 600 s × 1000 = 600000 ms.
					long countDown = 600;
					try {
						long kjTime = TextUtils.isEmpty(record.getKj_time()) ? 0
								: Long.parseLong(record.getKj_time());
						if (timeStamp != 0) {
							// Example: a server time of 1000 and a kj_time of 1060 give 60, stored
							// as 60000. An empty kj_time counts as 0, so with a known server time
							// the result goes negative and is clamped to 0.
							countDown = kjTime - timeStamp;
						}
						if (countDown < 0) {
							countDown = 0;
						}
					} catch (NumberFormatException e) {
						// keeps the default countdown
					}
					AppLogger.error(countDown + "countDownTime");
					record.setCountDownTime(countDown * 1000);
				}
			}
			owner.adapter.setRecords(model.getData().getRows(), owner.isRefresh);
			owner.isRefresh = false;
			owner.page++;
		} else if (owner.category.equals("9")) {
			owner.showNoData(R.string.duobao_total);
		} else if (owner.category.equals("2")) {
			owner.showNoData(R.string.duobao_going);
		} else if (owner.category.equals("3")) {
			owner.showNoData(R.string.duobao_finish);
		}
	}
}
