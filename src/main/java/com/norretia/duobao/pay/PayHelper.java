/*
 * Static entry points for each pay channel, with no state of their own. pay and payByWeixin get
 * their answer at once from Billing.pay(). payByHeepay only starts BillingActivity; its answer
 * comes back later through the activity's onActivityResult, where handlePayResult reads the
 * intent. handleWebPayUrl covers web payments by catching the return link among the page's URLs.
 */
package com.norretia.duobao.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.norretia.billing.Billing;
import com.norretia.billing.BillingActivity;
import com.norretia.duobao.activity.CommonWebActivity;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.state.PayConstants;
import com.norretia.duobao.util.PayResultNavigator;

/**
 * Hands an order to the pay channel and shows its outcome: a paid order opens the result page,
 * an unpaid one only shows a message.
 */
public class PayHelper {

    /** The return link of a web payment, as the manifest's filter for WirelessPayMiddleActivity has it. */
    static final String WEB_PAY_RETURN = "duobao://pay";

    /**
     * 支付宝支付
     */
    public static void pay(Activity activity, String notifyUrl, String orderId, float amount, boolean isRecharge) {
        // A true result opens the result page for this order. Any false result is shown as a
        // cancel, with no separate failure message.
        if (Billing.pay()) {
            new PayResultNavigator().openPayResult(activity, orderId, isRecharge);
        } else {
            PayResultNavigator.showMessage(activity, PayConstants.PAY_CANCELED);
        }
    }

    /**
     * 汇付宝支付; the result comes back to the activity's onActivityResult with code 0x1020.
     */
    public static void payByHeepay(Activity activity, String accesstoken, String agentid, String orderId) {
        activity.startActivityForResult(new Intent(activity, BillingActivity.class), 0x1020);
    }

    /**
     * 微信支付; shows the result code (0 paid, -2 cancelled).
     */
    public static void payByWeixin(Activity activity, String weixin) {
        // Example: a false from Billing.pay() gives code -2, which is shown as the label followed
        // by "-2".
        int code = Billing.pay() ? 0 : -2;
        PayResultNavigator.showMessage(activity, PayConstants.WEIXIN_PAY_RESULT_CODE_LABEL + code);
    }

    /**
     * UnionPay result.
     */
    public static void handlePayResult(Activity activity, String orderId, int requestCode, int resultCode,
                                       boolean isRecharge, Intent data) {
        // The outcome is decided by data alone, through handleUnionPayResult.
        handleUnionPayResult(activity, orderId, isRecharge, data);
    }

    /**
     * Reads "pay_result" (success, fail or cancel), as UnionPay and Heepay answer.
     */
    public static void handleUnionPayResult(Activity activity, String orderId, boolean isRecharge, Intent data) {
        // A null intent ends here without opening a page or showing a message.
        if (data == null) {
            return;
        }
        String result = data.getStringExtra("pay_result");
        // Matching ignores case, so "SUCCESS" also opens the result page. Any other value, or a
        // missing extra (which reads as null), shows nothing.
        if ("success".equalsIgnoreCase(result)) {
            new PayResultNavigator().openPayResult(activity, orderId, isRecharge);
        } else if ("fail".equalsIgnoreCase(result)) {
            PayResultNavigator.showMessage(activity, PayConstants.PAY_FAILED);
        } else if ("cancel".equalsIgnoreCase(result)) {
            PayResultNavigator.showMessage(activity, PayConstants.PAY_CANCELED);
        }
    }

    /**
     * On a web payment's return link (duobao://pay?out_trade_no=..&is_success=..), records where the
     * payment started and opens the link, which WirelessPayMiddleActivity takes; other URLs are left alone.
     */
    public static void handleWebPayUrl(String url, CommonWebActivity activity, WebView view, boolean isRecharge) {
        // This is a prefix test, so any URL starting with WEB_PAY_RETURN matches, query string
        // included. A null URL is skipped.
        if (url != null && url.startsWith(WEB_PAY_RETURN)) {
            // The origin is written before the link is opened, so it is already stored when the
            // activity that takes the link starts.
            PreferenceProvider.getWirelessPayPrefs().putString("wireless_pay_come_from",
                    isRecharge ? "wireless_pay_from_recharge" : "wireless_pay_from_pay");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            // finish closes this web page once the link has been handed on.
            activity.finish();
        }
    }
}
