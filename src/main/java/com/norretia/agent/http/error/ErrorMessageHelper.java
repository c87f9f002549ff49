/*
 * Turns a Volley error into a short user-facing message, checking the error type in a fixed order:
 * timeout, then server or auth failure, then network, then a generic retry message.
 */
package com.norretia.agent.http.error;

import android.content.Context;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;
import com.norretia.agent.util.Logger;

public class ErrorMessageHelper {

    /**
     * Calls error.toString() first, so a null error throws NullPointerException before any check
     * runs.
     */
    public static String getErrorMessage(Object error, Context ctx) {
        String errMsg = "";
        Logger.logError(error.toString());
        // Timeout is tested before the other types, so a TimeoutError always gets the
        // connection-failed text and never reaches the later branches.
        if (error instanceof TimeoutError) {
            errMsg = "连接服务器失败";
        } else if (isServerError(error)) {
            errMsg = getServerErrorMessage(error, ctx);
        } else if (isNetworkError(error)) {
            errMsg = "无网络连接";
        } else {
            errMsg = "网络异常,请稍后再试";
        }
        return errMsg;
    }

    private static boolean isNetworkError(Object error) {
        return error instanceof NetworkError
                || error instanceof NoConnectionError;
    }

    private static boolean isServerError(Object error) {
        return error instanceof ServerError
                || error instanceof AuthFailureError;
    }

    /**
     * The cast holds because only ServerError or AuthFailureError reach here. With no network
     * response, the generic retry message is returned. For status 401, 404 or 422 the message
     * comes from the error itself, so a 404 shows getMessage() (which may be null), while a 500
     * falls to the default connection-failed text.
     */
    private static String getServerErrorMessage(Object error, Context ctx) {
        VolleyError volleyError = (VolleyError) error;
        String statusCode = "";
        if (volleyError.networkResponse != null) {
            statusCode = String.valueOf(volleyError.networkResponse.statusCode);
        } else {
            return "网络异常,请稍后再试";
        }
        String message;
        switch (statusCode) {
            case "401":
            case "404":
            case "422":
                message = volleyError.getMessage();
                break;
            default:
                message = "连接服务器失败";
                break;
        }
        return message;
    }


}
