/*
 * A network image view whose height can follow its width by a fixed ratio, and whose scale and
 * alpha accessors also work below Honeycomb through ViewCompat. Both setImageUrl variants load
 * through the shared ImageLoader from ImageCacheManager.
 */
package com.norretia.duobao.widgets;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

import com.android.volley.Response;
import com.android.volley.http.cache.ImageCacheManager;
import com.android.volley.ui.NetworkImageView;

public class HttpImageView extends NetworkImageView {
    /**
     * Height divided by width, read from the height_width_ratio XML attribute with no namespace; 0
     * when absent.
     */
    private float heightWidthRatio;
    /**
     * Read from can_set_height; only when it is true does onMeasure override the height.
     */
    private boolean canSetHeight;

    public HttpImageView(Context context) {
        this(context, null);
    }

    public HttpImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HttpImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            heightWidthRatio = attrs.getAttributeFloatValue(null, "height_width_ratio", 0.0f);
            canSetHeight = attrs.getAttributeBooleanValue(null, "can_set_height", false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height of width times ratio, truncated: width 720 and ratio 0.5 give
        // 360. With the flag on and no ratio, the height becomes 0.
        if (canSetHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * heightWidthRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImageUrl(String url) {
        // Stores the URL as the view's tag before loading.
        setTag(url);
        super.setImageUrl(url, ImageCacheManager.getInstance(getContext()).getImageLoader());
    }

    public void setImageUrlWithListeners(String url, Response.ProgressListener progressListener, Response.Listener bitmapListener) {
        // Sets the inherited listener fields before the load call; unlike setImageUrl(String),
        // this leaves the tag unchanged.
        mProgressListener = progressListener;
        mGetBitmapListener = bitmapListener;
        super.setImageUrl(url, ImageCacheManager.getInstance(getContext()).getImageLoader());
    }

    /**
     * Each scale and alpha override uses the framework property from Honeycomb on and ViewCompat
     * on older versions.
     */
    @Override
    public void setScaleX(float scale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.setScaleX(scale);
        } else {
            ViewCompat.setScaleX(this, scale);
        }
    }

    @Override
    public void setScaleY(float scale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.setScaleY(scale);
        } else {
            ViewCompat.setScaleY(this, scale);
        }
    }

    @Override
    public float getScaleX() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? super.getScaleX() : ViewCompat.getScaleX(this);
    }

    @Override
    public float getScaleY() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? super.getScaleY() : ViewCompat.getScaleY(this);
    }

    @Override
    public void setAlpha(float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.setAlpha(alpha);
        } else {
            ViewCompat.setAlpha(this, alpha);
        }
    }

    @Override
    public float getAlpha() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? super.getAlpha() : ViewCompat.getAlpha(this);
    }
}
