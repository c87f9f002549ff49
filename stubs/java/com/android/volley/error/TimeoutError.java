// Stands in for the app's forked Volley library (error.TimeoutError): the connection or the read timed out.
package com.android.volley.error;

public class TimeoutError extends VolleyError {
    public TimeoutError() {
    }
}
