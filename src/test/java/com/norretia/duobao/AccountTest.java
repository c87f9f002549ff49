/*
 * Robolectric tests that drive the account screens against StubServer, with the inherited launch,
 * click, follow, waitUntil and lastToast helpers doing the screen work. Most scenarios first sign
 * up their own phone number, so no two tests share an account, then check AppState.loginInfo, the
 * saved preferences and the newest toast. Verification codes are read from StubServer.lastSmsCode
 * once waitUntil sees one was sent. The avatar helpers write a real PNG to the cache directory and
 * build synthetic multi-touch events. formRulesTheScreensRestOn calls FormValidator directly and
 * checks the toast each rejection shows.
 */
package com.norretia.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norretia.duobao.activity.CutImageActivity;
import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.activity.PersonalInfoActivity;
import com.norretia.duobao.activity.ResetPasswordActivity;
import com.norretia.duobao.activity.ReviseNameActivity;
import com.norretia.duobao.activity.UserLoginActivity;
import com.norretia.duobao.activity.UserRegisterActivity;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.model.CommonLoginInfoModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.FormValidator;
import com.norretia.duobao.widgets.CutImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** E5-E10: register, reset the password, the account summary, avatar, nickname, log out. */
public class AccountTest extends AppTestBase {

    /**
     * Sets the field's text directly, without key events.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void register() {
        UserRegisterActivity register = launch(UserRegisterActivity.class);
        type(register, R.id.register_edit_phone_num, "13800000005");
        click(register, R.id.tv_password_right);
        // Polls because the code only exists once the send-code request has reached the stub.
        waitUntil(() -> StubServer.lastSmsCode("13800000005") != null);
        type(register, R.id.register_edit_verifycode, StubServer.lastSmsCode("13800000005"));
        type(register, R.id.register_edit_password, "secret5");
        ((CheckBox) register.findViewById(R.id.cb_register_agree)).setChecked(true);
        click(register, R.id.register_submit);
        // Being logged in shows that the register request finished; the toast and the next screen
        // are checked after it.
        waitUntil(AppHelper::isUserLoggedIn);
        assertEquals("13800000005", AppState.loginInfo.getPhone());
        assertEquals(register.getString(R.string.toast_register_success), lastToast());
        Intent next = shadowOf(register).getNextStartedActivity();
        // A new account is sent on to the personal info screen.
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void resetForgottenPassword() {
        signUp("13800000006", "oldpass");
        // Replaces the login info that signUp left with an empty one before the login screen
        // opens.
        AppState.loginInfo = new CommonLoginInfoModel();
        UserLoginActivity login = launch(UserLoginActivity.class);
        click(login, R.id.tv_login_forget_password);
        ResetPasswordActivity reset = follow(login, ResetPasswordActivity.class);
        type(reset, R.id.register_edit_phone_num, "13800000006");
        click(reset, R.id.tv_password_right);
        waitUntil(() -> StubServer.lastSmsCode("13800000006") != null);
        type(reset, R.id.register_edit_verifycode, StubServer.lastSmsCode("13800000006"));
        type(reset, R.id.register_edit_password, "newpass");
        click(reset, R.id.register_submit);
        // The reset screen closing is the sign of success.
        waitUntil(reset::isFinishing);
        assertEquals(reset.getString(R.string.toast_reset_password_success), lastToast());

        // Back on the same login screen, the new password must log in; the screen closing is the
        // only check.
        type(login, R.id.et_login_phone, "13800000006");
        type(login, R.id.et_login_password, "newpass");
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
    }

    @Test
    public void accountSummaryOnMine() {
        signUp("13800000007", "secret7");
        // Set after sign-up, so the Mine tab has to fetch the balance to show it.
        StubServer.setBalance("13800000007", 42);
        MainActivity main = launch(MainActivity.class);
        // Index 4 selects the tab whose views the assertions read.
        main.currentTab = 4;
        main.showCurrentTab();
        waitUntil(() -> text(main, R.id.tv_me_account_balance).contains("42"));
        assertEquals(AppState.loginInfo.getUname(), text(main, R.id.tv_me_user_name));
        // The balance is also kept as a string in the login-info preferences.
        assertEquals("42", PreferenceProvider.getLoginInfoPrefs().getString("login_info_balance", ""));
    }

    @Test
    public void changeAvatar() throws Exception {
        signUp("13800000008", "secret8");
        PersonalInfoActivity info = launch(PersonalInfoActivity.class);
        // Two colours give two different uploads, so the second pass checks that a changed avatar
        // replaces the saved one.
        for (int color : new int[] {Color.BLUE, Color.RED}) {
            uploadAvatar(info, color);
            // The Mine tab fetches each new avatar by its own URL and keeps the URL it saved the file for.
            MainActivity main = launch(MainActivity.class);
            main.currentTab = 4;
            main.showCurrentTab();
            waitUntil(() -> AppState.loginInfo.getAvatar().equals(
                    PreferenceProvider.getDefaultPrefs().getString("user_older_icon", "")));
        }
    }

    /** A 300x400 picture of this colour, as the gallery hands it over. */
    static Uri picture(int color) throws Exception {
        // The same file name is reused, so each call overwrites the last picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(picture);
    }

    /** Touch points x, y, x, y… of the fingers down, by pointer index. */
    static MotionEvent touch(int action, float... xy) {
        // An odd trailing value is dropped by the integer division; touch(ACTION_MOVE, 100, 230)
        // builds one pointer at (100, 230).
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, so the finger that stays down keeps id 0.
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Down and event times 0, no meta or button state, precision 1 in x and y, device 0, no
        // edge flags, source 0 and flags 0.
        return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The crop after a pinch in which both fingers moved down, one lifted and the other held. */
    @Test
    public void cropAfterPinch() throws Exception {
        CutImageActivity cut = launch(CutImageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CutImageActivity.class).setData(picture(Color.BLUE)));
        CutImageView crop = cut.findViewById(R.id.cut_image_view);
        // The clip's y before the gesture, compared again at the end.
        int top = crop.getClipBitmap().getY();
        // Pointer index 1 shifted into the action's index bits, naming the second finger as the
        // one that goes down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        crop.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        crop.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 100, 200, 200, 200));
        // Both fingers move 30 px down together, so the 100 px gap between them stays the same.
        crop.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 230, 200, 230));
        crop.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 100, 230, 200, 230));
        // The held finger repeats its last point; the clip's y must still equal its start even
        // though both fingers moved 30 px down.
        crop.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 230));
        assertEquals(top, crop.getClipBitmap().getY());
    }

    /** Picks a picture of this colour, crops it and sends it as the new avatar. */
    static void uploadAvatar(PersonalInfoActivity info, int color) throws Exception {
        click(info, R.id.rl_personal_avatar);
        // The avatar row opens a popup whose pick button sends the gallery request.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pickPhotoBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivers the gallery's reply, after which the screen sends the crop request that is read
        // next.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(color)));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The crop screen gets the exact intent the screen sent; its confirm button returns the
        // cut file's path as urlpath.
        CutImageActivity cut = launch(CutImageActivity.class, crop.intent);
        click(cut, R.id.measurebutton);
        Intent cropped = shadowOf(cut).getResultIntent();
        String cutPath = cropped.getStringExtra("urlpath");
        assertTrue(new File(cutPath).exists());

        // Read before the crop result is delivered, so the wait below can see the avatar URL
        // change.
        String before = AppState.loginInfo.getAvatar();
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        waitUntil(() -> !before.equals(AppState.loginInfo.getAvatar()));
        assertEquals(AppState.loginInfo.getAvatar(),
                PreferenceProvider.getLoginInfoPrefs().getString("login_info_avatar", ""));
        // The temporary cut file is gone once the upload has finished.
        assertFalse(new File(cutPath).exists());
    }

    @Test
    public void changeNickname() {
        signUp("13800000009", "secret9");
        PersonalInfoActivity info = launch(PersonalInfoActivity.class);
        click(info, R.id.rl_personal_nickname);
        ReviseNameActivity revise = follow(info, ReviseNameActivity.class);
        // Sixteen characters, one more than the limit the message names; the rejection toast
        // appears at once, with no wait.
        type(revise, R.id.et_revise_name, "一二三四五六七八九十一二三四五六");
        click(revise, R.id.btn_revise_name_save);
        assertEquals(revise.getString(R.string.revise_nickname_fail_limit_15), lastToast());

        // Twelve characters of mixed Chinese and Latin are accepted.
        type(revise, R.id.et_revise_name, "夺宝达人abcdefgh");
        click(revise, R.id.btn_revise_name_save);
        waitUntil(revise::isFinishing);
        assertEquals(revise.getString(R.string.revise_nickname_suc), lastToast());
        assertEquals("夺宝达人abcdefgh", AppState.loginInfo.getUname());
        assertEquals("夺宝达人abcdefgh", PreferenceProvider.getLoginInfoPrefs().getString("login_info_uname", ""));
    }

    @Test
    public void logOut() {
        signUp("13800000010", "secret10");
        PersonalInfoActivity info = launch(PersonalInfoActivity.class);
        click(info, R.id.btn_personal_logout);
        // Logging out takes effect at once, so these checks need no wait.
        assertFalse(AppHelper.isUserLoggedIn());
        assertTrue(info.isFinishing());
        assertEquals("", PreferenceProvider.getLoginInfoPrefs().getString("login_info_token", ""));
        // The default is true, so this passes only if false was written.
        assertFalse(PreferenceProvider.getDefaultPrefs().getBoolean("should_auto_login", true));
        MainActivity main = launch(MainActivity.class);
        main.currentTab = 4;
        main.showCurrentTab();
        // Once logged out, the Mine tab shows the login prompt in place of a user name.
        waitUntil(() -> text(main, R.id.tv_me_user_name).equals(main.getString(R.string.my_click_login_text)));
    }

    @Test
    public void formRulesTheScreensRestOn() {
        FormValidator v = FormValidator.getInstance();
        rejects(() -> v.validateLogin("", ""), R.string.toast_input_phone_and_password);
        rejects(() -> v.validateLogin("", "secret1"), R.string.toast_phone_num_no_empty);
        // A ten-digit number starting with 2 fails the phone rule.
        rejects(() -> v.validateLogin("2380000000", "secret1"), R.string.toast_phone_num_no_legal);
        // The password bounds: 5 characters is too short and the 17 characters on the next line
        // are too many.
        rejects(() -> v.validateLogin("13800000000", "abc12"), R.string.toast_password_bigger_6);
        rejects(() -> v.validateLogin("13800000000", "abcdefghi12345678"), R.string.toast_password_little_16);
        // Eight characters, within the bounds, but with a space, so only the character check
        // fails.
        rejects(() -> v.validateLogin("13800000000", "secret 1"), R.string.toast_password_no_legal);
        assertTrue(v.validateLogin("13800000000", "abc123"));
        // An unticked agreement is rejected even when every other field is valid.
        rejects(() -> v.validateRegister(false, "123456", "secret1", "13800000000"), R.string.register_must_read_law);
        rejects(() -> v.validateRegister(true, "", "secret1", "13800000000"), R.string.toast_vertify_code_no_empty);
        assertTrue(v.validateRegister(true, "123456", "secret1", "13800000000"));
        rejects(() -> v.validateBindingCode("", ""), R.string.phone_binding_input_phone_and_code);
        // Seven digits fail the phone rule here too.
        rejects(() -> v.validateBindingCode("1380000", "123456"), R.string.toast_phone_num_no_legal);
    }

    private static void rejects(BooleanSupplier check, int toast) {
        // A rejection must both return false and leave its own message as the newest toast.
        assertFalse(check.getAsBoolean());
        assertEquals(RuntimeEnvironment.getApplication().getString(toast), lastToast());
    }
}
