/*
 * Reads the pixel width and height of the default display through the application context's
 * WindowManager and returns them as {width, height}.
 */
package com.norretia.duobao.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.norretia.duobao.DuoBaoApplication;

public class ScreenUtils {
	
	/**
	 * 获取屏幕尺寸
	 * @return 一个元素分别为 width 与 height 的数组
	 */
	public static int[] getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)DuoBaoApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用   
		// The metrics follow the current orientation, so width and height swap when the device
		// rotates.
		d.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int[] size = {width, height};
		return size;
	}
	
}
