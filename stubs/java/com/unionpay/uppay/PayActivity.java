// Stand-in for the UnionPay pay screen, a billing service: it takes no money and answers
// "cancel" under "pay_result" unless a test has called setPaid(true), then "success".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    private static boolean paid = false;

    /** Test hook: whether the following payments are answered as paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", paid ? "success" : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
