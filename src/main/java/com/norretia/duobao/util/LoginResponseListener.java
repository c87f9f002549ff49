/*
 * Handles the auto-login response for SessionManager. It writes the outcome into the shared
 * AppState.loginInfo and the static SessionManager.loginSuccess flag. A reply with code 200 and
 * data copies the user fields in, sets the agent user id, stores the addresses, broadcasts a
 * win-notify intent and then has the owner persist the login. Any other reply, and any request
 * failure, blanks uid, token and phone and has the owner clear the saved login prefs.
 */
package com.norretia.duobao.util;

import android.content.Intent;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.agent.AgentSdk;
import com.norretia.duobao.DuoBaoApplication;
import com.norretia.duobao.data.AddressManager;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.LoginModel;
import com.norretia.duobao.state.AppState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class LoginResponseListener extends JsonHttpListener<LoginModel>{
    final SessionManager owner;
    
    LoginResponseListener(SessionManager sessionManager) {
        owner = sessionManager;
    }

    @Override
    protected void onSuccess(LoginModel object) {
        handleLoginResult(object);
    }
    
    protected void handleLoginResult(LoginModel loginModel) {
        // Only code 200 with non-null data counts as success. This branch requires
        // AppState.loginInfo and getU_info() to be non-null.
        if (loginModel != null && loginModel.getCode() == 200 && loginModel.getData() != null) {
            AppLogger.error("onReceive");
            AppState.loginInfo.setUid(loginModel.getData().getU_info().getUid());
            AppState.loginInfo.setPhone(loginModel.getData().getU_info().getPhone());
            AppState.loginInfo.setUname(loginModel.getData().getU_info().getUname());
            String token = "";
            try {
                // The session token is stored URL-encoded in UTF-8. If encoding fails, the token
                // stays empty, which makes AppHelper.isUserLoggedIn return false.
                token = URLEncoder.encode(loginModel.getData().getSession_token(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            AppState.loginInfo.setToken(token);
            AppState.loginInfo.setAvatar(SessionManager.getAvatarUrl(loginModel.getData().getU_info().getAvatar()));
            AppState.loginInfo.setCredits(loginModel.getData().getU_info().getCredits());
            AppState.loginInfo.setBalance(loginModel.getData().getU_info().getGold());
            AppState.loginInfo.setUid(loginModel.getData().getU_info().getUid());
            AgentSdk.setUserId(loginModel.getData().getU_info().getUid());
            AddressManager.getInstance().saveAddresses(loginModel.getData().getU_info().getU_address());
            SessionManager.loginSuccess = true;
            //通知中奖信息
            Intent intent = new Intent();
            intent.setAction("com.duobao.winnotify");
            DuoBaoApplication.appContext.sendBroadcast(intent);
            // saveLoginInfo runs last so that it persists all the fields set above.
            owner.saveLoginInfo();
        }else{
            SessionManager.loginSuccess = false;
            AppState.loginInfo.setUid("");
            AppState.loginInfo.setToken("");
            AppState.loginInfo.setPhone("");
            //清除登录信息
            owner.clearLoginState();
        }
    }
    
    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        // On a request failure this applies the same reset as a rejected login, but only blanks
        // the fields when loginInfo exists.
        SessionManager.loginSuccess = false;
        super.onFailure(error, throwable);
        if (AppState.loginInfo != null) {
            AppState.loginInfo.setUid("");
            AppState.loginInfo.setToken("");
            AppState.loginInfo.setPhone("");
        }
        owner.clearLoginState();
    }
    
}
