/*
 * Small file-system helpers: they check whether external storage is mounted and build paths under
 * its root or the app's database directory. They also create an APK download folder on demand and
 * capture an exception's stack trace as a string.
 */
package com.norretia.duobao.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public class FileUtils {
    /**
     * Returns true only for the MEDIA_MOUNTED state, so storage mounted read-only counts as not
     * mounted.
     */
    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 获取以SD卡根目录为父路径的子文件
     */
    public static File getExternalFile(String relative) {
        File sdRoot = Environment.getExternalStorageDirectory();
        return new File(sdRoot, relative);
    }
    
    /**
     * 获取数据库文件
     */
    public static File getDatabaseFile(Context context, String name){
    	return context.getDatabasePath(name);
    }

    /**
     * 获取APK下载目录，不存在时创建
     */
    public static File getApkDownloadDir() {
        File file = getExternalFile("KNDownload" + File.separator
                + "ApkDownload");
        // The result of mkdirs is ignored. The File is returned whether or not the folder could be
        // created.
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }
    /**
     * 打印异常堆栈到字符串中
     */
    public static String stackTraceToString(Exception e){
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
    	PrintWriter writer = new PrintWriter(baos);
    	e.printStackTrace(writer);
    	// Closing the writer flushes the trace into the byte buffer before toString reads it.
    	// toString decodes with the platform's default charset.
    	writer.close();
    	try {
			baos.close();
		} catch (IOException e1) {
		}
    	return baos.toString();
    }
}
