/*
 * A NestedScrollView that takes touches over from its children as soon as a drag moves vertically
 * by more than the touch slop.
 */
package com.norretia.duobao.widgets;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyNestedScrollView extends NestedScrollView {
    /**
     * Raw screen coordinates of the last ACTION_DOWN; only the Y value is compared.
     */
    private int downRawX;
    private int downRawY;
    private int touchSlop;

    public MyNestedScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawY = (int) ev.getRawY();
                // Only vertical distance counts: with a slop of 16 px, a down at Y 400 and a move
                // to Y 420 differ by 20, so the scroll view intercepts. Smaller or purely
                // horizontal moves fall through to the default handling.
                if (Math.abs(rawY - downRawY) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
