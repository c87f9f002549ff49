/*
 * Completes a password login. On success it stores the session in preferences, AppState.loginInfo
 * and the SessionManager, and flags auto-login and registration. It then sends the user to phone
 * binding when the account has no phone. Otherwise it saves the account's addresses, broadcasts
 * the win-notify action and closes the login screen. A failed request dismisses the loading dialog
 * and empties the uid and token.
 */
package com.norretia.duobao.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.DuoBaoApplication;
import com.norretia.duobao.model.LoginModel;
import com.norretia.duobao.data.AddressManager;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.state.PayConstants;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.SessionManager;
import com.norretia.duobao.util.UiHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class LoginCallback extends EmptyViewController.BaseModelJsonListener<LoginModel>{
    final UserLoginActivity activity;
    LoginCallback(UserLoginActivity activity,EmptyViewController emptyViewController){
        emptyViewController.super();
        this.activity=activity;
    }

    @Override
    protected boolean shouldShowServerMsg() {
        // True asks the base listener to surface the server's message text.
        return true;
    }

    @Override
    protected void onDataReceived(LoginModel response) {
        activity.loadingDialog.dismiss();
        activity.loginPrefs.putBoolean(PayConstants.SHOULD_AUTO_LOGIN, true);
        activity.redBaoPrefs.putBoolean("red_bao_has_register",true);
        AppState.enableAnalytics = true;
        String session_token = response.getData().getSession_token();
        String phone = response.getData().getU_info().getPhone();
        AppState.loginInfo.setPhone(phone);
        // The token is URL-encoded before anything stores it. For example, ab+c/= becomes
        // ab%2Bc%2F%3D. If encoding throws, the raw token read just above is used instead.
        try {
            session_token = URLEncoder.encode(response.getData().getSession_token() ,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The registry gets the encoded token and the uid. The phone is the one from the reply,
        // not from the form.
        SessionManager.getInstance().saveRegistry(phone,session_token,response.getData().getU_info().getUid());
        AppState.loginInfo.setToken(session_token);
        AppState.loginInfo.setUname(response.getData().getU_info().getUname());
        AppState.loginInfo.setUid(response.getData().getU_info().getUid());
        // The avatar field goes through SessionManager.getAvatarUrl before it is stored, and the
        // balance is filled from the gold field.
        AppState.loginInfo.setAvatar(SessionManager.getAvatarUrl(response.getData().getU_info().getAvatar()));
        AppState.loginInfo.setCredits(response.getData().getU_info().getCredits());
        AppState.loginInfo.setBalance(response.getData().getU_info().getGold());
        // saveLoginInfo runs only after every loginInfo field is set, so it persists the complete
        // set.
        SessionManager.getInstance().saveLoginInfo();
        UiHelper.requestBuyRecordFlag();
        // An empty phone routes to PhoneBindingActivity, and the addresses are not saved and no
        // broadcast is sent on that path.
        if(response != null && response.isSuccess() && TextUtils.isEmpty(response.getData().getU_info().getPhone())){
            UiHelper.startActivityOptionallyFinish(activity.context, PhoneBindingActivity.class,true);
        }else {
            AddressManager.getInstance().saveAddresses(response.getData().getU_info().getU_address());
            Intent intent = new Intent();
            // Receivers of this action learn that a user has logged in.
            intent.setAction("com.duobao.winnotify");
            DuoBaoApplication.appContext.sendBroadcast(intent);

            activity.finish();
        }
    }
    @Override
    public void onFailure(VolleyError error, Throwable source) {
        super.onFailure(error, source);
        activity.loadingDialog.dismiss();
        // Emptying the uid and token leaves AppState looking logged out after a failed attempt.
        AppState.loginInfo.setUid("");
        AppState.loginInfo.setToken("");
    }
}
