// Stands in for the app's forked Volley library (toolbox.HttpHeaderParser): reads the charset of a reply.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {
    private static final String DEFAULT_CHARSET = "UTF-8";

    /** The charset named in Content-Type, else UTF-8 (the app's server speaks JSON). */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return DEFAULT_CHARSET;
    }

    /** This stand-in keeps no response cache, so there is no cache entry. */
    public static Object parseCacheHeaders(NetworkResponse response) {
        return null;
    }
}
