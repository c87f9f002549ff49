/*
 * Writes bitmaps to files as JPEG. saveBitmap passes an empty directory to saveBitmapNamed, which
 * encodes through toJpegBytes and hands the bytes to saveBytes. saveBytes picks the directory,
 * creates it if needed, writes the file, and turns every failure into an empty path.
 */
package com.norretia.duobao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitmapFileUtils {
    /***
     * 保存一个bitmap到默认目录 sdcard/duobao/下
     * @param context
     * @param filename
     * @param bitmap
     * @return
     */
    public static String saveBitmap(Context context, String filename, Bitmap bitmap) {
        // An empty dirName makes saveBytes use the default directory.
        return saveBitmapNamed(context, "", filename, bitmap);
    }

    /**
     * 保存一个bitmap的指定目录下
     * @param context
     * @param dirName
     * @param filename
     * @param bitmap
     * @return
     */
    public static String saveBitmapNamed(Context context, String dirName, String filename, Bitmap bitmap) {
        // A null bitmap throws inside toJpegBytes, outside saveBytes' try, so the caller gets the
        // exception instead of "".
        byte[] bytes = toJpegBytes(bitmap);
        return saveBytes(context, dirName, filename, bytes);
    }

    /**
     * bitmap转getBytes
     * @param bitmap
     * @return
     */
    public static byte[] toJpegBytes(Bitmap bitmap) {
        // The compress call below uses quality 100, the highest the encoder takes, which gives the
        // largest files.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent areas are lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        return os.toByteArray();
    }

    /**
     * 将一个byte数组保存成一个文件
     * @param context
     * @param dirName
     * @param filename
     * @param bytes
     * @return 保存成功返回文件路径，失败返回""
     */
    public static String saveBytes(Context context, String dirName, String filename, byte[] bytes) {
        FileOutputStream os = null;
        String filepath = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String value = sdf.format(new Date());//获取当前的日期

        try {
            // A null or blank dirName falls back to "duobao" under external storage.
            if (dirName == null || dirName.trim().length() == 0) {
                // Example: with dirName "" and filename "a.jpg", the returned path is the external
                // storage directory followed by /duobao/a.jpg.
                dirName = Environment.getExternalStorageDirectory() + "/duobao/";
            }
            File dirFile = new File(dirName);
            if (!dirFile.exists()) {
                // If mkdirs fails, opening the stream below throws, and the catch turns that into
                // "".
                dirFile.mkdirs();
            }

            // filepath is set before the write, so each failure branch resets it to "".
            filepath = new File(dirName, filename).getPath();
            // An existing file with the same name is overwritten.
            os = new FileOutputStream(new File(dirName, filename));
            // A null bytes array throws here, after the file was opened, so an empty file can
            // remain while "" is returned.
            os.write(bytes);
        } catch (Exception e) {
            // Any Exception lands here, including a null filename, which new File rejects, and a
            // file that cannot be opened.
            filepath = "";
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                // A failure to close also counts as a failed save, so "" is returned.
                filepath = "";
            }
        }

        return filepath;
    }


}
