/*
 * Completes phone binding once the server accepts the code, turning the reply into a logged-in
 * session. Success dismisses the progress dialog, sets the auto-login and registration flags and
 * enables analytics. It then copies the user's phone, token, name, uid, avatar, credits and gold
 * balance into AppState.loginInfo and persists them. Finally it saves the returned addresses
 * through AddressManager, sends a broadcast and closes the activity. A failed request only
 * dismisses the dialog after the base class's handling.
 */
package com.norretia.duobao.activity;

import android.content.Intent;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.DuoBaoApplication;
import com.norretia.duobao.data.AddressManager;
import com.norretia.duobao.model.BindingPhoneModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.state.PayConstants;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class PhoneBindingLoginCallback extends EmptyViewController.BaseModelJsonListener<BindingPhoneModel> {

    final PhoneBindingActivity activity;

    PhoneBindingLoginCallback(PhoneBindingActivity phoneBindingActivity, EmptyViewController emptyViewController) {
        emptyViewController.super();
        this.activity = phoneBindingActivity;
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        this.activity.progressDialog.dismiss();
    }

    @Override
    protected void onDataReceived(BindingPhoneModel model) {
        this.activity.progressDialog.dismiss();
        this.activity.loginPrefs.putBoolean(PayConstants.SHOULD_AUTO_LOGIN, true);
        this.activity.redBaoPrefs.putBoolean("red_bao_has_register", true);
        AppState.enableAnalytics = true;
        // Assumes getData() and getU_info() are non-null; every field below is read from them
        // without checks.
        String token = model.getData().getSession_token();
        String phone = model.getData().getU_info().getPhone();
        AppState.loginInfo.setPhone(phone);
        try {
            // The token is URL-encoded with UTF-8 before it is stored; if encoding throws, the raw
            // token read above is kept and used instead.
            token = URLEncoder.encode(model.getData().getSession_token(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The registry receives the encoded token, the same value that is later placed in
        // loginInfo.
        SessionManager.getInstance().saveRegistry(phone, token, model.getData().getU_info().getUid());
        AppState.loginInfo.setToken(token);
        AppState.loginInfo.setUname(model.getData().getU_info().getUname());
        AppState.loginInfo.setUid(model.getData().getU_info().getUid());
        AppState.loginInfo.setAvatar(SessionManager.getAvatarUrl(model.getData().getU_info().getAvatar()));
        AppState.loginInfo.setCredits(model.getData().getU_info().getCredits());
        AppState.loginInfo.setBalance(model.getData().getU_info().getGold());
        SessionManager.getInstance().saveLoginInfo();
        AddressManager.getInstance().saveAddresses(model.getData().getU_info().getU_address());
        Intent broadCast = new Intent();
        broadCast.setAction("");
        DuoBaoApplication.appContext.sendBroadcast(broadCast);
        this.activity.finish();
    }

    @Override
    protected boolean shouldShowServerMsg() {
        return true;
    }
}
