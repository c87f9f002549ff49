// Stands in for the app's forked Volley library (RequestQueue): runs requests with HttpURLConnection on
// worker threads, retries timeouts as the request's DefaultRetryPolicy allows, and delivers results and
// errors on the main thread. HttpURLConnection honours the http.proxyHost/http.proxyPort properties.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
    private static final int THREAD_POOL_SIZE = 4;
    private static final AtomicInteger inFlight = new AtomicInteger();

    private final Set<Request<?>> currentRequests = new HashSet<Request<?>>();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE, r -> {
        Thread thread = new Thread(r, "volley-network");
        thread.setDaemon(true);
        return thread;
    });

    public <T> Request<T> add(final Request<T> request) {
        synchronized (currentRequests) {
            if (currentRequests.add(request)) {
                inFlight.incrementAndGet();
            }
        }
        // Work starts as soon as a request is added; Volley's RequestQueue runs nothing until
        // start() has been called.
        executor.execute(() -> dispatch(request));
        return request;
    }

    /** For the host that ends the app: true when no request of any queue waits, runs or awaits delivery. */
    public static boolean allDone() {
        return inFlight.get() == 0;
    }

    /** True while this very request is waiting or running in the queue. */
    public boolean hasInQuene(Request<?> request) {
        synchronized (currentRequests) {
            return currentRequests.contains(request);
        }
    }

    public void cancelAll(Object tag) {
        synchronized (currentRequests) {
            for (Request<?> request : currentRequests) {
                // A null tag cancels every request whose tag is null, whereas Volley's cancelAll
                // throws IllegalArgumentException for a null tag.
                if (request.getTag() == tag || (tag != null && tag.equals(request.getTag()))) {
                    request.cancel();
                }
            }
        }
    }

    private <T> void dispatch(final Request<T> request) {
        Response<T> response;
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        try {
            response = request.parseNetworkResponse(performWithRetries(request));
        } catch (VolleyError e) {
            response = Response.error(e);
        } catch (Exception e) {
            response = Response.error(new VolleyError(e));
        }
        final Response<T> result = response;
        delivery.post(() -> {
            finish(request);
            if (request.isCanceled()) {
                return;
            }
            if (result.isSuccess()) {
                request.deliverResponse(result.result);
            } else {
                request.deliverError(result.error);
            }
        });
    }

    private void finish(Request<?> request) {
        synchronized (currentRequests) {
            if (currentRequests.remove(request)) {
                inFlight.decrementAndGet();
            }
        }
    }

    private NetworkResponse performWithRetries(Request<?> request) throws VolleyError {
        DefaultRetryPolicy retryPolicy = request.getRetryPolicy();
        while (true) {
            try {
                return perform(request, retryPolicy.getCurrentTimeout());
            } catch (TimeoutError e) {
                retryPolicy.retry(e);
            }
        }
    }

    private NetworkResponse perform(Request<?> request, int timeoutMs) throws VolleyError {
        HttpURLConnection connection = null;
        int statusCode;
        byte[] data;
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        try {
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);
                connection.setUseCaches(false);
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.getMethod() == Request.Method.POST) {
                    connection.setRequestMethod("POST");
                    byte[] body = request.getBody();
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", request.getBodyContentType());
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                }
                statusCode = connection.getResponseCode();
            } catch (SocketTimeoutException e) {
                throw new TimeoutError();
            } catch (IOException e) {
                throw new NoConnectionError(e);
            }
            try {
                InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                data = in == null ? new byte[0] : readFully(in);
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
            } catch (SocketTimeoutException e) {
                throw new TimeoutError();
            } catch (IOException e) {
                throw new NetworkError(e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        NetworkResponse networkResponse = new NetworkResponse(statusCode, data, headers);
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            throw new AuthFailureError(networkResponse);
        }
        if (statusCode < 200 || statusCode > 299) {
            throw new ServerError(networkResponse);
        }
        return networkResponse;
    }

    private static byte[] readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
