// Stands in for the app's forked Volley library (error.VolleyError): base of every request failure.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }
}
