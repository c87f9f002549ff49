/*
 * Parses the response body with fastjson into the type argument the subclass declares. It also
 * narrows the success callback to the parsed object, so subclasses implement only onSuccess(T).
 */
package com.android.volley.http.listener;

import com.alibaba.fastjson.JSON;
import com.android.volley.utils.GenericsUtil;

/**
 *  Description: 把返回的json解析为子类声明的泛型类型
 */
public abstract class JsonHttpListener<T> extends BaseHttpListener<T> {

	/**
	 * The type is the direct superclass's type argument of the runtime class, so a raw subclass
	 * gets a plain JSONObject.
	 */
	@Override
	public T parseResponse(String response) throws Throwable {
		return JSON.parseObject(response, GenericsUtil.getSuperClassGenricType(getClass()));
	}

	@Override
	public void onSuccess(String response, T t) {
		// The raw response string is dropped here.
		onSuccess(t);
	}

	/**
	 * 解析成功后回调
	 */
	protected abstract void onSuccess(T t);
}
