/*
 * Binds a phone number to the account after a third-party login. Requesting an SMS code first
 * checks the number, then starts a Timer that runs PhoneBindingCountdownTask once a second from
 * countdown = 59, then sends the request. Submitting checks the phone and code and sends them with
 * the stored third-party nickname while a loading dialog shows. Both network calls report through
 * callbacks built with this activity and loadingHelper. onDestroy cancels the timer and dismisses
 * the dialog.
 */
package com.norretia.duobao.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.dialog.LoadingDialog;

import java.io.File;
import java.util.Timer;

/**
 * 第三方登录后绑定手机号
 */
public class PhoneBindingActivity extends BaseActivity {

    TextView sendCodeButton;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private TextView bindButton;

    LoadingDialog progressDialog;
    SharedPrefsHelper loginPrefs;
    SharedPrefsHelper redBaoPrefs;
    private SharedPrefsHelper loginInfoPrefs;

    Timer timer;
    /**
     * Set back to 59 each time the countdown starts.
     */
    int countdown = 59;

    @SuppressLint("HandlerLeak")
    Handler handler = new PhoneBindingTimerHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.ac_phone_binding_layout;
    }


    @Override
    public void initViews() {
        super.initViews();
        loginPrefs = PreferenceProvider.getDefaultPrefs();
        redBaoPrefs = PreferenceProvider.getRedBaoPrefs();
        loginInfoPrefs = PreferenceProvider.getLoginInfoPrefs();
        setHeaderTitleRes(R.string.phone_binding_title);
        phoneEdit = UiHelper.findView(contentView, R.id.et_binding_phone);
        verifyCodeEdit = UiHelper.findView(contentView, R.id.et_binding_verifycode);
        sendCodeButton = UiHelper.findView(contentView, R.id.tv_binding_send_code);
        sendCodeButton.setOnClickListener(this);
        bindButton = UiHelper.findView(contentView, R.id.btn_binding_submit);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_binding_send_code:
                requestVerifyCode();
                break;
            case R.id.btn_binding_submit:
                submitBinding();
                break;
            default:
                break;
        }
        // The keyboard is hidden after every click, including ids not handled above.
        UiHelper.hideSoftKeyboard(context, phoneEdit);
    }

    private void requestVerifyCode() {
        String phone = phoneEdit.getText().toString();
        // If the number fails the check, neither the countdown nor the request starts.
        if (formValidator.validatePhone(phone)) {
            // The countdown starts before the SMS request is sent, not after it succeeds.
            startCountDown();
            ApiRequests.sendSmsCode(phone, "bindphone", new PhoneBindingSendCallback(this, loadingHelper));
        }
    }

    /**
     * The nickname is the one the third-party platform gave at login. No avatar file is kept
     * for the platform icon, so none is sent.
     */
    private void submitBinding() {
        String phone = phoneEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();
        if (formValidator.validateBindingCode(phone, verifyCode)) {
            // A new dialog is made on each submit. The field keeps the latest one so onDestroy can
            // dismiss it.
            progressDialog = new LoadingDialog(this);
            progressDialog.show();
            // An empty string is sent when no third-party name was stored.
            String nickname = loginInfoPrefs.getString("login_info_username_3", "");
            File avatar = null;
            ApiRequests.bindPhone(phone, verifyCode, nickname, avatar,
                    new PhoneBindingLoginCallback(this, loadingHelper));
        }
    }

    /**
     * Cancelling the running timer first keeps two tasks from counting down at once when the code
     * is requested again.
     */
    private void startCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        countdown = 59;
        timer = new Timer();
        // The first run is immediate (delay 0), then one run every 1000 ms, starting from
        // countdown reset to 59.
        timer.schedule(new PhoneBindingCountdownTask(this), 0, 1000);
    }

    /**
     * Fills the resend-countdown string resource with the seconds text, for example "42". It is
     * static and package-visible, so it takes the activity whose resources it reads.
     */
    static String formatCountdownText(PhoneBindingActivity activity, String second) {
        return String.format(activity.getResources().getString(R.string.phone_binding_reSend_verifycod),
                second);
    }

    @Override
    protected void onDestroy() {
        // A java.util.Timer thread keeps running after the screen is gone unless it is cancelled
        // here.
        if (timer != null) {
            timer.cancel();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
