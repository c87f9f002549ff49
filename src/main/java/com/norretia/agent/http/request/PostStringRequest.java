/*
 * Adapts Volley's Request to a POST whose body is the given parameter map and whose result is the
 * response body as a string. Volley calls getParams to encode the body and parseNetworkResponse on
 * a worker thread, then deliverResponse hands the string to the stored listener.
 */
package com.norretia.agent.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class PostStringRequest extends Request<String> {

    private final Map<String, String> params;
    private final Response.Listener<String> successListener;

    @Override
    protected void deliverResponse(String response) {
        notifySuccess(response);
    }

    public PostStringRequest(String url, Map<String, String> params,
                             Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);
        this.params = params;
        this.successListener = responseListener;
    }

    /**
     * Volley form-encodes this map as the POST body; the caller's map is returned as-is, so
     * changes the caller makes before the request is sent show up in the body.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    protected void notifySuccess(String response) {
        successListener.onResponse(response);
    }

   /**
    * The charset comes from the response's Content-Type header. If that charset is unsupported,
    * the bytes are decoded with the platform default. Cache headers are still parsed even when the
    * caller has turned caching off.
    */
   @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
       return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
