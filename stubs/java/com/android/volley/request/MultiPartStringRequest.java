// Stands in for the app's forked Volley library (request.MultiPartStringRequest): a request whose reply
// is text. Its body is the param: a RequestMap is sent form-encoded, or as multipart/form-data when it
// holds files; a String is sent as it is.
package com.android.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.http.RequestMap;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public class MultiPartStringRequest extends Request<String> {
    private static final String BOUNDARY = "----VolleyMultiPartBoundary7MA4YWxkTrZu0gW";

    private final Object param;
    private final Response.Listener<String> listener;
    private Map<String, String> headers = Collections.emptyMap();

    public MultiPartStringRequest(int method, String url, Object param,
                                  Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.param = param;
        this.listener = listener;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return param instanceof RequestMap ? ((RequestMap) param).getUrlParams() : null;
    }

    private boolean isMultiPart() {
        return param instanceof RequestMap && !((RequestMap) param).getFileParams().isEmpty();
    }

    @Override
    public String getBodyContentType() {
        return isMultiPart() ? "multipart/form-data; boundary=" + BOUNDARY : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            if (param instanceof String) {
                return ((String) param).getBytes("UTF-8");
            }
            if (!isMultiPart()) {
                return super.getBody();
            }
            RequestMap requestMap = (RequestMap) param;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Map.Entry<String, String> entry : requestMap.getUrlParams().entrySet()) {
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> entry : requestMap.getFileParams().entrySet()) {
                File file = entry.getValue();
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        body.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            return body.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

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

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
