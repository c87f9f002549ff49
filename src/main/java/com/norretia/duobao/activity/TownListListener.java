/*
 * Loads the town list for the address form, keeping a loading view in front while the request
 * runs. A 200 response with towns creates a town-level SelectPositionPopup, stores it on the
 * activity and shows it at the bottom of the form. An empty or missing list marks the town field
 * as not needing a choice, while other codes and request failures show toasts.
 */
package com.norretia.duobao.activity;

import android.view.Gravity;
import android.view.View;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.R;
import com.norretia.duobao.model.AddressListModel;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.SelectPositionPopup;

/**
 * 地址列表监听
 */
class TownListListener extends JsonHttpListener<AddressListModel> {
	final AddorModifyAddressActivity activity;
	TownListListener(AddorModifyAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(AddressListModel data) {
		showTownList(data);
	}

	@Override
	public void onStart() {
		// The view is brought above its siblings before it is made visible, and only then does the
		// base onStart run.
		activity.loadingView.bringToFront();
		activity.loadingView.setVisibility(View.VISIBLE);
		super.onStart();
	}

	@Override
	public void onFailure(VolleyError e, Throwable t) {
		super.onFailure(e, t);
		activity.loadingView.setVisibility(View.GONE);
		UiHelper.showToastRes(activity.context, R.string.get_town_fail);
	}

	protected void showTownList(AddressListModel model) {
		// The loading view is hidden first, whatever code the response carries.
		activity.loadingView.setVisibility(View.GONE);
		// Only code 200 is read as success; for example, 500 shows the area-failure toast, not the
		// town one.
		if (model.getCode() == 200) {
			if (model.getData() == null || model.getData().getResult() == null ||
					model.getData().getResult().size() == 0) {
				activity.townView.setText(activity.getResources().getString(R.string.dont_need_select));
			} else {
				activity.townList = model.getData().getResult();
				activity.addressPicker = new SelectPositionPopup(activity.context, activity.townList, "" + activity.getResources().getString(R.string.please_selecte) +
						activity.getResources().getString(R.string.town), activity, AddorModifyAddressActivity.TOWN_LEVEL);

				// The response can arrive after the screen starts closing, and in that case the
				// popup is built but not shown.
				if (!activity.isFinishing()) {
					activity.addressPicker.showAtLocation((View) activity.findViewById(R.id.rl_add_or_modify_address), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		} else {
			UiHelper.showToastRes(activity.context, R.string.get_area_fail);
		}
	}
}
