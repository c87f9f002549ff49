/*
 * Draws an ImageSpan's drawable centred on the text line. draw takes the text's middle from the
 * paint's font metrics and translates the canvas so the drawable's own middle lands there. The
 * context argument is not used.
 */
package com.norretia.duobao.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan drawn centred on the text line instead of sitting on the baseline.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Middle of the text (y + (ascent + descent) / 2) minus half the image height.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
