/*
 * Login screen with two paths that both end in ApiRequests.login with a LoginCallback. The phone
 * path validates the form and sends the MD5 of the password with type "1". The QQ and WeChat paths
 * disable their button, open a loading dialog and ask ShareSDK for the platform user. Their
 * listener saves profile data, shows the avatar and posts the platform user id to loginHandler for
 * the login request. Fields the listeners touch are package-private for that reason.
 */
package com.norretia.duobao.activity;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.util.Md5Utils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.RoundImageView;
import com.norretia.duobao.widgets.dialog.LoadingDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 登录：手机号+密码，或QQ、微信授权登录
 */
public class UserLoginActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView loginButton;
    private TextView forgetPasswordText;
    private RoundImageView avatarView;
    /**
     * Package-private, like the dialog and prefs fields below, so the platform listeners in this
     * package can restore the click listener, close the dialog and write profile data.
     */
    View qqLoginButton;
    View wechatLoginButton;

    /**
     * Replaced by a new dialog on every login attempt. It stays null until the first attempt, and
     * onDestroy dismisses only the one held last.
     */
    LoadingDialog loadingDialog;
    SharedPrefsHelper loginPrefs;
    SharedPrefsHelper redBaoPrefs;
    SharedPrefsHelper loginInfoPrefs;

    /**
     * The platform listeners hand the platform user id over through this handler, which logs in
     * on the main thread.
     */
    Handler loginHandler = new UserLoginHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.ac_user_login_layout;
    }


    @Override
    public void initViews() {
        super.initViews();
        loginPrefs = PreferenceProvider.getDefaultPrefs();
        redBaoPrefs = PreferenceProvider.getRedBaoPrefs();
        loginInfoPrefs = PreferenceProvider.getLoginInfoPrefs();

        setHeaderTitleRes(R.string.login_title);
        setRightButtonText(R.string.login_register);
        // The header's right button is routed to this activity's onClick, where its id
        // head_comm_right_button opens registration.
        rightButton.setOnClickListener(this);
        phoneEdit = UiHelper.findView(contentView, R.id.et_login_phone);
        passwordEdit = UiHelper.findView(contentView, R.id.et_login_password);
        avatarView = UiHelper.findView(contentView, R.id.iv_login_avatar);
        loginButton = UiHelper.findView(contentView, R.id.btn_login);
        loginButton.setOnClickListener(this);
        forgetPasswordText = UiHelper.findView(contentView, R.id.tv_login_forget_password);
        forgetPasswordText.setOnClickListener(this);
        qqLoginButton = UiHelper.findView(contentView, R.id.iv_login_qq);
        qqLoginButton.setOnClickListener(this);
        wechatLoginButton = UiHelper.findView(contentView, R.id.iv_login_wechat);
        wechatLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_comm_right_button:
                openActivity(UserRegisterActivity.class);
                break;
            case R.id.tv_login_forget_password:
                openActivity(ResetPasswordActivity.class);
                break;
            case R.id.btn_login:
                // The keyboard is closed before validation, so it goes away even when the form is
                // rejected.
                UiHelper.hideSoftKeyboard(context, phoneEdit);
                phoneLogin();
                break;
            case R.id.iv_login_qq:
                // The listener is removed until the platform reports back, so a second tap cannot
                // start another authorisation.
                qqLoginButton.setOnClickListener(null);
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                Platform qq = ShareSDK.getPlatform("QQ");
                qq.setPlatformActionListener(new QqLoginListener(this));
                // showUser with null asks for the authorised user's own profile.
                // WechatLoginListener receives the same call's result in onComplete as
                // ACTION_USER_INFOR.
                qq.showUser(null);
                break;
            case R.id.iv_login_wechat:
                wechatLoginButton.setOnClickListener(null);
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                Platform wechat = ShareSDK.getPlatform("Wechat");
                wechat.setPlatformActionListener(new WechatLoginListener(this));
                wechat.showUser(null);
                break;
            default:
                break;
        }
    }

    /**
     * The password is sent as its MD5 hash, as on the reset-password screen. Type "1" is the
     * phone account.
     */
    private void phoneLogin() {
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // When validateLogin returns false, no dialog opens and no request is sent.
        if (formValidator.validateLogin(phone, password)) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            ApiRequests.login(phone, Md5Utils.md5(password), "1", new LoginCallback(this, loadingHelper));
        }
    }

    /**
     * Logs in with a platform user id. loginType is "3" for QQ and "2" for WeChat.
     */
    void thirdPartyLogin(String password, String openId, String... loginType) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        ApiRequests.login(openId, password, loginType[0], new LoginCallback(this, loadingHelper));
    }

    /**
     * Shows the platform avatar while the login request runs.
     */
    void updateAvatar(String url) {
        avatarView.setImageUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Null when no login was ever started. Dismissing here keeps the dialog from outliving the
        // activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
