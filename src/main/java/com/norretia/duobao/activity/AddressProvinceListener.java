/*
 * Handles the reply to a province-list request, which can run as a silent load on opening or as a
 * load the user asked for, depending on the activity's silentProvinceLoad flag. Success and
 * failure both hide the loading view, but onStart does not raise it here. A reply with code 200
 * fills provinceList only while it is null or empty. A user-asked load then opens a
 * SelectPositionPopup at PROVINCE_LEVEL.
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

class AddressProvinceListener extends JsonHttpListener<AddressListModel>{
    final AddorModifyAddressActivity activity;
    AddressProvinceListener(AddorModifyAddressActivity activity){
        this.activity=activity;
    }

    @Override
    protected void onSuccess(AddressListModel response) {
        handleProvinceResult(response);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(VolleyError error, Throwable source) {
        super.onFailure(error, source);
        activity.loadingView.setVisibility(View.GONE);
        // The failure toast appears only for a load the user asked for. The load on opening fails
        // quietly.
        if(!activity.silentProvinceLoad)
        UiHelper.showToastRes(activity.context, R.string.get_province_fail);
    }

    protected void handleProvinceResult(AddressListModel response) {
        activity.loadingView.setVisibility(View.GONE);
        if(response.getCode()==200){
            // A non-empty provinceList is never replaced. The picker is built only while
            // silentProvinceLoad is false.
            if (activity.provinceList == null || activity.provinceList.size() == 0) {
                activity.provinceList = response.getData().getResult();
                if(!activity.silentProvinceLoad){
                    // The popup gets the reply's rows directly. These are the same rows just
                    // stored in provinceList.
                    activity.addressPicker = new SelectPositionPopup(activity.context, response.getData().getResult(), (activity.getResources().getString(R.string.please_selecte) + activity.getResources().getString(R.string.province)), activity, activity.PROVINCE_LEVEL);
                    if (!activity.isFinishing()) {
                        activity.addressPicker.showAtLocation((View) activity.findViewById(R.id.rl_add_or_modify_address), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }

            }
        }else{
            // A non-200 reply follows the same rule as a failed request: the toast appears only on
            // a load the user asked for.
            if(!activity.silentProvinceLoad)
            UiHelper.showToastRes(activity.context, R.string.get_province_fail);
        }
    }
}
