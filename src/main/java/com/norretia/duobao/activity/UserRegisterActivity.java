/*
 * Phone registration in two steps. The resend button validates the phone, starts a 59-second
 * countdown and requests an SMS code. The submit button validates agreement, code, password and
 * phone, then registers with the MD5 of the password. The countdown runs on a Timer whose
 * RegisterCountdownTask reports each second to countDownHandler. The timer, the seconds counter,
 * resendButton and formatResendHint are package-private so those helpers can reach them.
 */
package com.norretia.duobao.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.util.Md5Utils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.dialog.LoadingDialog;

import java.util.Timer;

/**
 * 手机号注册：短信验证码、密码、同意用户协议
 */
public class UserRegisterActivity extends BaseActivity {

    TextView resendButton;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private EditText passwordEdit;
    private CheckBox agreeCheckBox;
    private TextView submitButton;

    LoadingDialog loadingDialog;
    SharedPrefsHelper loginPrefs;
    SharedPrefsHelper redBaoPrefs;

    /**
     * Null until the first code request. Each restart cancels the old timer before replacing it,
     * and onDestroy cancels the current one.
     */
    Timer countDownTimer;
    /**
     * Set back to 59 each time the countdown starts.
     */
    int countDownSeconds = 59;

    @SuppressLint("HandlerLeak")
    Handler countDownHandler = new RegisterCountdownHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.ac_user_register_layout;
    }


    @Override
    public void initViews() {
        super.initViews();
        loginPrefs = PreferenceProvider.getDefaultPrefs();
        redBaoPrefs = PreferenceProvider.getRedBaoPrefs();
        setHeaderTitleRes(R.string.register_title);
        phoneEdit = UiHelper.findView(contentView, R.id.register_edit_phone_num);
        verifyCodeEdit = UiHelper.findView(contentView, R.id.register_edit_verifycode);
        passwordEdit = UiHelper.findView(contentView, R.id.register_edit_password);
        agreeCheckBox = UiHelper.findView(contentView, R.id.cb_register_agree);
        resendButton = UiHelper.findView(contentView, R.id.tv_password_right);
        resendButton.setOnClickListener(this);
        submitButton = UiHelper.findView(contentView, R.id.register_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_password_right:
                requestVerifyCode();
                break;
            case R.id.register_submit:
                submitRegister();
                break;
            default:
                break;
        }
        // Runs after every click, including ids that match no case.
        UiHelper.hideSoftKeyboard(context, phoneEdit);
    }

    private void requestVerifyCode() {
        String phone = phoneEdit.getText().toString();
        if (formValidator.validatePhone(phone)) {
            // The countdown starts before the request is sent and does not wait for its result.
            startCountDown();
            ApiRequests.sendSmsCode(phone, "regist", new RegisterSendCallback(this, loadingHelper));
        }
    }

    private void submitRegister() {
        String phone = phoneEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // The argument order is agreement, code, password, phone, which is not the order of the
        // form fields.
        if (formValidator.validateRegister(agreeCheckBox.isChecked(), verifyCode, password, phone)) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            // The phone number also goes to RegisterCallback, so the reply handler has it without
            // reading the form again.
            ApiRequests.register(phone, verifyCode, Md5Utils.md5(password),
                    new RegisterCallback(this, loadingHelper, phone));
        }
    }

    /**
     * RegisterCountdownTask runs on the Timer's thread every second and reports to
     * countDownHandler.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownSeconds = 59;
        countDownTimer = new Timer();
        // A delay of 0 gives the first tick at once, then one every 1000 ms.
        countDownTimer.schedule(new RegisterCountdownTask(this), 0, 1000);
    }

    /**
     * The resource string is used as a format pattern. The seconds text, e.g. "59", appears only
     * if the pattern holds a string placeholder.
     */
    String formatResendHint(String second) {
        return String.format(getResources().getString(R.string.phone_binding_reSend_verifycod),
                second);
    }

    @Override
    protected void onDestroy() {
        // Without this, the Timer thread would keep ticking and reporting after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
