// Stands in for the app's forked Volley library (Request): one HTTP call, its retry policy, and how its
// reply is parsed (on a worker thread) and delivered (on the main thread).
package com.android.volley;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private Object tag;
    private volatile boolean canceled;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** Kept for the callers; this stand-in has no response cache. */
    public void setShouldCache(boolean shouldCache) {
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** A canceled request delivers nothing. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** Form fields of a POST; null sends no body. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs on the worker thread. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Runs on the main thread. */
    protected abstract void deliverResponse(T response);

    /** Runs on the main thread. */
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
