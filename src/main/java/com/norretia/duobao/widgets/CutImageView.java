/*
 * Lets the user pan and pinch a photo behind a square crop area and then saves the cropped part.
 * loadImage decodes the Uri down-sampled and keeps the bitmap. The next measure pass, which only
 * does work once a bitmap exists, derives the crop square from the view size, then scales and
 * centres the image so it covers the square. Each touch event rebuilds imageMatrix from
 * savedMatrix, and lifting the last finger snaps the image back over the square. getClipBitmap
 * maps the square back into bitmap pixels, writes a file and recycles the bitmap, so nothing is
 * drawn afterwards until loadImage is called again.
 */
package com.norretia.duobao.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.CutImageInfoBean;
import com.norretia.duobao.util.BitmapUtils;
import com.norretia.duobao.util.BitmapFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class CutImageView extends View implements View.OnTouchListener {

    private Context context;
    /**
     * Set in onMeasure only while a bitmap is loaded; centerRect centres the image on their
     * halves.
     */
    private int viewWidth, viewHeight;
    /**
     * 图片四角坐标
     */
    private RectF imageRect;
    /**
     * Gap in pixels between the view edges and the crop square, read on each measure pass.
     */
    private int borderOffset = 10;
    private Bitmap bitmap = null;
    /**
     * 加载的图片
     */
    private Uri imageUri;
    /**
     * 当前图片的变换矩阵
     */
    private Matrix imageMatrix = new Matrix();
    /**
     * 上次事件保存的矩阵
     */
    private Matrix savedMatrix = new Matrix();
    private Paint paint = new Paint();
    /**
     * 手指按下的点 x y 坐标
     */
    private PointF startPoint = new PointF();
    /**
     * 当前点  x y坐标
     */
    private PointF currentPoint = new PointF();
    /**
     * 两个手指 的 中点  x y坐标
     */
    private PointF midPoint = new PointF();
    /**
     * 切的图片的大小
     */
    private int clipSize = 0;
    /**
     * 切的图片的左 x 坐标
     */
    private int clipLeft = 0;
    /**
     * 切的图片的上 y 坐标
     */
    private int clipTop = 0;
    /**
     * 切的图片的右 x 坐标
     */
    private int clipRight = 0;
    /**
     * 切的图片的下 y 坐标
     */
    private int clipBottom = 0;


    /**
     * 当前触摸的模式
     */
    private int touchMode = 0;
    /**
     * 无触摸
     */
    public static final int TOUCH_MODE_NONE = 0;
    /**
     * 1 个手指 触摸模式
     */
    public static final int TOUCH_SINGLE = 1;
    /**
     * 2 个手指 触摸模式
     */
    public static final int TOUCH_MULTI = 2;
    /**
     * Finger distance when the pinch began; each move divides the current distance by it.
     * Multi-touch mode is entered only when it exceeds 10 px, so it is never near zero while
     * scaling.
     */
    private float startDistance = 0;
    private int reserved = 0;

    /**
     * 大小约束 当前 200kb
     * 1024 * 200
     */
    private int maxFileSize = 1024 * 200;

    public CutImageView(Context context) {
        super(context);
        init(context);
    }

    public CutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CutImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The view is its own touch listener, so onTouch receives each gesture before onTouchEvent
        // would.
        this.setOnTouchListener(this);
        invalidate();
    }

    public boolean loadImage(Uri imageUri) {
        this.imageUri = imageUri;
        // A null Uri or a failed decode returns false and leaves bitmap null, so onMeasure skips
        // setup and onDraw draws nothing.
        if (imageUri != null) {
            bitmap = loadBitmap(imageUri);
            if (bitmap == null) {
                AppLogger.error("%s", "图片为空");
            } else {
                // The snapshot taken here is the base that initBitmapSize restores before fitting.
                savedMatrix.set(imageMatrix);
                invalidate();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, imageMatrix, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap != null) {
            // With offset 10 on a 1080 x 1920 view: clipLeft 10, clipTop 430, clipRight 1070,
            // clipBottom 1490 and clipSize 1060, which is a square centred vertically and inset
            // from both sides.
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);

            clipLeft = borderOffset;
            clipTop = (viewHeight - viewWidth) / 2 + borderOffset;
            clipRight = viewWidth - borderOffset;
            clipBottom = (viewHeight + viewWidth) / 2 - borderOffset;
            clipSize = viewWidth - borderOffset * 2;
            // Measurement can run several times; initBitmapSize first restores savedMatrix, so
            // each fit is redone from the saved state and not stacked on the previous fit.
            initBitmapSize();

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Bitmap loadBitmap(Uri imageUri) {
        Bitmap bmp = null;
        try {
            // 2048 bounds the longest side only loosely (see decodeSampledBitmap), and any
            // exception, such as an unopenable Uri, yields null.
            bmp = decodeSampledBitmap(imageUri, 2048);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bmp;
    }

    /**
     * 进行下采样
     */
    public Bitmap decodeSampledBitmap(Uri uri, int sideLength)
            throws IOException {
        Bitmap bm = null;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The stream is opened twice because the bounds-only pass consumes it; that pass allocates
        // no pixels.
        InputStream is = context.getContentResolver().openInputStream(uri);
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(is, null, options);
        is.close();
        // A size of -1 means the data could not be decoded as an image.
        if (options.outWidth == -1 || options.outHeight == -1) {
            return null;
        }
        // Calculate inSampleSize

        int originalSize = (options.outHeight > options.outWidth) ? options.outHeight
                : options.outWidth;
        // Only sizes above sideLength give a ratio above 1; for example, a 5000 x 3000 image gives
        // 5000 / 2048 = 2.44.
        double ratio = (originalSize > sideLength) ? (double) originalSize
                / sideLength : 1.0;

        BitmapFactory.Options newOptions = new BitmapFactory.Options();
        // For 2.44 the sample size is 2, so the bitmap decodes at 2500 x 1500. Whenever the
        // original exceeds sideLength, the decoded longest side ends between sideLength and twice
        // sideLength.
        newOptions.inSampleSize = calculateSampleSize(ratio);
        newOptions.inDither = true;
        newOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decode bitmap with inSampleSize set
        is = context.getContentResolver().openInputStream(uri);
        bm = BitmapFactory.decodeStream(is, null, newOptions);
        AppLogger.error("bitmap = " + bm.getWidth() + "*" + bm.getHeight());
        // the decoded bitmap has a size of about {@code sideLength}
        is.close();
        return bm;

    }

    /**
     * 根据比例 计算采样率
     */
    private static int calculateSampleSize(double ratio) {
        int n = 1;
        // Takes the largest power of two not above the whole part of the ratio: 3.7 floors to 3
        // and gives 2, and 9.1 gives 8. A ratio below 1 floors to 0, which highestOneBit keeps as
        // 0, hence the raise to 1.
        n = Integer.highestOneBit((int) Math.floor(ratio));
        if (n == 0)
            n = 1;
        return n;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Moves always rebuild imageMatrix from savedMatrix plus the total change since the
        // current gesture step began, so rounding does not build up across events; savedMatrix is
        // taken again whenever the finger count changes.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 保存按下的矩阵
                savedMatrix.set(imageMatrix);
                // 开始的坐标点
                startPoint.set(event.getX(), event.getY());
                touchMode = TOUCH_SINGLE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = spacing(event);
                // If the fingers are 10 px apart or less, the mode stays unchanged, which also
                // keeps a tiny startDistance from becoming the divisor.
                if (startDistance > 10f) {
                    savedMatrix.set(imageMatrix);
                    // The pinch scales about this midpoint, fixed at pinch start, not a midpoint
                    // that follows the fingers.
                    midPoint = midPoint(event);
                    touchMode = TOUCH_MULTI;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Re-basing on the current matrix keeps the finished pinch scale; otherwise the
                // next drag would rebuild from the matrix saved at pinch start.
                savedMatrix.set(imageMatrix);
                // The drag goes on from where the finger that stays down is now.
                int staying = event.getActionIndex() == 0 ? 1 : 0;
                startPoint.set(event.getX(staying), event.getY(staying));
                touchMode = TOUCH_SINGLE;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = TOUCH_MODE_NONE;

                // The displayed rectangle is the bitmap bounds mapped through imageMatrix. If
                // either side is shorter than the crop square, the image is rescaled and centred;
                // otherwise it is only shifted to close gaps.
                RectF showRect = new RectF();
                if (imageRect != null) {
                    showRect.set(imageRect);
                    imageMatrix.mapRect(showRect);

                    if (isBelowMinSize(showRect)) {
                        showRect = scaleToFit(showRect);
                        showRect = centerRect(showRect);
                    } else {
                        keepInsideClip(showRect);
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                touchMode = TOUCH_MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:

                if (touchMode == TOUCH_SINGLE) {
                    // 移动时只是按下的当前点
                    currentPoint.set(event.getX(), event.getY());
                    // 先拷贝按下时值矩阵  加上最后的点
                    imageMatrix.set(savedMatrix);
                    // Dragging from (100, 200) to (160, 180) translates the saved matrix by (60,
                    // -20).
                    imageMatrix.postTranslate(currentPoint.x - startPoint.x,
                            currentPoint.y - startPoint.y);

                } else if (touchMode == TOUCH_MULTI) {
                    float currentDistance = spacing(event);
                    if (currentDistance > 10f) { // between 2 fingers
                        // Fingers moving from 200 px to 300 px apart give a scale of 1.5 relative
                        // to the matrix at pinch start.
                        float scale = currentDistance / startDistance;
                        imageMatrix.set(savedMatrix);
                        imageMatrix.postScale(scale, scale, midPoint.x,
                                midPoint.y);
                    }
                }
                break;
            default:
                break;

        }
        invalidate();
        // Returning true consumes the event, so the later events of the gesture keep arriving
        // here.
        return true;
    }

    /**
     * 移动后图片范围是否小于裁剪框
     */
    private boolean isBelowMinSize(RectF rect) {
        // The shorter displayed side decides: a 1000 x 1500 image with clipSize 1060 counts as too
        // small.
        float minLength = Math.min(rect.width(), rect.height());
        if (minLength < clipSize) {
            return true;
        }
        return false;
    }

    /**
     * Only the matrix moves; the rectangle passed in is not updated. A left edge at 50 with
     * clipLeft 10 gives xMoveDis 40 and a shift of -40, and a right edge at 1000 with clipRight
     * 1070 gives -70 and a shift of +70. Both sides already cover clipSize here, so on each axis
     * at most one edge can lie inside the square.
     */
    private void keepInsideClip(RectF rect) {
        float xMoveDis = 0;
        float yMoveDis = 0;
        if (rect.left > clipLeft) {
            xMoveDis += rect.left - clipLeft;
        }
        if (rect.right < clipRight) {
            xMoveDis += rect.right - clipRight;
        }
        if (rect.top > clipTop) {
            yMoveDis += rect.top - clipTop;
        }
        if (rect.bottom < clipBottom) {
            yMoveDis += rect.bottom - clipBottom;
        }
        imageMatrix.postTranslate(-xMoveDis, -yMoveDis);
    }

    private void initBitmapSize() {
        // Bitmap bounds in its own pixels; ACTION_UP and getClipBitmap map this rectangle and skip
        // their work while it is still null.
        imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Log.d("CutImageActivity", "原图initBimapSize===" + imageRect.toString());
        // 先恢复 矩阵
        imageMatrix.set(savedMatrix);
        RectF showRect = new RectF();
        showRect.set(imageRect);
        imageMatrix.mapRect(showRect);
        // The returned rectangles go unused here; scaleToFit and centerRect matter for what they
        // add to imageMatrix.
        showRect = scaleToFit(showRect);
        showRect = centerRect(showRect);
    }

    private RectF scaleToFit(RectF rect) {
        RectF showRect = new RectF(rect);
        float scale;
        float rectWidth = rect.width();
        float rectHeight = rect.height();
        // Scales so the shorter side equals clipSize, which enlarges small images too. A displayed
        // 2000 x 1500 image with clipSize 1060 gets scale 0.7067 and becomes 1413 x 1060. The
        // scale is about the origin, so the position shifts, and callers centre afterwards.
        if (rectWidth > rectHeight) {
            scale = clipSize / rectHeight;
        } else {
            scale = clipSize / rectWidth;
        }
        imageMatrix.postScale(scale, scale);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.mapRect(showRect);
        return showRect;
    }

    private RectF centerRect(RectF rect) {
        RectF showRect = new RectF(rect);
        // 找出 四个点的中点
        float xMidPoint = (rect.right + rect.left) / 2;
        float yMidPoint = (rect.bottom + rect.top) / 2;
        // A rectangle centred at (706, 530) in a 1080 x 1920 view moves by (-166, 430) to the view
        // centre; viewWidth / 2 and viewHeight / 2 are integer halves.
        float xMidDist = viewWidth / 2 - xMidPoint;
        float yMidDist = viewHeight / 2 - yMidPoint;

        Log.d("CutImageActivity", "setToCenter后xMidDist===" + xMidDist);
        imageMatrix.postTranslate(xMidDist, yMidDist);
        Matrix matrix = new Matrix();
        matrix.postTranslate(xMidDist, yMidDist);
        matrix.mapRect(showRect);
        return showRect;

    }

    /**
     * 两点之间的距离 平方和开根号方式计算
     */
    private float spacing(MotionEvent event) {
        // Only pointers 0 and 1 are measured, so any further finger is ignored.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 获取中点
     */
    private PointF midPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public CutImageInfoBean getClipBitmap() {
        CutImageInfoBean bean = new CutImageInfoBean();
        if (imageRect != null) {
            RectF showRect = new RectF();
            showRect.set(imageRect);
            imageMatrix.mapRect(showRect);
            // The scale is uniform, so width alone gives it. With the bitmap shown at scale 0.5
            // and its left edge at -90, clipLeft 10 gives newX (10 + 90) / 0.5 = 200, and clipSize
            // 1060 gives a 2120-pixel square in bitmap pixels.
            float scale = showRect.width() / imageRect.width();
            int newX = (int) ((clipLeft - showRect.left) / scale);
            int newY = (int) ((clipTop - showRect.top) / scale);
            int cutWidth = (int) (clipSize / scale);
            int cutHeight = cutWidth;

            // Only x is clamped at zero; y, width and height are used as computed, and
            // createBitmap throws IllegalArgumentException if the square does not fit inside the
            // bitmap.
            if (newX < 0) {
                newX = 0;
            }
            bean.setX(newX);
            bean.setY(newY);
            bean.setWidth(cutWidth);
            bean.setHeight(cutHeight);
            if (bitmap != null && !bitmap.isRecycled()) {
                Bitmap clipBitmap = Bitmap.createBitmap(bitmap, newX, newY, cutWidth,
                        cutHeight);
                clipBitmap = BitmapUtils.toCircleBitmap(clipBitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int sampleSize = 1;
                long len = BitmapUtils.getBitmapByteSize(clipBitmap);
                if (len > maxFileSize) {
                    // len / maxFileSize is integer division: a size of 4,096,000 gives 20, its
                    // square root 4.47, so sampleSize is 5 and the target is one fifth of the
                    // width.
                    sampleSize = (int) Math.ceil(Math.sqrt(len / maxFileSize));
                }
                // Width is passed for both sides because the crop is square.
                Bitmap scaledBitmap = BitmapUtils.decodeSampledBytes(BitmapUtils.toJpegBytes(clipBitmap), clipBitmap.getWidth()/sampleSize, clipBitmap.getWidth()/sampleSize);
                // 质量100，不压缩
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                String path = BitmapFileUtils.saveBitmap(context, "temphead.jpg", scaledBitmap);
                bean.setCutPath(path);
                //调用回收函数
                if (scaledBitmap != null) {
                    scaledBitmap.recycle();
                }
                // The source bitmap is recycled too, so onDraw skips it afterwards and a crop can
                // be taken only once per loadImage.
                bitmap.recycle();
                System.gc();
            }
        }
        return bean;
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
        // The offset is read only in onMeasure, so a new value applies at the next layout pass.
        this.borderOffset = borderOffset;
    }

}
