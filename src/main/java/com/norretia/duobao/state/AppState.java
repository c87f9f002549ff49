/*
 * Holds mutable process-wide flags and the current login info in static fields that any code can
 * read or change.
 */
package com.norretia.duobao.state;

import com.norretia.duobao.model.CommonLoginInfoModel;

public class AppState {
	public static boolean enableAnalytics = true;
	public static boolean buyFromCollection = false;
	public static boolean singleGoodsPay = false;
	public static CommonLoginInfoModel loginInfo = new CommonLoginInfoModel();
}
