/*
 * A GridView that grows to the full height of its rows, like the non-scrolling lists, and ignores
 * every touch.
 */
package com.norretia.duobao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollNoClickGridView extends GridView {

    public NoScrollNoClickGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super means neither the grid nor its items handle any
        // touch, and the parent treats the event as not consumed.
        return false;
    }
}
