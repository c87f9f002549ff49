/*
 * Ticks on the Timer's thread, posting PhoneBindingActivity.countdown to its handler and
 * decrementing it.
 */
package com.norretia.duobao.activity;

import android.os.Message;

import java.util.TimerTask;

class PhoneBindingCountdownTask extends TimerTask {

    final PhoneBindingActivity activity;

    PhoneBindingCountdownTask(PhoneBindingActivity phoneBindingActivity) {
        this.activity = phoneBindingActivity;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 1;
        // The value before the decrement is sent. If countdown starts at 60, the button shows 60
        // down to 1, and the tick that takes countdown from 0 to -1 becomes the finishing message.
        msg.obj = this.activity.countdown--;
        // countdown finished: stop the timer and let the handler restore the button
        if (this.activity.countdown < 0) {
            this.activity.timer.cancel();
            msg.what = 0;
        }
        this.activity.handler.sendMessage(msg);
    }
}
