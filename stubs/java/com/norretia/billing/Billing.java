// Stand-in for the pay SDKs that PayHelper reaches (Alipay, Heepay, WeChat Pay), a billing
// service: it takes no money and answers unpaid unless a test has called setPaid(true).
package com.norretia.billing;

public class Billing {
    private static boolean paid = false;

    /** Test hook: whether the following payments are answered as paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Takes a payment; true if it was paid. */
    public static boolean pay() {
        return paid;
    }
}
