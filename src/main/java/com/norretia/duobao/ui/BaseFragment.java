/*
 * Base for the app's fragments. onCreateView inflates the subclass layout, puts a loading view and
 * a shared no-data view in front of its children, wires the ids from getClickIds to onClick, and
 * then calls initViews. Two flags, viewCreated and visibleToUser, gate loading, so loadData runs
 * only when both hold; it is reached from onResume or from a visible user hint. Page start and end
 * go to Analytics on each visibility change, and showNoNet and showNoData switch the shared
 * no-data view between its network and empty states.
 */
package com.norretia.duobao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.activity.BaseActivity;
import com.norretia.duobao.state.PageNavigator;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.widgets.LoadingView;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	protected boolean viewCreated;
	protected boolean visibleToUser;
	protected String tag;
	protected ViewGroup contentContainer;
	protected View noDataView;
	protected BaseActivity activity;
	protected LoadingView loadingView;
	protected EmptyViewController stateHelper;
	private TextView noDataToast;
	private Button retryButton;
	private TextView gotoDuobaoText;
	protected TextView titleText;
	protected TextView rightButtonText;
	private ImageView noDataImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		tag = getClass().getCanonicalName();
		activity = (BaseActivity) getActivity();
		View view = inflater.inflate(getLayoutId(), container, false);
		// When the layout root is not a ViewGroup, contentContainer stays null, the loading and
		// no-data views are never added, and findContentView returns null for every id.
		if (view instanceof ViewGroup) {
			contentContainer = (ViewGroup) view;
		}
		initNoDataView(inflater);

		int[] ids = getClickIds();
		if (ids != null) {
			for (int id : ids) {
				// Each id returned by getClickIds must exist in the inflated layout, because the
				// found view is used without a null check.
				view.findViewById(id).setOnClickListener(this);
			}
		}
		titleText = findContentView(R.id.head_comm_central_title);
		rightButtonText = findContentView(R.id.head_comm_right_button);
		View backImage = findContentView(R.id.head_comm_back_image);
		if (null != backImage) {
			backImage.setVisibility(View.GONE);
		}
		initViews(view);
		// This is set only after initViews, so a visible hint that arrives before the view exists
		// skips loadData, and the later onResume performs the load.
		viewCreated = true;
		return view;
	}

	protected void initNoDataView(LayoutInflater inflater) {
		// The view is inflated without a parent; its layout params come from the addView calls
		// below.
		noDataView = inflater.inflate(R.layout.no_data_layout, null);
		noDataToast = (TextView) noDataView.findViewById(R.id.no_data_toast);
		retryButton = (Button) noDataView.findViewById(R.id.no_data_retry_btn);
		gotoDuobaoText = (TextView) noDataView
				.findViewById(R.id.no_data_goto_duobao);
		noDataImage = (ImageView) noDataView.findViewById(R.id.no_data_iv);
		retryButton.setOnClickListener(this);
		gotoDuobaoText.setOnClickListener(this);
		if (contentContainer != null) {
			loadingView = new LoadingView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Indices 0 and 1 place the loading and no-data views ahead of the layout's own
			// children.
			contentContainer.addView(loadingView, 0, params);
			contentContainer.addView(noDataView, 1, params);
		} else {
			loadingView = new LoadingView(activity);
		}
		// The loading view starts hidden; the controller built next is given both it and the
		// no-data view.
		loadingView.setVisibility(View.GONE);
		stateHelper = new EmptyViewController(getContext(), loadingView,
				noDataView);
	}

	protected void setTitle(int resId) {
		if (titleText != null)
			titleText.setText(resId);
	}

	protected void setRightButtonText(int resId) {
		if (rightButtonText != null) {
			rightButtonText.setText(resId);
			rightButtonText.setVisibility(View.VISIBLE);
		}
	}

	protected void showNoNet() {
		if (noDataView != null) {
			noDataView.setVisibility(View.VISIBLE);
			noDataImage.setImageResource(R.drawable.no_data_no_net);
			noDataToast.setText(R.string.no_data_net);
			retryButton.setVisibility(View.VISIBLE);
		}
	}

	protected void showNoContent() {
		showNoData(R.string.no_content_common_tips);
	}

	protected void showNoData(int resId) {
		if (noDataView != null) {
			noDataView.setVisibility(View.VISIBLE);
			noDataImage.setImageResource(R.drawable.no_data_no_content);
			noDataToast.setText(resId);
			retryButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the hint so that a fragment resumed while it is not the selected page does not
		// load.
		visibleToUser = getUserVisibleHint();
		loadIfVisible();
	}

	@Override
	public void onPause() {
		visibleToUser = false;
		super.onPause();
	}

	protected void loadIfVisible() {
		// This runs on every qualifying resume or visible hint, so loadData may run many times
		// during a fragment's life.
		if (visibleToUser && viewCreated) {
			trackVisibility(true);
			loadData();
		}
	}

	private void trackVisibility(boolean visible) {
		if (visible) {
			Analytics.onPageStart(tag);
		} else {
			Analytics.onPageEnd(tag);
		}

		// These pages are left out of page tracking
		if (this instanceof RankFragment || this instanceof DuobaoRecordListFragment
				|| this instanceof AnnounceFragment
				|| this instanceof WinRecordFragment
				|| this instanceof RecordListFragment)
			return;

		PageNavigator.trackPage(this.getClass(), null, visible);
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			visibleToUser = true;
			loadIfVisible();
		} else {
			// Page end is tracked on every hidden hint, but onHidden fires only when the fragment
			// was counted visible, so a preceding onPause suppresses it.
			trackVisibility(false);
			if (visibleToUser) {
				visibleToUser = false;
				onHidden();
			}
		}
	}

	protected <V extends View> V findContentView(int id) {
		// The cast is unchecked; V is inferred from the caller's target type.
		return contentContainer == null ? null : (V) contentContainer
				.findViewById(id);
	}

	public abstract void initViews(View view);

	public abstract int getLayoutId();

	public abstract int[] getClickIds();

	public abstract void loadData();

	public abstract void onHidden();
}
