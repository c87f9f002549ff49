// Stands in for the app's forked Volley library (error.ServerError): the server answered with a non-2xx status.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }
}
