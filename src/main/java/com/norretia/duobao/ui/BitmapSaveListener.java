package com.norretia.duobao.ui;

import android.graphics.Bitmap;
import android.os.Environment;

import com.android.volley.Response;
import com.norretia.duobao.util.FileUtils2;

import java.io.IOException;

/**
 * Writes each downloaded bitmap to the external storage directory with path appended directly. The
 * path therefore needs its own leading separator. A null bitmap is skipped, and an IOException is
 * only printed.
 */
class BitmapSaveListener implements Response.Listener<Bitmap> {

    final MineFragment owner;
    final String path;

    BitmapSaveListener(MineFragment owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onResponse(Bitmap response) {
        if (response != null) {
            try {
                FileUtils2.saveBitmap(response, Environment.getExternalStorageDirectory() + path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
