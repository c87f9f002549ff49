/*
 * Updates the resend button of the registration screen from countdown messages sent by
 * RegisterCountdownTask. Code 1 shows the remaining seconds in the main_normal color and removes
 * the click listener. Code 0 restores the resend text, the blue color and the activity as the
 * listener.
 */
package com.norretia.duobao.activity;

import android.os.Handler;
import android.os.Message;

import com.norretia.duobao.R;

class RegisterCountdownHandler extends Handler {
    final UserRegisterActivity activity;
    RegisterCountdownHandler(UserRegisterActivity activity){
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (1 == msg.what) {
            activity.resendButton.setTextColor(activity.getResources().getColor(R.color.main_normal));
            // msg.obj holds the seconds value as a boxed number, which is turned to text for
            // formatResendHint.
            activity.resendButton.setText(activity.formatResendHint(msg.obj.toString()));
            activity.resendButton.setOnClickListener(null);
        } else if (msg.what == 0) {
            activity.resendButton.setText(R.string.phone_binding_reSend);
            activity.resendButton.setTextColor(activity.getResources().getColor(R.color.head_bg_blue));
            activity.resendButton.setOnClickListener((UserRegisterActivity)activity.context);
        }
    }
}
