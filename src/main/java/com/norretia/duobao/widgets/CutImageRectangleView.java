/*
 * Draws a white, 2 px, anti-aliased circle outline that serves as a crop frame. The circle is
 * centred on the screen, not on the view, and its radius is half the screen width minus
 * borderOffset. onDraw draws nothing when ScreenUtils returns no size or fewer than two values.
 * The view keeps no other state.
 */
package com.norretia.duobao.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norretia.duobao.util.ScreenUtils;

/**
 * 图片裁剪框
 */
public class CutImageRectangleView extends View {

    private Context context;
    private int borderOffset = 10;

    public CutImageRectangleView(Context context) {
        super(context);
        init(context);
    }

    public CutImageRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CutImageRectangleView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        int top = (height - width) / 2 + borderOffset;
        int bottom = (width + height) / 2 - borderOffset;
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        // Screen size, not getWidth and getHeight, places the circle, so the circle lines up with
        // the view's content only when the view covers the whole screen from its top-left corner.
        int[] size = ScreenUtils.getScreenSize();
        if(size == null || size.length < 2){
            return;
        }
        int sw = size[0];
        int sh = size[1];
        // The radius is half the screen width minus borderOffset, e.g. a 1080x1920 screen gives
        // centre (540, 960) and radius 530 with the default 10 px.
        canvas.drawCircle(sw/2, sh/2, sw/2 - borderOffset, paint);// 画圆形框
    }

    /**
     * 获取边框偏移量
     */
    public int getBorderOffset() {
        return borderOffset;
    }

    /**
     * 设置边框偏移量
     */
    public void setBorderOffset(int borderOffset) {
        this.borderOffset = borderOffset;
    }
}
