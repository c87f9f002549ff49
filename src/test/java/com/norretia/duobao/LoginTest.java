/*
 * Login screen tests for phone and password, for two third-party platform buttons driven through
 * ShareSDK, and for binding a phone afterwards. ShareSDK.setIdentity sets what the platform hands
 * back when a button is clicked, and signInAs builds that identity from an open id. A new platform
 * account has no phone, so login continues to PhoneBindingActivity, and
 * bindPhoneAfterThirdPartyLogin completes it with the SMS code the stub server recorded.
 */
package com.norretia.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.norretia.duobao.activity.PhoneBindingActivity;
import com.norretia.duobao.activity.UserLoginActivity;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.model.CommonLoginInfoModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.SessionManager;
import com.norretia.duobao.widgets.dialog.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import stubs.server.StubServer;

/** E1-E4: logging in with a phone, with QQ or the other platform, and binding a phone after. */
public class LoginTest extends AppTestBase {

    private static void type(UserLoginActivity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void signInAs(String openId) {
        // The extra info carries an avatar URL under figureurl_qq_1. The nickname is "nick" plus
        // the open id, so "qq-2" gives the "nickqq-2" that the binding test checks.
        HashMap<String, Object> info = new HashMap<>();
        info.put("figureurl_qq_1", "http://img.example/qq.png");
        ShareSDK.setIdentity(new PlatformDb("tok", "m", "http://img.example/icon.png", openId, "nick" + openId), info);
    }

    @Test
    public void loginWithPhone() {
        signUp("13800000001", "secret1");
        // An empty login model makes the screen start with nobody logged in in memory, even though
        // signUp logged the user in.
        AppState.loginInfo = new CommonLoginInfoModel();
        UserLoginActivity login = launch(UserLoginActivity.class);
        type(login, R.id.et_login_phone, "13800000001");
        // With a phone but no password, login only shows a toast and the screen stays open.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.toast_password_no_empty), lastToast());
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_password, "secret1");
        click(login, R.id.btn_login);
        // The registration saved a login already, so the screen closing tells that the answer came.
        waitUntil(login::isFinishing);
        assertEquals("13800000001", AppState.loginInfo.getPhone());
        // The passwords went over TLS.
        assertTrue(StubServer.tlsPaths().containsAll(List.of("/v1/account/regist", "/v1/account/login")));
    }

    @Test
    public void loginWithQq() {
        // The platform's user info here has no avatar.
        ShareSDK.setIdentity(new PlatformDb("tok", "m", "http://img.example/icon.png", "qq-1", "nickqq-1"), null);
        UserLoginActivity login = launch(UserLoginActivity.class);
        click(login, R.id.iv_login_qq);
        waitUntil(() -> !TextUtils.isEmpty(AppState.loginInfo.getToken()));
        // The platform nickname is saved in the login prefs under login_info_username_3.
        assertEquals("nickqq-1", PreferenceProvider.getLoginInfoPrefs().getString("login_info_username_3", ""));
        // The new platform account has no phone yet, so the app asks for one.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneBindingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginWithOtherPlatform() {
        // Without an identity the platform reports a cancel: no login, and the button works again.
        ShareSDK.setIdentity(null, null);
        // The login prefs outlive a test method (singleton helpers); cleared as a log-out does.
        SessionManager.getInstance().clearLoginState();
        UserLoginActivity login = launch(UserLoginActivity.class);
        click(login, R.id.iv_login_wechat);
        // After the cancel there is no token, and no LoadingDialog is left showing.
        assertTrue(TextUtils.isEmpty(AppState.loginInfo.getToken()));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));

        signInAs("wx-1");
        click(login, R.id.iv_login_wechat);
        waitUntil(() -> !TextUtils.isEmpty(AppState.loginInfo.getToken()));
        // A platform login fills in the uid as well as the token.
        assertFalse(TextUtils.isEmpty(AppState.loginInfo.getUid()));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneBindingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bindPhoneAfterThirdPartyLogin() {
        signInAs("qq-2");
        UserLoginActivity login = launch(UserLoginActivity.class);
        click(login, R.id.iv_login_qq);
        waitUntil(() -> !TextUtils.isEmpty(AppState.loginInfo.getToken()));
        PhoneBindingActivity bind = follow(login, PhoneBindingActivity.class);
        ((EditText) bind.findViewById(R.id.et_binding_phone)).setText("13800000002");
        click(bind, R.id.tv_binding_send_code);
        // The code is read from the server once it has one for this phone, and then typed into the
        // form.
        waitUntil(() -> StubServer.lastSmsCode("13800000002") != null);
        ((EditText) bind.findViewById(R.id.et_binding_verifycode)).setText(StubServer.lastSmsCode("13800000002"));
        click(bind, R.id.btn_binding_submit);
        waitUntil(AppHelper::isUserLoggedIn);
        assertEquals("13800000002", AppState.loginInfo.getPhone());
        // After binding, the user name stays the platform nickname while the phone becomes the
        // bound one.
        assertEquals("nickqq-2", AppState.loginInfo.getUname());
        assertTrue(bind.isFinishing());
    }
}
