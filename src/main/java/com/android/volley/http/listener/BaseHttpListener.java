package com.android.volley.http.listener;

import com.android.volley.error.VolleyError;

/**
 *  Description: http请求回调基类
 */
public abstract class BaseHttpListener<T> {

	/**
	 * 请求加入队列前调用
	 */
	public void onStart() {
	}

	/**
	 * 解析返回结果，在子线程中执行
	 */
	public abstract T parseResponse(String response) throws Throwable;

	/**
	 * 请求成功，在发起请求的线程中回调
	 */
	public void onSuccess(String response, T t) {
	}

	/**
	 * 请求失败。error不为空时为网络错误；error为空时throwable为解析或地址错误
	 */
	public void onFailure(VolleyError error, Throwable throwable) {
	}
}
