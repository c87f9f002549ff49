/*
 * Receives the redirect that brings the user back into the app after a wireless payment and sends
 * them on. It shows a loading dialog and reads out_trade_no and is_success from the intent's URI.
 * It then looks up, in the wireless pay preferences, which flow started the payment. The pay flow
 * goes to PayResultActivity or back to OrderPayActivity. The recharge flow goes to
 * RechargeResultActivity or back to RechargeActivity. An unrecognised origin launches nothing.
 */
package com.norretia.duobao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norretia.duobao.R;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.DuobaoUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.dialog.LoadingDialog;

public class WirelessPayMiddleActivity extends BaseActivity {
    private SharedPrefsHelper settings;
    private String orderNo;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        handleIntent();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();

        // Without a URI no route is taken, and the activity stays open showing the loading dialog.
        if (uri != null) {
            String host = uri.getHost();
            String dataString = intent.getDataString();
            String success = uri.getQueryParameter("is_success");
            // orderNo must be set here before routing, because navigateByChannel puts it in the
            // bundle.
            setOrderNo(uri.getQueryParameter("out_trade_no"));
            String path = uri.getPath();
            String encodedPath = uri.getEncodedPath();
            String queryString = uri.getQuery();

            System.out.println("host:" + host);
            System.out.println("dataString:" + dataString);
            System.out.println("success:" + success);
            System.out.println("path:" + path);
            System.out.println("path1:" + encodedPath);
            System.out.println("queryString:" + queryString);

            routePayResult(success);

        }

    }

    private void routePayResult(String success) {
        settings = PreferenceProvider.getWirelessPayPrefs();
        // A missing wireless_pay_come_from value matches neither branch below, so nothing is
        // launched.
        navigateByChannel(settings.getString("wireless_pay_come_from", ""), success);
    }

    private String setOrderNo(String string) {
        orderNo = string;
        return orderNo;
    }

    private void navigateByChannel(String fromWhere, String success) {
        Bundle bundle = new Bundle();
        // The order number travels under "pay_order" to whichever screen is launched with this
        // bundle.
        bundle.putString("pay_order", orderNo);
        if ("wireless_pay_from_pay".equalsIgnoreCase(fromWhere)) {
            if ("".toLowerCase().equalsIgnoreCase(success)) {
                UiHelper.launchActivity(this, PayResultActivity.class, bundle, true);
            } else {
                // The bundle holding the saved pay model reaches OrderPayActivity only when
                // AppState.singleGoodsPay is true; otherwise no extras are passed.
                bundle.putSerializable("pay_model", DuobaoUtils.loadPayModel(
                        this, "pay_model"));
                // The popup's single goods (OrderPayActivity set singleGoodsPay), otherwise the whole cart.
                UiHelper.launchActivity(this, OrderPayActivity.class, AppState.singleGoodsPay ? bundle : null, true);
            }
        } else if ("wireless_pay_from_recharge".equalsIgnoreCase(fromWhere)) {
            if ("".toLowerCase().equalsIgnoreCase(success)) {
                UiHelper.launchActivity(this, RechargeResultActivity.class, bundle, true);
            } else {
                bundle.putSerializable("pay_model", DuobaoUtils.loadPayModel(
                        this, "pay_model"));
                UiHelper.startActivityOptionallyFinish(this, RechargeActivity.class, true);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving the activity's window.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_wireless_pay_middle_layout;
    }

}
