/*
 * Holds one Volley RequestQueue for the whole process. getInstance stores a context the first time
 * it is called, getRequestQueue builds the queue from that context on first use, and addRequest
 * tags a request, logs its URL and enqueues it. getInstance must run before getRequestQueue,
 * because the queue is built from the static context.
 */
package com.norretia.agent.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

/**
 * 封装后的AgentRequestManager
 */
public class AgentRequestManager {

    private RequestQueue requestQueue;
    private static AgentRequestManager instance;
    /**
     * Static, so it outlives any single caller; it holds whatever context the first getInstance
     * caller passed.
     */
    private static Context context;

    /**
     * Only the first caller's context is stored; later calls return the same instance and ignore
     * their argument.
     */
    public static synchronized AgentRequestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AgentRequestManager.class) {
                if (instance == null) {
                    AgentRequestManager.context = context;
                    instance = new AgentRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * The queue is created on first use from the stored context, then reused for every request.
     */
    public RequestQueue getRequestQueue() {
        // Checked again inside the class lock, so two threads racing here build only one queue.
        if (requestQueue == null) {
            synchronized (AgentRequestManager.class) {
                if (requestQueue == null)
                    requestQueue = Volley.newRequestQueue(context);
            }
        }
        return requestQueue;
    }

    public <T> void addRequest(Request<T> request, String tag) {
        // A null or empty tag falls back to "VolleyPatterns", so such requests share one tag with
        // ApiRequest's.
        request.setTag(TextUtils.isEmpty(tag) ? "VolleyPatterns" : tag);
        // VolleyLog.d prints only when Volley's debug logging is on.
        VolleyLog.d("Adding request to queue: %s", request.getUrl());
        // Requests that share a tag can be cancelled together with RequestQueue.cancelAll(tag).
        getRequestQueue().add(request);
    }

}
