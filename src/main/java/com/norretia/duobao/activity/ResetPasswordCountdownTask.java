/*
 * Counts the reset-password timer down once per run and posts each value to countDownHandler.
 * Starting from 60, it sends 60 down to 1 with code 1. The run that reads 0 cancels the timer and
 * sends code 0 instead.
 */
package com.norretia.duobao.activity;

import android.os.Message;

import java.util.TimerTask;

class ResetPasswordCountdownTask extends TimerTask {
    final ResetPasswordActivity activity;
    ResetPasswordCountdownTask(ResetPasswordActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 1;
        // The post-decrement sends the value from before this tick. The field reaches -1 only on
        // the final run.
        msg.obj = activity.countDownSeconds--;
        if (activity.countDownSeconds < 0) {
            activity.countDownTimer.cancel();
            msg.what = 0;
        }
        activity.countDownHandler.sendMessage(msg);
    }
}
