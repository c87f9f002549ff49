// Stands in for the app's forked Volley library (ui.NetworkImageView): an ImageView that shows the
// bitmap at a URL, loaded through an ImageLoader, and tells optional listeners about the result.
package com.android.volley.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class NetworkImageView extends ImageView {
    /** Told onProgress(-1, -1) when a load fails. */
    protected Response.ProgressListener mProgressListener;
    /** Given each loaded bitmap. */
    protected Response.Listener mGetBitmapListener;

    private String mUrl;
    private Request<Bitmap> mRequest;

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("unchecked")
    public void setImageUrl(final String url, ImageLoader imageLoader) {
        // A view reused for another URL drops the earlier load.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mRequest = imageLoader.get(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (!url.equals(mUrl)) {
                    return;
                }
                setImageBitmap(bitmap);
                if (mGetBitmapListener != null) {
                    mGetBitmapListener.onResponse(bitmap);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (url.equals(mUrl) && mProgressListener != null) {
                    mProgressListener.onProgress(-1, -1);
                }
            }
        });
    }
}
