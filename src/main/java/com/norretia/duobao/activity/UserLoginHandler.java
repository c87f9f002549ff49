package com.norretia.duobao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class UserLoginHandler extends Handler {
    final UserLoginActivity activity;
    UserLoginHandler(UserLoginActivity activity){
        this.activity=activity;
    }

    /**
     * what 1 comes from QqLoginListener and logs in with type "3". what 2 comes from
     * WechatLoginListener with type "2". Other codes reach only super.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Bundle b = msg.getData();
            String uid = b.getString("uid");
            activity.thirdPartyLogin("", uid, new String[]{"3"});
        } else if (msg.what == 2) {
            Bundle b = msg.getData();
            String uid = b.getString("uid");
            activity.thirdPartyLogin("", uid, new String[]{"2"});
        }
        super.handleMessage(msg);
    }
}
