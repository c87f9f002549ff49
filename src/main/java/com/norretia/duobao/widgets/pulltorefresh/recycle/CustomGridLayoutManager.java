/*
 * A GridLayoutManager with the given span count and default vertical orientation, adding no
 * behaviour.
 */
package com.norretia.duobao.widgets.pulltorefresh.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
