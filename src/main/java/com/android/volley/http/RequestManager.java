/*
 * Holds one shared Volley RequestQueue. init must run before requests are sent, because
 * sendRequest queues nothing and calls no listener while the queue is null. The public get and
 * post apply fixed timeout and retry values and hand off to sendRequest. That method wraps the
 * listener in an HttpResponseListener, builds a MultiPartStringRequest, applies headers, a retry
 * policy and a shared tag, then queues it. Since every request carries that tag, cancelAll stops
 * them all.
 */
package com.android.volley.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.http.listener.BaseHttpListener;
import com.android.volley.request.MultiPartStringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 *  Description: http请求管理类
 */
public class RequestManager {
	/** REQUEST_TAG 请求TAG */
	private static final String REQUEST_TAG = "RequestTag";
	
	/** CHARSET_UTF_8 字符集 */
	private static final String CHARSET_UTF_8 = "UTF-8";

	/** TIMEOUT_COUNT GET请求请求超时时间 */
	private static final int TIMEOUT_COUNT = 10000;
	
	/** RETRY_TIMES GET请求重试次数 */
	private static final int RETRY_TIMES = 2;
	
	/** POST_TIMEOUT_COUNT POST请求超时时间 */
	private static final int POST_TIMEOUT_COUNT = 20 * 1000;
	
	/** POST_RETRY_TIMES POST请求重试次数 */
	private static final int POST_RETRY_TIMES = 0;
	
	/** instance 请求来理实例 */
	private static volatile RequestManager instance = null;
	
	/** mRequestQueue 请求队列 */
	private RequestQueue mRequestQueue = null;

	/** hasInit 是否已经初始化 */
	private boolean hasInit = false;

	/**
	 * 
	 * 构造函数.
	 */
	private RequestManager() {

	}

	/**
	 * 取消所有
	 */
	public void cancelAll() {
		// This cancels every request queued through sendRequest, since each carries REQUEST_TAG;
		// before init it does nothing.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(REQUEST_TAG);
		}
	}

	/**
	 * 初始化管理类
	 * 
	 * @param context
	 */
	public RequestQueue init(Context context) {
		// Later calls return the existing queue, and the context passed to them is ignored.
		if (hasInit && mRequestQueue != null) {
			return mRequestQueue;
		}

		mRequestQueue = Volley.newRequestQueue(context);
		hasInit = true;
		return mRequestQueue;
	}

	/**
	 * 获取RequestManager实例
	 * 
	 * @return
	 */
	public static RequestManager getInstance() {
		// Double-checked locking; the volatile field makes sure other threads see a fully built
		// instance.
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new RequestManager();
				}
			}
		}

		return instance;
	}

	/**
	 * 获取请求队列
	 * 
	 * @return
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {
			// Callers reach this if they ask for the queue before init.
			throw new IllegalStateException("Not initialized");
		}
	}

	/**
	 * GET 请求
	 * 
	 * @param url
	 * @param headers     
	 * @param httpListener
	 */
	public <T> void get(String url, Map<String, String> headers, BaseHttpListener<T> httpListener) {
		get(url, headers, httpListener, false, TIMEOUT_COUNT, RETRY_TIMES);
	}
	
	/**
	 * GET 请求
	 * 
	 * @param url
	 * @param headers       
	 * @param httpListener
	 * @param shouldCache     
	 * @param timeoutCount   
	 * @param retryTimes      
	 */
	private <T> void get(String url, Map<String, String> headers, BaseHttpListener<T> httpListener,
			boolean shouldCache, int timeoutCount, int retryTimes) {
		// GET sends no body (param null) and never uses the cache, because the public get passes
		// false.
		sendRequest(Method.GET, url, null, headers, httpListener, shouldCache, timeoutCount, retryTimes);
	}

	/**
	 * POST 请求
	 * 
	 * @param url
	 * @param headers        
	 * @param param          
	 * @param httpListener      
	 */
	public <T> void post(String url, Map<String, String> headers, Object param, BaseHttpListener<T> httpListener) {
		// The public method takes headers before param, but the private overload takes param
		// before headers, so the order is swapped here.
		post(url, param, headers, httpListener, false, POST_TIMEOUT_COUNT, POST_RETRY_TIMES);
	}

	/**
	 * POST 请求
	 * 
	 * @param url
	 * @param headers           
	 * @param httpListener    
	 * @param shouldCache       
	 * @param timeoutCount      
	 * @param retryTimes        
	 */
	private <T> void post(String url, Object param, Map<String, String> headers,
			BaseHttpListener<T> httpListener, boolean shouldCache, int timeoutCount,
			int retryTimes) {

		sendRequest(Method.POST, url, param, headers, httpListener, shouldCache, timeoutCount, retryTimes);
	}

	/**
	 * 创建请求并加入请求队列
	 * 
	 * @param method       
	 * @param url            
	 * @param headers      
	 * @param param          
	 * @param httpListener 
	 * @param shouldCache     
	 * @param timeoutMs   
	 * @param retryTimes      
	 */
	private <T> void sendRequest(int method, String url, Object param, Map<String, String> headers,
			BaseHttpListener<T> httpListener, boolean shouldCache,	int timeoutMs, int retryTimes) {
		// One object serves as both the success and the error listener.
		HttpResponseListener<T> responseListener = new HttpResponseListener<T>(httpListener);
		Listener<String> successListener = responseListener;
		ErrorListener errorListener = responseListener;
		
		// 创建请求
		MultiPartStringRequest stringRequest = null;
		// A RequestMap body forces POST and disables caching whatever method was asked for; any
		// other param keeps the given method and cache flag.
		if (param != null && param instanceof RequestMap) {
			stringRequest = new MultiPartStringRequest(Method.POST, url,	param, successListener, errorListener);
			stringRequest.setShouldCache(false);
		} else {
			stringRequest = new MultiPartStringRequest(method, url,	param, successListener, errorListener);
			stringRequest.setShouldCache(shouldCache);
		}

		if (headers != null && !headers.isEmpty()) {
			stringRequest.setHeaders(headers);
		}

		// With the default multiplier of 1, each retry doubles the timeout: a GET tries at 10000
		// ms, then 20000 ms, then 40000 ms. A POST makes only one 20000 ms attempt because it
		// allows 0 retries.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs,
				retryTimes, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		stringRequest.setRetryPolicy(retryPolicy);
		stringRequest.setTag(REQUEST_TAG);

		// onStart fires only when the request is actually added. If the queue is null, or
		// hasInQuene reports true, nothing is sent and no callback runs.
		if (mRequestQueue != null && !mRequestQueue.hasInQuene(stringRequest)) {
			// 添加到队列中，执行请求
			if (httpListener != null) {
				httpListener.onStart();
			}
			
			mRequestQueue.add(stringRequest);
		}
	}
	
}
