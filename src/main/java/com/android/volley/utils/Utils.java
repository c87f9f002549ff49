/*
 * Static helpers for the request layer: decoding response bytes into text, checking a URL before a
 * request is sent, and summing the size of a folder tree on disk.
 */
package com.android.volley.utils;

import android.util.Log;

import com.android.volley.http.listener.BaseHttpListener;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class Utils {
	private static final String TAG = "volley.Utils";

	private static int screenW = 0;
	private static int screenH = 0;
	/** 密度. */
	private static float screenDensity;
	private static long lastClickTime = 0;

	/**
	 * Null bytes or an unsupported charset name both give an empty string rather than null.
	 */
	public static String getString(byte[] value, String charsetName) {
		try {
			return value == null ? "" : new String(value, charsetName);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Encoding response into string failed:" + e.toString());
			return "";
		}
	}

	public static <T> boolean checkRequest(String url,
			BaseHttpListener<T> listener) {
		if (url == null) {
			if (listener != null) {
				listener.onFailure(null, new Throwable(
						"request address can not be null"));
			}
			return false;
		} else if (!url.startsWith("http")) {
			if (listener != null) {
				listener.onFailure(null, new Throwable("[" + url
						+ "] not http or https request!"));
			}
			return false;
		}
		Log.d(TAG, "volley url: " + url);
		return true;
	}

	/**
	 * Walks the tree recursively, adding file lengths. Any exception is caught, for example when
	 * listFiles returns null on a plain file, and the total gathered so far is returned.
	 */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
}
