// Stands in for the app's forked Volley library (error.AuthFailureError): the server answered 401 or 403.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
