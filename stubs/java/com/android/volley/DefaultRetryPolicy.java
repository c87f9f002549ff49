// Stands in for the app's forked Volley library (DefaultRetryPolicy): per-attempt timeout that grows
// by the backoff multiplier, and a retry budget.
package com.android.volley;

import com.android.volley.error.VolleyError;

public class DefaultRetryPolicy {
    public static final int DEFAULT_TIMEOUT_MS = 2500;
    public static final int DEFAULT_MAX_RETRIES = 1;
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    private int currentTimeoutMs;
    private int currentRetryCount;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    /** Prepares the next attempt, or rethrows the error when no retry is left. */
    public void retry(VolleyError error) throws VolleyError {
        currentRetryCount++;
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        if (currentRetryCount > maxNumRetries) {
            throw error;
        }
    }
}
