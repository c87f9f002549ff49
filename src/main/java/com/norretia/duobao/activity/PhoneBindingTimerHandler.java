/*
 * Applies countdown ticks from PhoneBindingCountdownTask to the send-code button on the handler's
 * own thread rather than the timer's. Message 1 shows the remaining count and removes the click
 * listener, so no new code can be requested. Message 0 restores the resend label and colour and
 * makes the activity the click listener again.
 */
package com.norretia.duobao.activity;

import android.os.Handler;
import android.os.Message;

import com.norretia.duobao.R;

class PhoneBindingTimerHandler extends Handler {

    final PhoneBindingActivity activity;

    PhoneBindingTimerHandler(PhoneBindingActivity phoneBindingActivity) {
        this.activity = phoneBindingActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (1 == msg.what) {
            this.activity.sendCodeButton.setTextColor(this.activity.getResources().getColor(R.color.main_normal));
            this.activity.sendCodeButton.setText(PhoneBindingActivity.formatCountdownText(this.activity, msg.obj.toString()));
            this.activity.sendCodeButton.setOnClickListener(null);
        } else if (msg.what == 0) {
            this.activity.sendCodeButton.setText(R.string.phone_binding_reSend);
            this.activity.sendCodeButton.setTextColor(this.activity.getResources().getColor(R.color.head_bg_blue));
            this.activity.sendCodeButton.setOnClickListener(this.activity);
        }
    }
}
