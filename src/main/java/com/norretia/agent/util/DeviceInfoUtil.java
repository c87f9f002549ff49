/*
 * Static helpers that read identifiers, hardware names, network state, screen size and manifest
 * data from the Android framework. Methods that take a Context look up the system service or
 * package manager themselves, while getCarrier and getPhoneNumber use a TelephonyManager passed in
 * by the caller. Nothing is cached, so every call queries the system again.
 */
package com.norretia.agent.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * Device fields sent with every request. Each returns "" rather than null when the value is
 * unknown, because the values go into the request parameters.
 */
public class DeviceInfoUtil {

	/**
	 * The IMEI, or the ANDROID_ID when there is none or it may not be read.
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String id = null;
		try {
			// getDeviceId can also return null, which falls through to ANDROID_ID just as the
			// exception does.
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			// Newer systems keep the IMEI from ordinary apps.
		}
		// isEmpty covers both null and "" from the telephony service.
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// ANDROID_ID can itself be null, hence this final check.
		return id == null ? "" : id;
	}

	public static String getCarrier(TelephonyManager tm) {
		String carrier = tm.getSimOperatorName();
		return carrier == null ? "" : carrier;
	}

	public static String getPhoneNumber(TelephonyManager tm) {
		String number = tm.getLine1Number();
		return number == null ? "" : number;
	}

	public static String getTerminal() {
		return Build.DEVICE;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * "WIFI", "MOBILE" and so on, or "" when there is no connection.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	/**
	 * Width*height in pixels.
	 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For example, a 1080 by 1920 display gives "1080*1920"; the values follow the current
		// orientation.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * The "XY_CHANNEL" meta-data of the application.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				// get returns Object because a meta-data value that looks numeric is stored as a
				// number; toString turns it into text either way.
				Object channel = info.metaData.get("XY_CHANNEL");
				return channel == null ? "" : channel.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getAppVersion(Context context) {
		try {
			// versionName is returned as read; only the not-found case is turned into "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
