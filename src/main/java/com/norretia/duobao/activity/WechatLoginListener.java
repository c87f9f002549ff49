/*
 * Receives the outcome of the WeChat authorisation started from UserLoginActivity. On a completed
 * user-info request it stores the WeChat name and avatar in loginInfoPrefs, shows the avatar, and
 * hands the WeChat user id to the activity's loginHandler as a message. Every outcome re-enables
 * the WeChat button and closes the loading dialog.
 */
package com.norretia.duobao.activity;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

class WechatLoginListener implements PlatformActionListener {
    /**
     * The listener writes this activity's package-private fields directly and holds it for the
     * whole authorisation.
     */
    final UserLoginActivity activity;
    WechatLoginListener(UserLoginActivity activity){
        this.activity=activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // The button listener is restored on complete, error and cancel alike.
        activity.wechatLoginButton.setOnClickListener(activity);
        // Only the user-info action leads on to a login.
        if(action == Platform.ACTION_USER_INFOR){
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            // Shares the "_3" keys with QqLoginListener. Unlike the QQ path, the avatar comes from
            // the platform DB icon.
            activity.loginInfoPrefs.putString("login_info_icon_3", platDB.getUserIcon());
            activity.loginInfoPrefs.putString("login_info_username_3", platDB.getUserName());
            activity.updateAvatar(platDB.getUserIcon());
            Message msg = new Message();
            // what 2 makes UserLoginHandler log in with type "2".
            msg.what = 2;
            Bundle b = new Bundle();
            // Stored under "uid" for the handler; the value is the WeChat user id from the
            // platform DB.
            b.putString("uid", platDB.getUserId());
            msg.setData(b);
            activity.loginHandler.sendMessage(msg);
        }
        // Dismissed for every completed action.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        activity.wechatLoginButton.setOnClickListener(activity);
        // The throwable is not used; the user only sees the dialog close and the button respond
        // again.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        activity.wechatLoginButton.setOnClickListener(activity);
        activity.loadingDialog.dismiss();
    }
}
