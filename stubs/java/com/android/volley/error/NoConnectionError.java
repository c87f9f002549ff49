// Stands in for the app's forked Volley library (error.NoConnectionError): no connection to the server could be made.
package com.android.volley.error;

public class NoConnectionError extends NetworkError {
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
