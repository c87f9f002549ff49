// Stands in for the app's forked Volley library (error.NetworkError): the connection broke while the reply was read.
package com.android.volley.error;

public class NetworkError extends VolleyError {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
