/*
 * Bitmap loading and reshaping helpers: decoding from files, URLs and content URIs, encoding to
 * JPEG bytes, downsampling, and drawing circular or top-rounded copies. loadCompressedBitmap
 * chains the others: it reads the bounds, decodes with a power-of-two sample size from
 * calcSampleSize, and measures the result with getBitmapByteSize. It then round-trips the bitmap
 * through toJpegBytes and decodeSampledBytes to shrink it further. The shaping methods paint an
 * opaque mask on a transparent ARGB_8888 canvas and draw the source with SRC_IN, so only pixels
 * under the mask remain. Several failures are printed and turned into null or an unchanged bitmap
 * rather than thrown.
 */
package com.norretia.duobao.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;

import com.norretia.duobao.DuoBaoApplication;
import com.norretia.duobao.log.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("SdCardPath")
public class BitmapUtils {

	/**
	 * Convert Bitmap to Jpeg bytes.
	 * @param bitmap
	 * @return byte[]
	 */
	public static byte[] toJpegBytes(Bitmap bitmap) {
		// Quality 100 keeps the most detail. Flushing and closing a ByteArrayOutputStream does not
		// discard its buffer, so toByteArray still returns every written byte.
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		try {
			baos.flush();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	/**
	 * 从文件中获取图片
	 * @param pathName
	 * @return bitmap
	 */
	public static Bitmap decodeFile(String pathName) {
		return decodeFileWithOptions(pathName, null);
	}

	/**
	 * Returns null when the file is missing or decoding runs out of memory. A null option decodes
	 * at full size with default settings.
	 */
	public static Bitmap decodeFileWithOptions(String pathName, BitmapFactory.Options option) {
		Bitmap bitmap = null;
		FileInputStream inputStream = null;
		try {
			File file = new File(pathName);
			inputStream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(inputStream, null, option);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
			}
		}

		return bitmap;
	}

	/**
	 * 根据图片url下载图片
	 * @param urlString
	 * @return
	 */
	public static final Bitmap downloadBitmap(String urlString) {
		// Performs a blocking network read on the calling thread, so Android rejects it on the
		// main thread. A malformed URL or an IO failure returns null.
		URL url = null;
		Bitmap bitmap = null;
		try {
			url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream stream = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * The first decode reads only the dimensions. The sample size is the smaller of the integer
	 * width and height ratios, so 1200x800 into 300x300 gives min(4, 2) = 2. Ratios below 1 fall
	 * back to 1.
	 */
	public static Bitmap decodeSampledBytes(byte[] bytes, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = width / reqWidth < height / reqHeight ? width / reqWidth : height / reqHeight;

        // Calculate inSampleSize
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        options.outWidth = reqWidth;
        options.outHeight = reqHeight;
        options.inPreferredConfig = Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;

        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // extractThumbnail center-crops and scales to exactly reqWidth by reqHeight, and recycles
        // the intermediately decoded bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
	
	/**
	 * Landscape input keeps a centered square and portrait input keeps the top square. For
	 * 300x200, clip is 50, so the source spans 50 to 250, and the 200x200 output uses radius 100,
	 * which gives a full circle.
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {   
	    int width = bitmap.getWidth();   
	    int height = bitmap.getHeight();   
	    float roundPx;   
	    float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;   
	    if (width <= height) {   
	        roundPx = width / 2;   
	        top = 0;   
	        bottom = width;   
	        left = 0;   
	        right = width;   
	        height = width;   
	        dst_left = 0;   
	        dst_top = 0;   
	        dst_right = width;   
	        dst_bottom = width;   
	    } else {   
	        roundPx = height / 2;   
	        float clip = (width - height) / 2;   
	        left = clip;   
	        right = width - clip;   
	        top = 0;   
	        bottom = height;   
	        width = height;   
	        dst_left = 0;   
	        dst_top = 0;   
	        dst_right = height;   
	        dst_bottom = height;   
	    }
	    
	    Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);   
	    Canvas canvas = new Canvas(output);   
	    // The mask colour only needs to be opaque. With SRC_IN, the bitmap's pixels are kept where
	    // the mask was drawn and left transparent elsewhere.
	    final int color = 0xff424242;   
	    final Paint paint = new Paint();   
	    final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);   
	    final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);   
	    final RectF rectF = new RectF(dst);   
	    paint.setAntiAlias(true);// 设置画笔无锯齿   
	    canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas   
	    paint.setColor(color);   
	    // 画圆角    
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);   
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式   
	    canvas.drawBitmap(bitmap, src, dst, paint); // 以Mode.SRC_IN模式合并bitmap和已经draw了的Circle    
	    return output;   
	}
	
	/**
	 * Uses the most accurate size API for the running SDK. From KitKat this is the allocation
	 * size, which can exceed the visible pixels when a bitmap is reused; from Honeycomb MR1 it is
	 * the byte count; otherwise it is row bytes times height.
	 */
	public static int getBitmapByteSize(Bitmap bitmap) {
	    int bitmapSize = 0;
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
	        bitmapSize = bitmap.getAllocationByteCount();
	    }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
	        bitmapSize = bitmap.getByteCount();
	    }else{
	        bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
	    }
	    return bitmapSize;
	}
	
    /**
     * The URI is opened twice because the bounds pass consumes the first stream. Opening the
     * stream can throw IOException to the caller.
     */
    public static Bitmap loadCompressedBitmap(Uri fileUri, int maxSize) throws IOException {
        final Context context = DuoBaoApplication.appContext;
        InputStream in = context.getContentResolver().openInputStream(fileUri);
        // Decode bounds
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Config.ARGB_8888;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        Bitmap bitmap = null;
        // outWidth and outHeight stay -1 when the data cannot be decoded, and in that case the
        // method returns null.
        if (options.outWidth != -1 && options.outHeight != -1) {
            // Decode bitmap
            int originalSize = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
            String message = "bitmap originalSize:" + originalSize;
            AppLogger.info("%s", message);
            // A 4000 px long side with maxSize 1000 gives ratio 4 and sample size 4. Sides at or
            // below maxSize decode at full size.
            double ratio = (originalSize > maxSize) ? (originalSize / maxSize) : 1.0;
            options.inSampleSize = calcSampleSize(ratio);
            message = "bitmap samplesize:" + options.inSampleSize;
            AppLogger.info("%s", message);
            options.inJustDecodeBounds = false;
            options.inDither = true;
            options.inPreferredConfig = Config.ARGB_8888;
            in = context.getContentResolver().openInputStream(fileUri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            AppLogger.verbose("bitmap = " + bitmap.getWidth() + "*" + bitmap.getHeight());
            in.close();
            long bitmapSize = BitmapUtils.getBitmapByteSize(bitmap);
            message = "bitmap bitmapSize:" + bitmapSize;
            AppLogger.info("%s", message);
            int scaleSize = 1;
            // Here maxSize serves as a byte budget. A 1000x750 ARGB_8888 bitmap holds 3,000,000
            // bytes, so maxSize 1000 gives ratio 3000 and ceil(sqrt(3000)) = 55, and each side is
            // divided by 55.
            if (bitmapSize > maxSize) {
                ratio = bitmapSize / maxSize;
                scaleSize = (int) Math.ceil(Math.sqrt(ratio));
            } 
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The bitmap is re-encoded to JPEG and decoded again at the reduced size, which
            // replaces the sampled bitmap as the result.
            Bitmap convertedBitmap = decodeSampledBytes(toJpegBytes(bitmap), bitmap.getWidth()/scaleSize, bitmap.getHeight()/scaleSize);
            convertedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            bitmap = convertedBitmap;
            AppLogger.verbose("bitmap 1 = " + bitmap.getWidth() + "*" + bitmap.getHeight());
        }
        return bitmap;
    }
    
    /**
     * Rounds the ratio down to a power of two: 3.7 floors to 3 and gives 2, and 5 gives 4. Ratios
     * below 1 give 0, which becomes 1.
     */
    private static int calcSampleSize(double ratio) {
        int sampleSize = Integer.highestOneBit((int) Math.floor(ratio));
        if(0 == sampleSize){
            sampleSize = 1;
        }
        return sampleSize;
    }
    
    /**
     * Returns a new bitmap of the same size with its top corners rounded. Any exception returns
     * the input bitmap unchanged.
     */
    public static Bitmap roundCorners(Bitmap bmp, int px) {
        Bitmap convertBmp = bmp;
        try {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas
            final Paint paint = new Paint();
            paint.setAntiAlias(true);// 设置画笔无锯齿
            paint.setColor(Color.BLACK);
            drawRoundRectMask(canvas, paint, px, width, height);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Rect rect = new Rect(0, 0, width, height);

            canvas.drawBitmap(bmp, rect, rect, paint);
            convertBmp = output;
        } catch (Exception e) {
        }
        return convertBmp;
    }

    /**
     * The mask is a full-width rectangle from radius down to the bottom, plus a rounded rectangle
     * 2*radius tall at the top. Only the top two corners end up rounded; the bottom corners stay
     * square.
     */
    private static void drawRoundRectMask(Canvas canvas, Paint paint, int radius, int width, int height) {
        canvas.drawRect(new Rect(0, radius, width, height), paint);
        canvas.drawRoundRect(new RectF(0, 0, width, radius * 2), radius, radius, paint);
    }
}
