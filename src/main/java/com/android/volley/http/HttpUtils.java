package com.android.volley.http;

import android.content.Context;

import com.android.volley.VolleyLog;
import com.android.volley.http.listener.BaseHttpListener;

import java.util.Map;

/**
 *  Description: http请求管理类
 */
public class HttpUtils {
	private static HttpUtils instance;
	
	/**
	 * Lazily created on first call and kept for the life of the process.
	 */
	public static HttpUtils getInstance() {
		if (instance == null) {
			instance = new HttpUtils();
		}
		return instance;
	}

	private HttpUtils() {
		super();
	}

	/**
	 * 初始化
	 * @param context
	 */
	public void init(Context context) {
		// Enables Volley debug logging process-wide. The queue is created here; requests sent
		// before init are dropped without any callback.
		VolleyLog.DEBUG = true;
		//初始化请求队列等
		RequestManager.getInstance().init(context);	
	}
	
	/**
	 * 执行请求
	 * @param url			请求地址
	 * @param httpListener	处理回调
	 */
	public <T> void exec(String url, BaseHttpListener<T> httpListener) {
		exec(url, null, null, httpListener);
	}
	
	/**
	 * 执行请求
	 * @param url			请求地址
	 * @param header			请求头参数
	 * @param httpListener	处理回调
	 */
	public <T> void exec(String url, Map<String, String> header, BaseHttpListener<T> httpListener) {
		exec(url, header, null, httpListener);
	}
	
	/**
	 * 执行请求
	 * @param url			请求地址
	 * @param requestMap		请求参数
	 * @param httpListener	处理回调
	 */
	public <T> void exec(String url, RequestMap requestMap, BaseHttpListener<T> httpListener) {
		exec(url, null, requestMap, httpListener);
	}
	
	/**
	 * 执行请求
	 * @param url			请求地址
	 * @param content		请求参数
	 * @param httpListener	处理回调
	 */
	public <T> void exec(String url, String content, BaseHttpListener<T> httpListener) {
		// A String body is sent as POST, because any non-null param selects post.
		exec(url, null, content, httpListener);
	}
	
	/**
	 * 执行请求
	 * @param url			请求地址
	 * @param headers		请求头参数
	 * @param param			请求参数
	 * @param httpListener	处理回调
	 */
	@SuppressWarnings("unchecked")
	private <T> void exec(String url, Map<String, String> headers, Object param, BaseHttpListener<T> httpListener) {
		// Null param means GET; any param, even an empty string or map, means POST.
		if (param == null) {
			RequestManager.getInstance().get(url, headers, httpListener);
		} else {
			RequestManager.getInstance().post(url, headers, param, httpListener);
		}
	}
	
	/**
	 * 取消当前所有请求
	 */
	public void cancelAll() {
		RequestManager.getInstance().cancelAll();
	}
	
}
