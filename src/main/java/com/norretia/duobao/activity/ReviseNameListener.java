/*
 * Handles the reply to a nickname change. The name given to the constructor is kept, so the reply
 * only has to report success. With code 200 the name is written into AppState.loginInfo and the
 * login_info_uname preference, and the screen closes after a toast. Other codes show the server's
 * message, or fixed failure text when the message is null.
 */
package com.norretia.duobao.activity;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.R;
import com.norretia.duobao.model.UplodaAddressResponesModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.UiHelper;

class ReviseNameListener extends JsonHttpListener<UplodaAddressResponesModel>{
    final ReviseNameActivity activity;
    final String name;

    ReviseNameListener(ReviseNameActivity activity, String name){
        this.activity=activity;
        this.name=name;
    }

    @Override
    protected void onSuccess(UplodaAddressResponesModel response) {
        handleUploadResult(response);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(VolleyError error, Throwable source) {
        super.onFailure(error, source);
        // A failed request shows the same fixed text as a non-200 reply without a message, and the
        // screen stays open.
        UiHelper.showToast(activity.context, "上传失败");
    }

    protected void handleUploadResult(UplodaAddressResponesModel response) {
        // Only code 200 counts as success. The stored name is the one the request sent.
        if(response.getCode()==200){
            AppState.loginInfo.setUname(name);
            activity.loginInfoPrefs.putString("login_info_uname", name);
            UiHelper.showToast(activity.context, activity.getResources().getString(R.string.revise_nickname_suc));
            activity.finish();
        }else{
            // A null message falls back to the fixed text, so the user always sees some toast.
            if(response.getMsg()!=null){
                UiHelper.showToast(activity.context, response.getMsg());
            }else{
                UiHelper.showToast(activity.context, "上传失败");
            }
        }
    }
}
