/*
 * Clips an HttpImageView's drawing to a circle. onDraw rebuilds the path from the current size on
 * every frame, clips the canvas and then lets the superclass draw inside it.
 */
package com.norretia.duobao.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * HttpImageView drawn inside the largest circle that fits its bounds (used for avatars).
 */
public class RoundImageView extends HttpImageView {
    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        clipPath.reset();
        // For a 100 by 60 view the centre is (50, 30) and the radius 30, so the parts beyond the
        // circle on both sides are not drawn.
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // save and restore keep the clip from affecting later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
