/*
 * Handles the reply to a city-list request for the add-or-modify address screen. onStart raises
 * the loading view, and both the success path and the failure path hide it. A reply with code 200
 * stores its rows in cityList and opens a SelectPositionPopup titled with the please_selecte and
 * city strings, passing CITY_LEVEL. Any other code, or a failed request, shows the get_city_fail
 * toast.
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

class AddressCityListener extends JsonHttpListener<AddressListModel>{
    final AddorModifyAddressActivity activity;
    AddressCityListener(AddorModifyAddressActivity activity){
        this.activity=activity;
    }

    @Override
    protected void onSuccess(AddressListModel response) {
        handleCityResult(response);
    }

    @Override
    public void onStart() {
        // The view is raised before super.onStart so it covers the screen for the whole request.
        activity.loadingView.bringToFront();
        activity.loadingView.setVisibility(View.VISIBLE);
        super.onStart();
    }

    @Override
    public void onFailure(VolleyError error, Throwable source) {
        super.onFailure(error, source);
        activity.loadingView.setVisibility(View.GONE);
        UiHelper.showToastRes(activity.context, R.string.get_city_fail);
    }

    protected void handleCityResult(AddressListModel response) {
        activity.loadingView.setVisibility(View.GONE);
        if(response.getCode()==200){
                activity.cityList = response.getData().getResult();
                // The popup is built from cityList and replaces any earlier addressPicker. The
                // activity receives the choice as the popup's callback.
                activity.addressPicker = new SelectPositionPopup(activity.context, activity.cityList, (activity.getResources().getString(R.string.please_selecte) + activity.getResources().getString(R.string.city)), activity, activity.CITY_LEVEL);
                // The popup is skipped while the activity finishes, so it is never anchored to a
                // closing window.
                if (!activity.isFinishing()) {
                    activity.addressPicker.showAtLocation((View) activity.findViewById(R.id.rl_add_or_modify_address), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }


        }else{
            UiHelper.showToastRes(activity.context, R.string.get_city_fail);
        }
    }
}
