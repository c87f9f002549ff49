/*
 * Wraps a LoadingView in a cancellable, centered dialog, with a translucent status bar on API 19
 * and up. The view is made visible when the dialog's window attaches and hidden when it detaches.
 * show and dismiss do nothing while the owning Activity is finishing.
 */
package com.norretia.duobao.widgets.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norretia.duobao.R;
import com.norretia.duobao.widgets.LoadingView;

public class LoadingDialog extends Dialog {
    private View loadingView;
    /**
     * show and dismiss cast this to Activity, so the dialog has to be built with an Activity
     * context.
     */
    private Context context;

    public LoadingDialog(Context context) {
        this(context, R.style.ProgressDialog);
        this.context = context;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setupLoadingView(context);
    }

    private void setupLoadingView(Context context) {
        setCancelable(true);
        loadingView = new LoadingView(context);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The view is added with the window's own attributes, now set to center gravity.
        addContentView(loadingView, lp);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 on.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // On sets the flag bit; off clears only that bit and keeps every other window flag.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Skipping the call on a finishing Activity avoids touching a window that is being torn
        // down.
        if (context != null && !((Activity) context).isFinishing())
            super.dismiss();
    }

    @Override
    public void show() {
        if (context != null && !((Activity) context).isFinishing())
            super.show();
    }

}
