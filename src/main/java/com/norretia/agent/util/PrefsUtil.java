/*
 * Wraps private SharedPreferences files: each call opens the file named by table, then reads a
 * value or writes one with a synchronous commit. clearHttpCounts empties five fixed tables.
 */
package com.norretia.agent.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

	/**
	 * 往SharedPreferences中存数据
	 *
	 * @param table  表的名称
	 * @param ctx    上下文
	 * @param key    存的数据的key
	 * @param value  存的数据
	 * @return true or false
	 */
	public static boolean putString(String table, Context ctx, String key,
			String value) {
		SharedPreferences sp = ctx.getSharedPreferences(table,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns whether the write succeeded, and that result is
		// passed back to the caller.
		return editor.commit();
	}

	public static String getString(String table, Context ctx, String key) {
		// Returns null when the key is absent.
		return getStringOrDefault(table, ctx, key, null);
	}

	/**
	 * 往SharedPreferences中取数据
	 *
	 * @param table        表的名称
	 * @param ctx          上下文
	 * @param key          取的数据的key
	 * @param defaultValue 如果拿不到值,就返回这个值,客户可以自己制定
	 */
	public static String getStringOrDefault(String table, Context ctx,
											String key, String defaultValue) {
		SharedPreferences sp = ctx.getSharedPreferences(table,
				Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}

	public static boolean putInt(String table, Context ctx, String key,
			int value) {
		SharedPreferences sp = ctx.getSharedPreferences(table,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	public static int getInt(String table, Context ctx, String key) {
		// Missing keys read as 0, so a stored 0 cannot be told apart from an absent key.
		return getIntOrDefault(table, ctx, key, 0);
	}

	public static int getIntOrDefault(String table, Context ctx, String key,
			int defaultValue) {
		SharedPreferences sp = ctx.getSharedPreferences(table,
				Context.MODE_PRIVATE);
		return sp.getInt(key, defaultValue);
	}

	/**
	 * Each of the five tables is cleared and committed on its own, so a failed commit for one
	 * table does not stop the others.
	 */
	public static void clearHttpCounts(Context ctx) {
        ctx.getSharedPreferences("httpact", Context.MODE_PRIVATE).edit().clear().commit();
        ctx.getSharedPreferences("httpatt",Context.MODE_PRIVATE).edit().clear().commit();
        ctx.getSharedPreferences("httperror",Context.MODE_PRIVATE).edit().clear().commit();
        ctx.getSharedPreferences("httplogin",Context.MODE_PRIVATE).edit().clear().commit();
        ctx.getSharedPreferences("httppay",Context.MODE_PRIVATE).edit().clear().commit();
	}

}
