// Stands in for the app's forked Volley library (Response): a parsed result or an error, plus the
// listener interfaces the app implements.
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /** Download progress; transferredBytes is -1 when the download failed. */
    public interface ProgressListener {
        void onProgress(long transferredBytes, long totalSize);
    }

    public final T result;
    public final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    /** This stand-in keeps no response cache, so the cache entry is ignored. */
    public static <T> Response<T> success(T result, Object cacheEntry) {
        return new Response<T>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
