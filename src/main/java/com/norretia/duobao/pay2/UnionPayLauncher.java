/*
 * Hands a UnionPay transaction number and mode to UPPayAssistEx, naming PayActivity as the class
 * to start.
 */
package com.norretia.duobao.pay2;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UnionPayLauncher {

    public static void startUnionPay(Activity activity, String tn, String mode){
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
    }
}
