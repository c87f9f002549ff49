/*
 * Resets the account password in two steps. A tap on the code button validates the phone, starts a
 * countdown and requests an SMS code. The submit button validates phone, code and password, shows
 * a loading dialog and sends the MD5 hash of the password. The countdown runs on a java.util.Timer
 * with a task built from this activity, and countDownSeconds goes back to 59 on each start.
 * onDestroy dismisses the loading dialog so it does not outlive the activity.
 */
package com.norretia.duobao.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.FormValidator;
import com.norretia.duobao.util.Md5Utils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.dialog.LoadingDialog;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordActivity extends BaseActivity {

  TextView getCodeButton;
  EditText phoneEdit;
  private EditText verifyCodeEdit;
  private EditText passwordEdit;
  private TextView submitButton;

  LoadingDialog loadingDialog;

  Timer countDownTimer;
  private TimerTask countDownTask;
  int countDownSeconds = 59;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UiHelper.findView(contentView, R.id.tv_password_right);
    phoneEdit = UiHelper.findView(contentView, R.id.register_edit_phone_num);
    passwordEdit = UiHelper.findView(contentView, R.id.register_edit_password);
    verifyCodeEdit = UiHelper.findView(contentView, R.id.register_edit_verifycode);
    submitButton = UiHelper.findView(contentView, R.id.register_submit);
    submitButton.setOnClickListener(this);
    setHeaderTitleRes(R.string.reset_password);
    UiHelper.findView(contentView, R.id.head_comm_right_button).setVisibility(View.GONE);
    getCodeButton = UiHelper.findView(contentView, R.id.tv_password_right);
    getCodeButton.setOnClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so a stored phone number overwrites whatever is in the field.
    String phone = AppState.loginInfo.getPhone();
    if (!TextUtils.isEmpty(phone)) {
      phoneEdit.setText(phone);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.ac_layout_reset_password_activity;
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.tv_password_right:
        requestVerifyCode();
        break;
      case R.id.register_submit:
        submitReset();
        break;
    }
    //    调用该方法，隐藏输入法
    UiHelper.hideSoftKeyboard(context, phoneEdit);
  }

  /**
   * 请求验证码
   */
  private void requestVerifyCode() {
    String phone = phoneEdit.getText().toString();
    if (FormValidator.getInstance().validatePhone(phone)) {
      // The countdown starts before the request is sent, as soon as the phone number passes
      // validation.
      startCountDown();
      ResetPasswordSendCallback callback =
          new ResetPasswordSendCallback(this, Objects.requireNonNull(loadingHelper));
      ApiRequests.sendSmsCode(phone, "password", callback);
    }
  }

  private void submitReset() {
    String phone = phoneEdit.getText().toString();
    String verifyCode = verifyCodeEdit.getText().toString();
    String password = passwordEdit.getText().toString();
    // The leading true is passed to the shared register validator.
    if (FormValidator.getInstance().validateRegister(true, verifyCode, password, phone)) {
      loadingDialog = new LoadingDialog(this);
      loadingDialog.show();
      ResetPasswordCallback callback =
          new ResetPasswordCallback(this, Objects.requireNonNull(loadingHelper));
      String md5Pass = Md5Utils.md5(password);
      // The same hash fills both password arguments.
      ApiRequests.resetPassword(phone, verifyCode, md5Pass, md5Pass, callback);
    }
  }

  /**
   * 开始倒计时
   */
  private void startCountDown() {
    // Cancelling any earlier timer and task first stops a second tap from running two countdowns
    // at once.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    if (countDownTask != null) {
      countDownTask.cancel();
      countDownTask = null;
    }
    countDownSeconds = 59;
    countDownTimer = new Timer();
    countDownTask = new ResetPasswordCountdownTask(this);
    // The task runs with no initial delay, then every 1000 ms.
    countDownTimer.schedule(countDownTask, 0, 1000);
  }

  private final int successCode = 1;
  private final int failureCode = 0;

  @SuppressLint("HandlerLeak")
  Handler countDownHandler = new ResetPasswordCountdownHandler(this);

  @Override
  protected void onDestroy() {
    // The dialog exists only after a submit has passed validation, hence the null check.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    super.onDestroy();
  }

  /**
   * Fills the resend label resource with the given seconds text.
   */
  String formatResendHint(String second) {
    return String.format(getResources().getString(R.string.phone_binding_reSend_verifycod),
        second);
  }
}
