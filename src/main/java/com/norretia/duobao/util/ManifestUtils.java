/*
 * Reads the app's manifest meta-data through PackageManager. getMetaString returns one entry as
 * text, or null when the context or key is missing or the entry is absent.
 */
package com.norretia.duobao.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestUtils {

	public static Bundle getMetaData(Context context) {
		ApplicationInfo ai;
		Bundle bundle = null;
		PackageManager pm = context.getPackageManager();
		try {
			// The GET_META_DATA flag is needed for metaData to be filled in. A lookup failure
			// leaves the bundle null.
			ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			bundle = ai.metaData;

		} catch (PackageManager.NameNotFoundException ex) {

		}
		return bundle;
	}

	public static String getMetaString(Context context, String key) {
		if (context == null || key == null || key.equals("")) {
			return null;
		}

		Bundle bundle;
		String val = null;
		bundle = getMetaData(context);

		if (bundle != null && bundle.containsKey(key)) {
			Object obj = bundle.get(key);
			if (obj != null) {
				// toString returns non-string meta values as text, so an integer 123 comes back as
				// "123".
				val = obj.toString();
			}
		}
		return val;
	}
}
