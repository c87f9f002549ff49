/*
 * Each message counts one more attempt in requestCount and asks PayResultActivity to query the
 * payment result again, as scheduled by PayResultRequestListener.
 */
package com.norretia.duobao.activity;

import android.os.Handler;
import android.os.Message;

class PayResultHandler extends Handler {
    final PayResultActivity activity;

    PayResultHandler(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.requestCount++;
        this.activity.loadPayResult();
    }
}
