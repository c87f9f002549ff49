/*
 * Handler that switches ResetPasswordActivity's get-code button between its countdown state and
 * its ready state, chosen by the message code.
 */
package com.norretia.duobao.activity;

import android.os.Handler;
import android.os.Message;

import com.norretia.duobao.R;

class ResetPasswordCountdownHandler extends Handler {

    final ResetPasswordActivity activity;

    ResetPasswordCountdownHandler(ResetPasswordActivity resetPasswordActivity) {
        this.activity = resetPasswordActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Code 1 carries the seconds in obj, which must be non-null. The button turns main_normal,
        // shows the resend hint and stops taking clicks.
        if (1 == msg.what) {
            this.activity.getCodeButton.setTextColor(this.activity.getResources().getColor(R.color.main_normal));
            this.activity.getCodeButton.setText(this.activity.formatResendHint(msg.obj.toString()));
            this.activity.getCodeButton.setOnClickListener(null);
        } else if (msg.what == 0) {
            this.activity.getCodeButton.setText(R.string.phone_binding_reSend);
            this.activity.getCodeButton.setTextColor(this.activity.getResources().getColor(R.color.head_bg_blue));
            this.activity.getCodeButton.setOnClickListener((ResetPasswordActivity) this.activity.context);
        }
    }
}
