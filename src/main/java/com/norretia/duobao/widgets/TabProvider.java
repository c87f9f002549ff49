/*
 * Implementers answer both lookups for every page position the indicator asks about.
 */
package com.norretia.duobao.widgets;

import android.graphics.drawable.Drawable;

/**
 * Gives TabPageIndicator the title and optional icon of each page.
 */
public interface TabProvider {
    String getTabTitle(int position);

    Drawable getTabIcon(int position);
}
