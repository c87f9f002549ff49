/*
 * Settings screen with check-for-update, feedback, about and clear-cache entries. initViews binds
 * the rows, shows the app version from the package manager and the current image cache size, and
 * creates the UpdateChecker that the update row calls. Clearing the cache empties the image cache
 * and sets the size label to "0MB" without measuring again. formatCacheSize turns a byte count
 * into a label with two truncated decimals.
 */
package com.norretia.duobao.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.http.cache.ImageCacheManager;
import com.norretia.duobao.DuoBaoApplication;
import com.norretia.duobao.R;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.data.UpdateChecker;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

public class SettingActivity extends BaseActivity {
  private TextView checkUpdateView, feedbackView, aboutView, clearCacheView;
  private TextView versionView;
  private ImageView backButton;
  private TextView titleText;
  /**
   * Static, so it is computed once when the class loads, from the uid that is logged in at that
   * moment.
   */
  private static final String avatarFileName = AppState.loginInfo.getUid() + ".jpg";
  private static String avatarPath = "/duobao/" + avatarFileName;
  private TextView cacheSizeView;
  private UpdateChecker updateChecker;
  private SharedPrefsHelper defaultPrefs;

  @Override
  public int getLayoutId() {
    return R.layout.ac_setting_layout;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void initViews() {
    titleText = (TextView) findViewById(R.id.head_comm_central_title);
    backButton = (ImageView) findViewById(R.id.head_comm_back_image);
    checkUpdateView = (TextView) findViewById(R.id.tv_setting_check_update);
    feedbackView = (TextView) findViewById(R.id.tv_setting_feedback);
    aboutView = (TextView) findViewById(R.id.tv_setting_about);
    clearCacheView = (TextView) findViewById(R.id.tv_setting_clear_cache);
    versionView = (TextView) findViewById(R.id.setting_version);
    String versionName = "";
    try {
      // On NameNotFoundException the version label stays empty.
      versionName = ""
              + DuoBaoApplication.appContext.getPackageManager().getPackageInfo(
              DuoBaoApplication.appContext.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    versionView.setText(versionName);
    backButton.setOnClickListener(this);
    checkUpdateView.setOnClickListener(this);
    feedbackView.setOnClickListener(this);
    aboutView.setOnClickListener(this);
    clearCacheView.setOnClickListener(this);
    titleText.setText(getResources().getString(R.string.setting));
    updateChecker = new UpdateChecker(this, false);
    Long imageCacheSize = ImageCacheManager.getInstance(DuoBaoApplication.appContext).getCacheSize();
    cacheSizeView = (TextView) findViewById(R.id.tv_setting_clear_cache_size);
    cacheSizeView.setText(formatCacheSize(imageCacheSize));
    defaultPrefs = PreferenceProvider.getDefaultPrefs();
    setPadding(contentGroup);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.head_comm_back_image:
        StatsReporter.getInstance().reportPageDetail("", "", "101", "", false);
        finish();
        break;
      case R.id.tv_setting_check_update:
        StatsReporter.getInstance().reportPageDetail("", "", "103", "", false);
        updateChecker.checkUpdate();
        break;
      case R.id.tv_setting_feedback:
        StatsReporter.getInstance().reportPageDetail("", "", "102", "", false);
        openActivity(FeedbackActivity.class);
        break;
      case R.id.tv_setting_about:
        StatsReporter.getInstance().reportPageDetail("", "", "104", "", false);
        openActivity(AboutActivity.class);
        break;
      case R.id.tv_setting_clear_cache:
        StatsReporter.getInstance().reportPageDetail("", "", "106", "", false);
        ImageCacheManager.getInstance().clearCache();
        UiHelper.showToast(this, getResources().getString(R.string.setting_clean_suc));
        // The label is set directly instead of measuring the cache again.
        cacheSizeView.setText("0MB");
        break;
    }
  }

  public static String formatCacheSize(long ImageCacheSize) {
    // Each branch divides by its unit, takes the dot position from the plain string, and cuts a
    // copy padded with "000" two characters after the dot. The padding keeps the cut inside the
    // string when the quotient has one decimal: 1572864 bytes gives 1.5, padded to "1.5000", cut
    // to "1.50MB".
    if (ImageCacheSize >= 1073741824L) {
      // 1.0737418E9F is 2^30 as a float.
      String sizeWithBit = String.valueOf(((float) ImageCacheSize) / 1.0737418E9F);
      String cacheSize = ((float) ImageCacheSize) / 1.0737418E9F + "000";
      int selectDotIndex = sizeWithBit.indexOf(".");
      cacheSize = cacheSize.substring(0, selectDotIndex + 3) + "GB";
      return cacheSize;
    } else if (ImageCacheSize >= 1048576L) {
      String sizeWithBit = String.valueOf(((float) ImageCacheSize) / 1048576.0F);
      String sizeWithMb = ((float) ImageCacheSize) / 1048576.0F + "000";
      int selectDotIndex = sizeWithBit.indexOf(".");
      sizeWithMb = sizeWithMb.substring(0, selectDotIndex + 3) + "MB";
      return sizeWithMb;
    } else if (ImageCacheSize >= 1024L) {
      // Digits past the second decimal are dropped, not rounded: 2048 bytes gives "2.00KB", and a
      // quotient of 1.999 gives "1.99".
      String sizeWithBit = String.valueOf(((float) ImageCacheSize) / 1024.0F);
      String sizeWithKb = ((float) ImageCacheSize) / 1024.0F + "000";
      int selectDotIndex = sizeWithBit.indexOf(".");
      sizeWithKb = sizeWithKb.substring(0, selectDotIndex + 3) + "KB";
      return sizeWithKb;
    } else if (ImageCacheSize < 1024L) {
      // Negative sizes land here too because they are below 1024, so -5 gives "-5B"; 512 gives
      // "512B".
      return Long.toString(ImageCacheSize) + "B";
    } else if (ImageCacheSize < 0L) {
      return 0 + "B";
    }
    return null;
  }
}
