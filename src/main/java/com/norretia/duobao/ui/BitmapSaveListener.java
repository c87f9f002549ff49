package com.norretia.duobao.ui;

import android.graphics.Bitmap;
import android.os.Environment;

import com.android.volley.Response;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.util.FileIoUtils;

import java.io.IOException;

/**
 * Writes each downloaded bitmap to the external storage directory with path appended directly. The
 * path therefore needs its own leading separator. A null bitmap is skipped, and an IOException is
 * only printed. The avatar URL the file was saved for is kept as "user_older_icon".
 */
class BitmapSaveListener implements Response.Listener<Bitmap> {

    final MineFragment owner;
    final String path;
    final String url;

    BitmapSaveListener(MineFragment owner, String path, String url) {
        this.owner = owner;
        this.path = path;
        this.url = url;
    }

    @Override
    public void onResponse(Bitmap response) {
        if (response != null) {
            try {
                FileIoUtils.saveBitmap(response, Environment.getExternalStorageDirectory() + path);
                PreferenceProvider.getDefaultPrefs().putString("user_older_icon", url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
