/*
 * Sends every network call down one path: a URL check, then signing, then hand-off to
 * RequestManager. GET requests are signed on the URL and POST and upload requests on their
 * RequestMap body. Every path ends at the listener the caller passed in.
 */
package com.norretia.duobao.api;

import android.content.Context;

import com.android.volley.VolleyLog;
import com.android.volley.http.RequestManager;
import com.android.volley.http.RequestMap;
import com.android.volley.http.listener.BaseHttpListener;
import com.norretia.duobao.util.DuobaoUtils;
import com.norretia.duobao.util.SignUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiClient {

	private static ApiClient instance;

	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	private ApiClient() {

	}

	public void init(Context context) {
		VolleyLog.DEBUG = true;
		RequestManager.getInstance().init(context);
	}

	public <T> void get(String url, BaseHttpListener<T> httpListener) {
		request(url, null, null, httpListener);
	}

	public <T> void post(String url, RequestMap params, BaseHttpListener<T> httpListener) {
		request(url, null, params, httpListener);
	}

	/**
	 * A null params object is what selects GET, so calling post with null params takes the GET
	 * path too. A non-null params must be a RequestMap, because postWithParams casts it.
	 */
	private <T> void request(String url, Map<String, String> headers, Object params, BaseHttpListener<T> httpListener) {
		if (!DuobaoUtils.checkHttpUrl(url, httpListener)) {
			return;
		}
		if (params == null) {  //get
			getWithParams(url, headers, httpListener);
		} else {  //post
			postWithParams(url, headers, params, httpListener);
		}
	}

	public <T> void upload(String fileKey, String url, RequestMap data, BaseHttpListener<T> httpListener) {
		if (!DuobaoUtils.checkHttpUrl(url, httpListener)) {
			return;
		}
		// keep the file field out of the url params
		ConcurrentHashMap<String, String> urlParams = data.getUrlParams();
		// Drops the url param whose key equals fileKey before signing. With an empty fileKey, as
		// publishBask passes, nothing is removed unless some key is itself empty.
		for (String key : urlParams.keySet()) {
			if (key.equals(fileKey)) {
				urlParams.remove(key);
			}
		}
		data.setUrlParams(urlParams);
		data = SignUtil.signRequest(data);
		RequestManager.getInstance().post(url, null, data, httpListener);
	}

	private <T> void getWithParams(String url, Map<String, String> headers, BaseHttpListener<T> httpListener) {
		url = SignUtil.getSignedUrl(url);
		RequestManager.getInstance().get(url, headers, httpListener);
	}

	private <T> void postWithParams(String url, Map<String, String> headers, Object params, BaseHttpListener<T> httpListener) {
		RequestMap requestData = (RequestMap) params;
		requestData = SignUtil.signRequest(requestData);
		RequestManager.getInstance().post(url, headers, requestData, httpListener);
	}



}
