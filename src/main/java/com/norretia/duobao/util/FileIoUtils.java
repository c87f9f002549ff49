/*
 * Reads and writes whole text files and saves bitmaps as PNG. writeToExternalFile and
 * readFromExternalFile each build a path under external storage when it is mounted, otherwise
 * under the system root directory. They then pass the full path to writeFile and readFile. A write
 * and a later read with the same dirPath and fileName therefore reach the same file only while the
 * storage state stays the same. writeFile encodes with the platform default charset, and
 * readFromExternalFile always decodes as UTF-8.
 */
package com.norretia.duobao.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class FileIoUtils {

	
	/**
	 * 删除参数指定的文件。
	 * @param filePathName
	 * @return
	 */
	public static boolean deleteFile(String filePathName) {
		boolean res = false;
		File file = new File(filePathName);
		// isFile() is false for directories and for missing paths, so both give false and nothing
		// is removed.
		if (file.isFile() && file.exists()) {
			// The result is true when a regular file existed, whatever delete() returned.
			file.delete();
			res = true;
		}
		return res;
	}
	
	/**
     * 写文件
     * @param filePathName   要写入内容的文件绝对路径及文件名
     * @param str            要写入文件的内容
     * @throws IOException
     */
    public static void writeFile(String filePathName, String str)
    		throws IOException {
        // The file is overwritten, not appended to, and the text is encoded with the platform
        // default charset.
        FileOutputStream fout = new FileOutputStream(filePathName, false);
        fout.write(str.getBytes());
        fout.close();
    }
    

    /**
     * 读取文件内容
     * @param filePathName
     * @param encoding
     * @return
     * @throws IOException
     */
    public static String readFile(String filePathName, String encoding)
    		throws IOException {
    	String str = "";
    	File file = new File(filePathName);
    	if(file.exists()) {
            // The whole file is read with one read() of available() bytes. A missing file returns
            // "".
            FileInputStream in = new FileInputStream(filePathName);
            // size  为字串的长度 ，这里一次性读完
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            str = EncodingUtils.getString(buffer, encoding); //依 encoding 码个编码型态
            in.close();
    	}
        return str;
    }
    

    
	/**
	 * 将String向外部文件内写
	 * @param dirPath
	 * @param fileName
	 * @param str
	 */
	public static void writeToExternalFile(String dirPath, String fileName, String str)
			throws IOException {
		String dirFullPath = "";
		// External storage is used when it is mounted, otherwise the system root directory.
		// readFromExternalFile picks the path by the same rule.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The File is turned into its path by string concatenation; dirPath "logs/app" gives
			// <storage>/logs/app, and the file name is appended to that further down.
			dirFullPath = Environment.getExternalStorageDirectory() + File.separator + dirPath;
		} else {
			dirFullPath = Environment.getRootDirectory() + File.separator + dirPath;
		}
		
		File dir = new File(dirFullPath);
		if(!dir.exists()) {
			// mkdirs also creates missing parents. Its result is not checked, so a directory that
			// could not be made shows up as the FileNotFoundException thrown from writeFile.
			dir.mkdirs();
		}
		
		String filePathName = dirFullPath + File.separator + fileName;
		writeFile(filePathName, str);

	}
	
	/**
	 * 从外部文件内读取string，读不到为“”
	 * @param dirPath
	 * @param fileName
	 * @return
	 */
	public static String readFromExternalFile(String dirPath, String fileName) {
		String str = "";
		String encoding = "UTF-8";
		String filePathName = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The path is built the same way as writeToExternalFile's dirFullPath plus separator
			// plus fileName.
			filePathName = Environment.getExternalStorageDirectory() + File.separator + dirPath +File.separator+ fileName;
		} else {
			filePathName = Environment.getRootDirectory() + File.separator + dirPath +File.separator+ fileName;
		}
		try {
			// An IOException is only logged, so callers get "" for both a missing file and a read
			// error.
			str = readFile(filePathName, encoding);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * 保存一张图片到指定的文件中
	 * 
	 * @param bitmap
	 *            被保存的图片
	 * @param filePathName
	 *            文件的绝对路径，包括文件名及扩展名。例如 "/sdcard/test.jpg"
	 * @throws IOException
	 */
	public static void saveBitmap(Bitmap bitmap, String filePathName) throws IOException {
		BufferedOutputStream bos = null;
		try {
			File saveFile = new File(filePathName);
			if (saveFile.exists()) {
				// Any earlier file is removed, and createNewFile below makes an empty one for the
				// stream.
				saveFile.delete();
			}
			
			// make sure path exists
			String dirName = filePathName.substring(0, filePathName.lastIndexOf(File.separator));
			File dir = new File(dirName);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			saveFile.createNewFile();

			bos = new BufferedOutputStream(new FileOutputStream(saveFile));
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		} finally {
			// An IOException from close is swallowed, so the method throws only what the try block
			// threw.
			try {
				if (bos != null)
					bos.close();
			} catch (IOException e) {
			}
	    }
	}
}
