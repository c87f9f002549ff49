/*
 * Completes a phone registration. On success it flags auto-login and registration, opens
 * MainActivity, and stores the new session and profile in SessionManager and AppState.loginInfo.
 * It then shows a success toast and opens PersonalInfoActivity. The phone number comes from the
 * constructor, because the reply does not carry one. A failed request only dismisses the loading
 * dialog.
 */
package com.norretia.duobao.activity;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.R;
import com.norretia.duobao.model.RegisterModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.state.PayConstants;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.SessionManager;
import com.norretia.duobao.util.UiHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class RegisterCallback extends EmptyViewController.BaseModelJsonListener<RegisterModel> {
    final UserRegisterActivity activity;
    final String phone;
    RegisterCallback(UserRegisterActivity activity,EmptyViewController emptyViewController,String phone){
        emptyViewController.super();
        this.activity=activity;
        this.phone=phone;
    }
    @Override
    protected boolean shouldShowServerMsg() {
        // True lets the base listener show the server's message text.
        return true;
    }

    @Override
    public void onFailure(VolleyError error, Throwable source) {
        super.onFailure(error, source);
        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onDataReceived(RegisterModel response) {
        activity.loadingDialog.dismiss();
        activity.loginPrefs.putBoolean(PayConstants.SHOULD_AUTO_LOGIN,true);
        activity.redBaoPrefs.putBoolean("red_bao_has_register",true);
        // MainActivity is started before the session is stored, and PersonalInfoActivity is
        // started last.
        UiHelper.startActivityOptionallyFinish(activity.context, MainActivity.class, true);
        AppState.loginInfo.setPhone(phone);
        // Starting from an empty string means a failed encode stores an empty token, not the raw
        // one.
        String session_token = "";
        try {
             session_token = URLEncoder.encode(response.getData().getSession_token(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The registry gets the URL-encoded token, the phone passed in and the uid from the reply.
        SessionManager.getInstance().saveRegistry(phone,session_token,response.getData().getU_info().getUid());
        AppState.loginInfo.setToken(session_token);
        AppState.loginInfo.setUid(response.getData().getU_info().getUid());
        AppState.loginInfo.setUname(response.getData().getU_info().getUname());
        AppState.loginInfo.setAvatar(SessionManager.getAvatarUrl(response.getData().getU_info().getAvatar()));
        // The balance is fixed at "0" instead of being read from the reply.
        AppState.loginInfo.setBalance("0");
        AppState.loginInfo.setCredits(response.getData().getU_info().getCredits());
        SessionManager.getInstance().saveLoginInfo();
        UiHelper.showToastRes(activity.context, R.string.toast_register_success);
        UiHelper.startActivityOptionallyFinish(activity.context, PersonalInfoActivity.class, true);
    }
}
