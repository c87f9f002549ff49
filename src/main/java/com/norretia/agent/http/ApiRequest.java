/*
 * Builds a form-encoded POST from a request DTO plus device fields and a sign value, and sends it
 * through the shared Volley queue as soon as the object is constructed. init stores the context
 * and callback, buildParams merges DTO and device maps, "sign" is added, and sendRequest queues a
 * PostStringRequest. The two inner listeners route the raw response string or a mapped error
 * message back to the HttpCallback. The context field is read later by getDeviceParams and by the
 * error listener.
 */
package com.norretia.agent.http;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.norretia.agent.http.dto.AbstractReqDto;
import com.norretia.agent.http.dto.AbstractRspDto;
import com.norretia.agent.http.error.ErrorMessageHelper;
import com.norretia.agent.http.request.PostStringRequest;
import com.norretia.agent.util.DeviceInfoUtil;
import com.norretia.agent.util.Logger;
import com.norretia.agent.volley.AgentRequestManager;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest<T extends AbstractReqDto, X extends AbstractRspDto> {

    private String url;
    private Context context;
    private RequestQueue requestQueue;
    private PostStringRequest request;
    private HttpCallback callback;
    private Map<String, String> params;

    /**
     * Construction alone dispatches the request, so there is no separate send step and each new
     * instance makes one network call.
     */
    public ApiRequest(Context ctx, String url,
                      T reqDto, X rspDto, HttpCallback callback, String sign) {
        init(ctx, url, reqDto, rspDto, callback, sign);
    }

    private void init(Context ctx, String url,
                      T reqDto, X rspDto, HttpCallback callback, String sign) {
        this.context = ctx;
        this.callback = callback;
        this.url = url;
        requestQueue = AgentRequestManager.getInstance(ctx).getRequestQueue();
        // buildParams must run first because it creates the params map; "sign" is added
        // afterwards, so it replaces any "sign" key from the DTO or device map.
        buildParams(reqDto);
        params.put("sign",sign);
        sendRequest();
    }

    private void sendRequest() {
        request = new PostStringRequest(url, params,
                new ResponseListener(), new ErrorListener());
        Logger.logDebug("mRequestUrl = " + this.url + "& mReqMap = " + this.params);
        // Caching is turned off, so each call goes to the network instead of being answered from a
        // cached response.
        request.setShouldCache(false);
        AgentRequestManager.getInstance(context).addRequest(request, "VolleyPatterns");
    }

    /**
     * Device keys are merged over the DTO map with putAll, so a DTO field with the same key (for
     * example "model") is replaced. If any device lookup throws, the exception is only printed,
     * and the request goes out with the DTO fields alone.
     */
    protected void buildParams(T reqDto) {
        this.params = AbstractReqDto.getMap(reqDto);
        try {
            this.params.putAll(getDeviceParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            handleResponse(response);
        }

        public void handleResponse(String response) {
            Log.d("VolleyPatterns", response);
            // The callback may be null, in which case the response is only written to the debug
            // log.
            if (callback != null) callback.onSuccess(response);
        }
    }

    private class ErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.logError(ErrorMessageHelper.getErrorMessage(error, context));
            // getErrorMessage logs the raw error on each call, so this line and the one above both
            // log it.
            if (callback != null) callback.onFailure(ErrorMessageHelper.getErrorMessage(error, context));
        }
    }

    public void cancel() {

    }

    /**
     * Reads the telephony service once and passes it to the phone-number and carrier lookups. Any
     * exception from a lookup propagates, so the caller gets either all ten keys or none of them.
     */
    public Map<String, String> getDeviceParams() throws Exception {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        Map<String, String> deviceMap = new HashMap<String, String>();

        deviceMap.put("terminal", DeviceInfoUtil.getTerminal());
        deviceMap.put("os", Build.VERSION.RELEASE);
        deviceMap.put("appv", DeviceInfoUtil.getAppVersion(context));
        deviceMap.put("phone", DeviceInfoUtil.getPhoneNumber(tm));
        deviceMap.put("model", Build.MODEL);// The end-user-visible name for the end product model.
        deviceMap.put("mfr", Build.MANUFACTURER);// The manufacturer of the product/hardware.
        deviceMap.put("res", DeviceInfoUtil.getResolution(context));
        deviceMap.put("nettype", DeviceInfoUtil.getNetworkType(context));
        deviceMap.put("carrier", DeviceInfoUtil.getCarrier(tm));
        deviceMap.put("did", DeviceInfoUtil.getDeviceId(context));

        return deviceMap;
    }

}
