/*
 * ViewPager whose swiping is switched off when the XML attribute enable_swipe is false; both touch
 * handlers then return false without passing the event to ViewPager.
 */
package com.norretia.duobao.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可通过 enable_swipe 属性禁止滑动的ViewPager
 */
public class CustomViewPager extends ViewPager {

    private boolean enableSwipe;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The namespace is null, so the attribute is matched unprefixed on the tag, and swiping
        // stays enabled when it is absent.
        enableSwipe = attrs.getAttributeBooleanValue(null, "enable_swipe", true);
    }

    /**
     * 禁止滑动时不处理触摸事件
     **/
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableSwipe && super.onTouchEvent(ev);
    }

    /**
     * 禁止滑动时不拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableSwipe && super.onInterceptTouchEvent(ev);
    }
}
