/*
 * Registers a SoftKeyboardListener on the global layout of the activity's content view, so that
 * the callback hears about keyboard changes.
 */
package com.norretia.duobao.ui.keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SoftKeyboardHelper {
    
    /**
     * Attaches a listener that reports when the soft keyboard is shown or hidden.
     */
    public static void attachKeyboardListener(Activity activity, KeyboardVisibilityCallback callback) {
        final View content = getContentView(activity);
        content.getViewTreeObserver().addOnGlobalLayoutListener(
                new SoftKeyboardListener(activity, content, callback));
    }

    /**
     * Takes the first child of android.R.id.content, so setContentView must already have been
     * called or this returns null.
     */
    private static View getContentView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
    
}
