/*
 * Builds a string map of request parameters by reflection. Each field declared directly on the
 * object's runtime class is paired with a getter of the matching name, and the getter's result
 * becomes the value. Inherited fields are not visited.
 */
package com.norretia.agent.http.dto;

import android.annotation.SuppressLint;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractReqDto {
	/**
	 * 获取请求参数
	 */
	public static Map<String, String> getMap(Object obj){
		return getFieldValueMap(obj,"");
	}

	public static Map<String, String> getFieldValueMap(Object obj,String clazzName) {
		Class<?> clazz = obj.getClass();
		Map<String, String> map = new HashMap<String, String>();
		Method[] ms = clazz.getDeclaredMethods();
		for (Field f : clazz.getDeclaredFields()) {
			try {
				String fl = f.getName();
				// The getter name comes from the field name: "name" gives "getName", "URL" gives
				// "getURL". A field with only an is-style getter finds no match and is skipped.
				String met = parGetName(fl);
				if (checkGetMet(ms, met)) {
					Method m = clazz.getMethod(met);
					Object val = m.invoke(obj);
					String rs=null;
					// A null result is stored as the empty string. Any reflection failure is
					// printed and leaves that field out of the map.
					if(val!=null) rs=String.valueOf(val);
					if(rs==null) rs="";
					map.put(f.getName(), rs);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return map;

	}

	private static boolean checkGetMet(Method[] ms, String met) {
		for (Method m : ms) {
			if (met.equals(m.getName())) {
				return true;
			}
		}
		return false;
	}
	@SuppressLint("DefaultLocale")
	private static String parGetName(String fieldNm) {
		if (null == fieldNm || "".equals(fieldNm)) {
			return null;
		}
		if (Character.isUpperCase(fieldNm.charAt(0))) {// 首字母大写，那么get后添加属性值
			return "get" + fieldNm;
		} else if (fieldNm.length() > 1) {
			return "get" + fieldNm.substring(0, 1).toUpperCase() + fieldNm.substring(1);
		} else {
			return "get" + fieldNm.substring(0, 1).toUpperCase();
		}
	}
}
