/*
 * Collects request parameters in two concurrent maps, one for strings and one for files, and drops
 * any pair whose key or value is null, so callers can put optional values without checking them.
 * The int overload stores the number's decimal text, and toString joins only the string map. Both
 * getters hand out the live maps, so anything a caller adds to them goes into the request too.
 */
package com.android.volley.http;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  Description: 请求参数，字符串参数与文件参数
 */
public class RequestMap {
	/**
	 * ConcurrentHashMap rejects null keys and values, which the put methods keep out.
	 */
	private ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<String, String>();
	private ConcurrentHashMap<String, File> fileParams = new ConcurrentHashMap<String, File>();

	public RequestMap() {
		super();
	}

	/**
	 * Null keys or values are skipped.
	 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, int value) {
		// For example, put("page", 3) stores the string "3" under "page".
		put(key, String.valueOf(value));
	}

	/**
	 * A file makes the request a multipart upload.
	 */
	public void put(String key, File file) {
		if (key != null && file != null) {
			fileParams.put(key, file);
		}
	}

	public ConcurrentHashMap<String, String> getUrlParams() {
		return urlParams;
	}

	public void setUrlParams(ConcurrentHashMap<String, String> urlParams) {
		this.urlParams = urlParams;
	}

	public ConcurrentHashMap<String, File> getFileParams() {
		return fileParams;
	}

	/**
	 * The string params as k=v&k=v, values not encoded; files are left out.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			// An ampersand goes before every pair but the first, so {a=1, b=2} gives "a=1&b=2".
			// The pair order follows the map's iteration order, which is not insertion order.
			if (result.length() > 0) {
				result.append("&");
			}
			result.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return result.toString();
	}
}
