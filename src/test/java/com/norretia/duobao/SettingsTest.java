/*
 * Drives the settings screen end to end under Robolectric: it opens settings from the Mine tab,
 * checks for an update and lets UpdateService download the APK and hand it to an installer, clears
 * the image cache, sends feedback, and opens About. Each test launches its own activity through
 * the AppTestBase helpers. It then asserts on visible text, toasts, started intents or StubServer
 * state rather than on activity internals.
 */
package com.norretia.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.http.cache.ImageCacheManager;
import com.norretia.duobao.activity.AboutActivity;
import com.norretia.duobao.activity.FeedbackActivity;
import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.activity.SettingActivity;
import com.norretia.duobao.service.UpdateService;
import com.norretia.duobao.widgets.dialog.SelfUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.server.StubServer;

public class SettingsTest extends AppTestBase {

    @Test
    public void openSettingsFromMine() {
        MainActivity main = launch(MainActivity.class);
        // The tab index is set and showCurrentTab called directly, so the Mine tab comes up
        // without tapping the tab bar; tv_setting is clicked on that tab.
        main.currentTab = 4;
        main.showCurrentTab();
        click(main, R.id.tv_setting);
        SettingActivity setting = follow(main, SettingActivity.class);
        assertEquals("1.0", text(setting, R.id.setting_version));
        // The expected label is built with the activity's own static formatCacheSize from the live
        // cache size, so this checks that the screen shows the current size, not how it is
        // formatted.
        assertEquals(SettingActivity.formatCacheSize(ImageCacheManager.getInstance().getCacheSize()),
                text(setting, R.id.tv_setting_clear_cache_size));
    }

    @Test
    public void checkUpdateAndDownloadIt() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.tv_setting_check_update);
        // The update dialog appears only after the check-update response arrives, so the test
        // polls for it rather than reading the latest dialog at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SelfUpdateDialog);
        SelfUpdateDialog dialog = (SelfUpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题\n优化购买流程", ((TextView) dialog.findViewById(R.id.update_info)).getText().toString());
        dialog.findViewById(R.id.update_update).performClick();
        assertEquals("开始下载", lastToast());

        // Tapping update only records the service start intent; Robolectric does not run services
        // by itself, so the test builds UpdateService from that same intent and calls startCommand
        // with flags 0 and start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        // The download ends with the service stopping itself, and only then are downloadFile and
        // the install intent both in place.
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        File apk = service.downloadFile;
        // The file name, its place under external storage and its byte length all follow from the
        // update the stub server offers.
        assertEquals("com.norretia.duobao9.9.0.apk", apk.getName());
        assertTrue(apk.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertEquals(4096, apk.length());
        // The install intent is started through the application, so it is read from the
        // application shadow, not from an activity.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void clearImageCache() {
        // An 8x8 ARGB bitmap is cached first so the size is above zero; otherwise the zero checks
        // below would pass without any clearing.
        ImageCacheManager.getInstance().putBitmap("http://img.example/a.png",
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertTrue(ImageCacheManager.getInstance().getCacheSize() > 0);
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.tv_setting_clear_cache);
        assertEquals("缓存已清除", lastToast());
        // The size label is refreshed on the same screen right after clearing, without relaunching
        // the activity.
        assertEquals("0MB", text(setting, R.id.tv_setting_clear_cache_size));
        assertEquals(0L, (long) ImageCacheManager.getInstance().getCacheSize());
    }

    @Test
    public void sendFeedback() {
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.tv_setting_feedback);
        FeedbackActivity feedback = follow(setting, FeedbackActivity.class);
        click(feedback, R.id.head_comm_right_button);
        // With both fields empty, submit is refused with a toast and the activity stays open.
        assertEquals("反馈内容和联系方式不能为空", lastToast());

        ((EditText) feedback.findViewById(R.id.feedback_des_edittext)).setText("希望多些 商品 & 优惠");
        ((EditText) feedback.findViewById(R.id.feedback_contact_edittext)).setText("13800000001");
        click(feedback, R.id.head_comm_right_button);
        // Submitting is asynchronous and the activity finishes only after the server accepts, so
        // wait for that before reading the toast and the stored row.
        waitUntil(feedback::isFinishing);
        assertEquals("反馈提交成功，谢谢您的建议", lastToast());
        // Each stored feedback row is a string array; index 1 holds the contact and index 2 the
        // text, which keeps its spaces and ampersand through the request.
        String[] stored = StubServer.feedback().get(0);
        assertEquals("13800000001", stored[1]);
        assertEquals("希望多些 商品 & 优惠", stored[2]);
    }

    @Test
    public void about() {
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.tv_setting_about);
        AboutActivity about = follow(setting, AboutActivity.class);
        assertEquals("1.0 For Android", text(about, R.id.about_copyright_version));
    }
}
