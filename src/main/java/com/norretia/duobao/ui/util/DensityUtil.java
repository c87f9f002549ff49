/*
 * Scales by densityDpi over 160, the baseline density: 100 dp at 480 dpi gives 300.0 px,
 * unrounded.
 */
package com.norretia.duobao.ui.util;

import android.content.Context;

public class DensityUtil {     
       
    /**
     * Converts a dp value to pixels using the screen density.
     */
    public static float dpToPx(Context context, float dpValue) {
        return context.getResources().getDisplayMetrics().densityDpi / 160f * dpValue;         
    }
}
