/*
 * Draws a circular progress indicator: a full ring in the fixed progress_bar_color, overlaid by an
 * arc in a settable color that sweeps clockwise from the top in proportion to a 0–100 progress
 * value. setProgress checks the value and invalidates the view so onDraw repaints the new sweep.
 */
package com.norretia.duobao.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.norretia.duobao.R;

public class RoundProgressBar extends View {
    private int progress;
    private Paint paint = new Paint();
    private float strokeWidth;
    private int roundColor;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context,attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        // Without the attribute, the stroke is 5 pixels.
        strokeWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpb_strokeWidth, 5.0F);
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb_progressColor, ContextCompat.getColor(context,R.color.red));
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width sets the geometry; the center uses it for both x and y.
        int center = getWidth() / 2;//getWidth()获取到的是像素
        // Subtracting half the stroke keeps the stroke's outer edge inside the view: a width of
        // 100 and a stroke of 5 give center 50 and radius (int) 47.5 = 47.
        int radius = (int) (center - strokeWidth/2.0f); //圆环的半径

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);//设置圆环的宽度
        paint.setColor(ContextCompat.getColor(getContext(),R.color.progress_bar_color));  //设置圆环的颜色
        canvas.drawCircle(center, center, radius, paint);  //画出圆环

        paint.setStrokeWidth(strokeWidth); //设置圆环的宽度
        paint.setColor(roundColor);  //设置进度的颜色
        RectF oval = new RectF(center - radius , center - radius, center + radius,
                center + radius);  //用于定义的圆弧的形状和大小的界限

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);  //消除锯齿
        // 270 degrees is the 12 o'clock position. The sweep uses integer math, so progress 25
        // gives 90 degrees and progress 33 gives 118 (11880 / 100).
        canvas.drawArc(oval, 270, progress * 360 / 100, false, paint);  //根据进度画圆弧
    }

    public int getProgress(){
        return progress;
    }

    /**
     * Does not invalidate, so the new color appears only on the next redraw.
     */
    public void setRoundProgressColour(int roundColor){
        this.roundColor = roundColor;
    }
    /**
     * Negative values throw; values above 100 are clamped, so 150 draws a full circle.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if(progress>100){
            progress = 100;
        }
        if (progress <= 100) {
            this.progress = progress;
            invalidate();
        }
    }
}
