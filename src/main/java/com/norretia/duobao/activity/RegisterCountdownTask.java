/*
 * Counts the registration resend timer down once per run and posts the result to countDownHandler.
 * Starting from 60, it sends 60, 59 and so on down to 1 with code 1. The next run reads 0, takes
 * the field to -1, cancels the timer and sends code 0.
 */
package com.norretia.duobao.activity;

import android.os.Message;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {
    final UserRegisterActivity activity;
    RegisterCountdownTask(UserRegisterActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 1;
        // The value is read before it is decremented, so the message carries the number from
        // before this tick.
        msg.obj = activity.countDownSeconds--;
        if (activity.countDownSeconds < 0) {
            activity.countDownTimer.cancel();
            msg.what = 0;
        }
        activity.countDownHandler.sendMessage(msg);
    }
}
