/*
 * Receives the result of a QQ user-info request. Every outcome re-attaches the activity as the QQ
 * button's click listener and dismisses the loading dialog. A completed ACTION_USER_INFOR shows
 * the avatar from figureurl_qq_1 and stores the platform icon and user name under the "_3"
 * preference keys. It then posts a what-1 message carrying the platform user id to loginHandler.
 * UserLoginHandler turns that message into thirdPartyLogin with type "3".
 */
package com.norretia.duobao.activity;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;
import java.util.Objects;

class QqLoginListener implements PlatformActionListener {
    final UserLoginActivity activity;
    QqLoginListener(UserLoginActivity activity){
        this.activity=activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        activity.qqLoginButton.setOnClickListener(activity);
        // Read before the action check. A result without the "figureurl_qq_1" key gives no avatar.
        String avatar = hashMap == null ? null : Objects.toString(hashMap.get("figureurl_qq_1"), null);
        if(action == Platform.ACTION_USER_INFOR){
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            String token = platDB.getToken(); //获取授权token
            String gender = platDB.getUserGender(); //获取用户性别
            String icon = platDB.getUserIcon(); //获取用户头像
            String userId = platDB.getUserId(); //获取用户ID
            String nickName = platDB.getUserName();

            // The login call goes through loginHandler as a Message rather than being made here,
            // and the id travels under the "uid" bundle key.
            Message msg = new Message();
            msg.what = 1;
            Bundle b = new Bundle();
            b.putString("uid", platDB.getUserId());
            activity.updateAvatar(avatar);
            // Same "_3" keys that WechatLoginListener writes. The last login overwrites the
            // other.
            activity.loginInfoPrefs.putString("login_info_icon_3", platDB.getUserIcon());
            activity.loginInfoPrefs.putString("login_info_username_3", platDB.getUserName());
            msg.setData(b);
            activity.loginHandler.sendMessage(msg);
        }
        // The dialog is dismissed for any completed action, including ones other than
        // ACTION_USER_INFOR.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        activity.qqLoginButton.setOnClickListener(activity);
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        activity.qqLoginButton.setOnClickListener(activity);
        activity.loadingDialog.dismiss();
    }
}
