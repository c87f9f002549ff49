/*
 * Shows the logged-in user's avatar, nickname and phone from AppState.loginInfo and lets the user
 * change the avatar, edit the nickname or log out. Changing the avatar chains three activity
 * results: camera or gallery, then CutImageActivity for cropping, then an upload of the cropped
 * file with PersonalInfoUploadListener. onClick handles both the screen's rows and the buttons of
 * the photo popup (takePhotoBtn, pickPhotoBtn, cancelBtn).
 */
package com.norretia.duobao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.state.PayConstants;
import com.norretia.duobao.util.BitmapFileUtils;
import com.norretia.duobao.util.SessionManager;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.PickPhotoPopup;
import com.norretia.duobao.widgets.RoundImageView;

import java.io.File;

/**
 * 个人资料：头像、昵称、手机号，退出登录
 */
public class PersonalInfoActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult tells apart, so each value must differ from the others.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    private static final int REQUEST_CUT_IMAGE = 3;

    RoundImageView avatarView;
    private TextView nicknameText;
    private TextView phoneText;
    private PickPhotoPopup pickPhotoPopup;
    SharedPrefsHelper loginInfoPrefs;

    @Override
    public int getLayoutId() {
        return R.layout.ac_personal_info_layout;
    }


    @Override
    public void initViews() {
        super.initViews();
        setHeaderTitleRes(R.string.personal_info_title);
        avatarView = UiHelper.findView(contentView, R.id.iv_personal_avatar);
        nicknameText = UiHelper.findView(contentView, R.id.tv_personal_nickname);
        phoneText = UiHelper.findView(contentView, R.id.tv_personal_phone);
        UiHelper.findView(contentView, R.id.rl_personal_avatar).setOnClickListener(this);
        UiHelper.findView(contentView, R.id.rl_personal_nickname).setOnClickListener(this);
        UiHelper.findView(contentView, R.id.btn_personal_logout).setOnClickListener(this);
    }

    /**
     * ReviseNameActivity changes the nickname in AppState.loginInfo, so the rows are filled again
     * on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // An empty or null avatar URL leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(AppState.loginInfo.getAvatar())) {
            avatarView.setImageUrl(AppState.loginInfo.getAvatar());
        }
        nicknameText.setText(AppState.loginInfo.getUname());
        phoneText.setText(AppState.loginInfo.getPhone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_personal_avatar:
                // A new popup is made on each tap. The field keeps the latest one so that its
                // buttons and onDestroy can dismiss it.
                pickPhotoPopup = new PickPhotoPopup(this, this);
                pickPhotoPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.takePhotoBtn:
                // These button ids only come from the popup shown by the avatar row, so
                // pickPhotoPopup is already set when they arrive.
                pickPhotoPopup.dismiss();
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
                break;
            case R.id.pickPhotoBtn:
                pickPhotoPopup.dismiss();
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO);
                break;
            case R.id.cancelBtn:
                pickPhotoPopup.dismiss();
                break;
            case R.id.rl_personal_nickname:
                openActivity(ReviseNameActivity.class);
                break;
            case R.id.btn_personal_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * The login prefs are cleared and auto-login is switched off. MineFragment resets the rest of
     * the login info (clearUserData) when it next loads as logged out.
     */
    private void logout() {
        SessionManager.getInstance().clearLoginState();
        PreferenceProvider.getDefaultPrefs().putBoolean(PayConstants.SHOULD_AUTO_LOGIN, false);
        // Token and uid are also blanked in memory, so code reading AppState.loginInfo sees no
        // session before the finish.
        AppState.loginInfo.setToken("");
        AppState.loginInfo.setUid("");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are dropped for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // The camera returns a small bitmap; it is saved so the crop screen can load it
                // by Uri.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                if (photo != null) {
                    // An empty or null path means the save failed, and the flow stops without
                    // opening the crop screen.
                    String photoPath = BitmapFileUtils.saveBitmap(this, "tempphoto.jpg", photo);
                    if (!TextUtils.isEmpty(photoPath)) {
                        openCutImage(Uri.fromFile(new File(photoPath)));
                    }
                }
                break;
            case REQUEST_PICK_PHOTO:
                // A pick that returns no content Uri is ignored.
                if (data.getData() != null) {
                    openCutImage(data.getData());
                }
                break;
            case REQUEST_CUT_IMAGE:
                // CutImageActivity returns the cropped file's absolute path in the "urlpath"
                // extra. Without that path, nothing is uploaded.
                String cutPath = data.getStringExtra("urlpath");
                if (!TextUtils.isEmpty(cutPath)) {
                    // The listener deletes the file by its path under external storage.
                    String relativePath = cutPath.substring(
                            Environment.getExternalStorageDirectory().getPath().length());
                    // Example: with the storage root at /storage/emulated/0, the path
                    // /storage/emulated/0/crop.jpg gives /crop.jpg as relativePath. The substring
                    // requires cutPath to start with that root.
                    ApiRequests.uploadAvatar(new File(cutPath),
                            new PersonalInfoUploadListener(this, relativePath));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the image Uri to the crop screen as intent data. Its result comes back as
     * REQUEST_CUT_IMAGE.
     */
    private void openCutImage(Uri imageUri) {
        Intent intent = new Intent(this, CutImageActivity.class);
        intent.setData(imageUri);
        startActivityForResult(intent, REQUEST_CUT_IMAGE);
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity goes so its window does not outlive the
        // activity.
        if (pickPhotoPopup != null) {
            pickPhotoPopup.dismiss();
        }
        super.onDestroy();
    }
}
