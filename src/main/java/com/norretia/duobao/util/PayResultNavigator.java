/*
 * Opens the result screen after a payment, choosing the recharge result screen or the pay result
 * screen from isFromRecharge. Both are passed the order under the "pay_order" key.
 */
package com.norretia.duobao.util;

import android.app.Activity;
import android.os.Bundle;

import com.norretia.duobao.activity.PayResultActivity;
import com.norretia.duobao.activity.RechargeResultActivity;

public class PayResultNavigator {

	/**
	 * 打开支付结果页
	 * @param activity
	 * @param payOrder 支付订单
	 * @param isFromRecharge
	 */
	public void openPayResult(Activity activity, String payOrder, boolean isFromRecharge) {
		Bundle bundle = new Bundle();
		if (!isFromRecharge) {
			bundle.putString("pay_order", payOrder);
			UiHelper.launchActivity(activity, PayResultActivity.class, bundle, true);
		} else {
			bundle.putString("pay_order", payOrder);
			UiHelper.launchActivity(activity, RechargeResultActivity.class, bundle, true);
		}
	}

    public static void showMessage(final Activity activity, String info) {
        // A static shortcut that shows info as a toast on the given activity.
        UiHelper.showToast(activity, info);
    }
}
