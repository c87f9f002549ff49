/*
 * Decides on every layout pass whether the soft keyboard is open by comparing the root view's
 * height with the visible window frame. It calls the callback only when that answer changes.
 */
package com.norretia.duobao.ui.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norretia.duobao.ui.util.DensityUtil;

/**
 * Implementation of the {@link ViewTreeObserver.OnGlobalLayoutListener} interface that is
 * responsible for dispatching the show and hide events on the given callback.
 */
final class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final Activity activity;
    final View view;
    final KeyboardVisibilityCallback callback;
    private final Rect visibleRect;
    private final int keyboardThreshold;
    /**
     * Starts out false, so a keyboard that is already open when the listener is attached is
     * reported on the first layout pass.
     */
    private boolean keyboardVisible;

    SoftKeyboardListener(Activity activity, View view, KeyboardVisibilityCallback callback) {
        super();
        this.activity = activity;
        this.view = view;
        this.callback = callback;
        this.visibleRect = new Rect();
        // 100 dp in pixels; for example, 200 px at 320 dpi.
        this.keyboardThreshold = Math.round(DensityUtil.dpToPx(activity, 100));
        this.keyboardVisible = false;
    }

    @Override
    public void onGlobalLayout() {
        view.getWindowVisibleDisplayFrame(visibleRect);
        // For example, a 1920 px root with a 1100 px visible frame leaves 820 px hidden, which is
        // above a 200 px threshold, so the keyboard counts as shown; a smaller gap such as 60 px
        // stays below it.
        boolean isVisible = (view.getRootView().getHeight() - visibleRect.height()) > keyboardThreshold;
        if (isVisible != keyboardVisible) {
            keyboardVisible = isVisible;
            callback.onKeyboardVisibilityChanged(isVisible);
        }
    }
}
