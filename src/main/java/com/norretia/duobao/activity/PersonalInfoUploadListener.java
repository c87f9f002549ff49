/*
 * Handles the server's reply after a new avatar image is uploaded for PersonalInfoActivity. A
 * reply with code 200 and data deletes the local image file and turns the returned avatar into a
 * full URL with SessionManager.getAvatarUrl. That URL is stored in AppState.loginInfo, the
 * login-info preferences and the saved session, then shown in avatarView. Any other reply only
 * shows a toast with the server message.
 */
package com.norretia.duobao.activity;

import android.os.Environment;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.model.UploadIconModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.FileIoUtils;
import com.norretia.duobao.util.SessionManager;
import com.norretia.duobao.util.UiHelper;

class PersonalInfoUploadListener extends JsonHttpListener<UploadIconModel> {

    final PersonalInfoActivity activity;
    final String imagePath;

    PersonalInfoUploadListener(PersonalInfoActivity personalInfoActivity, String imagePath) {
        this.activity = personalInfoActivity;
        this.imagePath = imagePath;
    }

    @Override
    protected void onSuccess(UploadIconModel resp) {
        handleUploadResult(resp);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        UiHelper.showToast(this.activity.context, "");
    }


    protected void handleUploadResult(UploadIconModel result) {
        if (result.getCode() != 200 || result.getData() == null) {
            // Concatenating with "" turns a null message into the text "null" rather than passing
            // null.
            UiHelper.showToast(this.activity.context, "" + result.getMsg());
            return;
        }
        // imagePath is appended straight to the storage directory's path string, so it must begin
        // with its own separator.
        FileIoUtils.deleteFile(Environment.getExternalStorageDirectory() + imagePath);
        AppState.loginInfo.setAvatar(SessionManager.getAvatarUrl(result.getData().getAvatar()));
        this.activity.loginInfoPrefs = PreferenceProvider.getLoginInfoPrefs();
        this.activity.loginInfoPrefs.putString("login_info_avatar", AppState.loginInfo.getAvatar());
        SessionManager.getInstance().saveLoginInfo();
        UiHelper.showToast(this.activity.context, "");
        this.activity.avatarView.setImageUrl(AppState.loginInfo.getAvatar());
    }
}
