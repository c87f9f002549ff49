/*
 * Static helpers shared across the app: placing downloaded archives and checking that they parse
 * as packages, reading login and favourite state, sending shopping list changes to the
 * ShoppingListManager singleton, and small badge and class-name formatting. Login checks read the
 * static AppState.loginInfo. Favourites are kept as keys in the user prefs returned by
 * PreferenceProvider. Removing or clearing list items also drops the matching entries in the mall
 * goods prefs, so the list and its stored limits stay in step.
 */
package com.norretia.duobao.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norretia.duobao.DuoBaoApplication;
import com.norretia.duobao.R;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.database.ShoppingListManager;
import com.norretia.duobao.model.GoodsBaseModel;
import com.norretia.duobao.model.RefreshShoppingModel;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.state.AppState;

import java.io.File;
import java.util.List;

public class AppHelper {

	public static String getChannel(Context context) {
		return ManifestUtils.getMetaString(context, "XY_CHANNEL");
	}

	/**
	 * A file counts as ready only if it exists and PackageUtils can read a non-empty package name
	 * from its path. A null or missing file gives false.
	 */
	public static boolean isFileReady(Context context, File file) {
		boolean ready = true;
		if(file != null && file.exists()){
			if(FileUtils.isExternalStorageMounted()){
				String pkgName = PackageUtils.getArchivePackageName(context, file.getAbsolutePath());
				ready = !TextUtils.isEmpty(pkgName) && file.exists();
			}else{
				String pkgName = PackageUtils.getArchivePackageName(context, file.getAbsolutePath());
				ready = !TextUtils.isEmpty(pkgName) && file.exists();
			}
		}else{
			ready = false;
		}
		return ready;
	}

	/**
	 * Resolves url as a relative name under the APK download dir when external storage is mounted,
	 * otherwise under the app's private files dir. Building the File does not create anything on
	 * disk.
	 */
	public static File getCacheFile(Context context, String url) {
		File file;
		if(FileUtils.isExternalStorageMounted()){
			file = new File(FileUtils.getApkDownloadDir(), url);
		}else{
			file = new File(context.getFilesDir(), url);
		}
		return file;
	}
	
	/**
	 * Asks ActivityManager for only the most recent task and compares its top activity's class
	 * name exactly. A null context or an empty name returns false without querying.
	 */
	public static boolean isTopActivity(Context context, String className) {
		if (context == null || TextUtils.isEmpty(className)) {
			return false;
		}
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo != null && taskInfo.size() > 0
				&& className.equals(taskInfo.get(0).topActivity.getClassName())) {
			return true;
		}
		return false;
	}
	
	/**
	 * A user counts as logged in only when loginInfo exists and its token, uid and phone are all
	 * non-empty. The failure paths in LoginResponseListener blank these three fields, so
	 * afterwards this returns false.
	 */
	public static boolean isUserLoggedIn() {
	    return AppState.loginInfo != null
	            && !TextUtils.isEmpty(AppState.loginInfo.getToken())
	            && !TextUtils.isEmpty(AppState.loginInfo.getUid())
	            && !TextUtils.isEmpty(AppState.loginInfo.getPhone());
	}
	
	/**
	 * Only the presence of the goods id as a key matters; the stored value is never read here.
	 * Missing user prefs mean not collected.
	 */
	public static boolean isCollected(String goodsId) {
	    SharedPrefsHelper sharedPrefs = PreferenceProvider.getUserPrefs();
	    return sharedPrefs != null && sharedPrefs.contains(goodsId);
	}
	
	/**
	 * Idempotent: marking an id that is already collected, or unmarking one that is absent,
	 * changes nothing. When the user prefs are unavailable, the call does nothing.
	 */
	public static void setCollected(String goodsId, boolean collected) {
	    SharedPrefsHelper sharedPrefs = PreferenceProvider.getUserPrefs();
	    if(sharedPrefs != null){
	        if (collected) {
                if (!sharedPrefs.contains(goodsId)) {
                    sharedPrefs.putInt(goodsId, 0);
                }
            } else {
                if (sharedPrefs.contains(goodsId)) {
                    sharedPrefs.remove(goodsId);
                }
            }
	    }
	}
	
	//更改加入清单Goods参数
	public static void addToShoppingList(GoodsBaseModel model) {
	    ShoppingListModel item = new ShoppingListModel();
	    //处理购买数量
        int buyLimit = 1;
        // The quantity stays 1 unless corner is "1", in which case it becomes the parsed
        // g_buy_copies. For example, "5" gives 5, while a non-numeric value is printed and leaves
        // 1.
        try{
            //Corner为1时，按限购份数购买
            if ("1".equalsIgnoreCase(model.getCorner())) {
                buyLimit = Integer.parseInt(model.getG_buy_copies());
            }
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
	    item.setNumber(buyLimit);
	    item.setGoods(model);
	    // The toast is shown only when addToCart reports that the item was added.
	    if (ShoppingListManager.getInstance().addToCart(item)) {
	        UiHelper.showToastRes(DuoBaoApplication.appContext, R.string.toast_add_buy_list);
        }
	}
	
	//刷新限购
	public static void updateShoppingLimit(RefreshShoppingModel model) {
	    // Integer.parseInt runs before the manager is called, so a non-numeric limit throws
	    // NumberFormatException to the caller and nothing is updated.
	    ShoppingListManager.getInstance().updateBuyLimit(model.getG_id(), Integer.parseInt(model.getLimit()));
	}
	public static List<ShoppingListModel> getShoppingList() {
	    return ShoppingListManager.getInstance().getAllItems();
	}
	
	public static void removeFromShoppingList(String goodsId) {
	    ShoppingListManager.getInstance().removeGoods(goodsId);
	    // The limit key is "shopping_list" followed by the id, so id 42 maps to "shopping_list42".
	    // It is removed together with the cart entry.
	    PreferenceProvider.getMallGoodsPrefs().remove("shopping_list" + goodsId);
	}
	
	public static void clearShoppingList() {
		// The whole mall goods prefs store is cleared, so anything else kept in it is removed
		// along with the limits.
		ShoppingListManager.getInstance().clearCart();
		//清空购物车的同时也要将其限购信息清除
		PreferenceProvider.getMallGoodsPrefs().clear();
	}
	
	/**
	 * Counts above 99 show as 99, and zero or negative counts hide the badge. For example, 150
	 * shows "99" and 0 hides it. A null view is ignored.
	 */
	public static void setBadgeCount(TextView tv, int count) {
		if (tv != null) {
			if (count > 99) {
				count = 99;
			}
			if (count <= 0) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(String.valueOf(count));
			}
		}
	}
	
	/**
	 * Get the canonical name with the suffix string, if the class is null, will return empty string.
	 * @param type The Class type
	 * @param suffix The String to suffix.
	 * @return The canonical name of the class, look like this: "com.norretia.duobao.activity.MyAwardsActivity" or "com.norretia.duobao.activity.MyAwardsActivity54321"
	 */
	public static String getCanonicalNameWithSuffix(Class type, String suffix) {
		if(type == null){
			return "";
		}
		if(TextUtils.isEmpty(suffix)){
			// getCanonicalName itself returns null for anonymous and local classes, so this branch
			// can return null.
			return type.getCanonicalName();
		}
		return type.getCanonicalName() + suffix;
	}
}
