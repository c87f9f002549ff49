// Stand-in for the Heepay pay screen (see Billing): it answers its caller's startActivityForResult
// with result code 0x1020 and "pay_result" "success" when paid, "cancel" otherwise.
package com.norretia.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", Billing.pay() ? "success" : "cancel");
        setResult(0x1020, data);
        finish();
    }
}
