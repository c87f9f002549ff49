// Stands in for the app's forked Volley library (toolbox.ImageLoader): serves a bitmap from the image
// cache, or fetches it through the request queue, decodes it on the worker thread and caches it.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

public class ImageLoader {

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    private final RequestQueue requestQueue;
    private final ImageCache cache;

    public ImageLoader(RequestQueue requestQueue, ImageCache cache) {
        this.requestQueue = requestQueue;
        this.cache = cache;
    }

    /**
     * A cached bitmap reaches the listener at once and null is returned; otherwise the queued request
     * is returned so that it can be canceled.
     */
    public Request<Bitmap> get(final String url, final Response.Listener<Bitmap> listener,
                               Response.ErrorListener errorListener) {
        Bitmap cached = cache.getBitmap(url);
        if (cached != null) {
            listener.onResponse(cached);
            return null;
        }
        Request<Bitmap> request = new Request<Bitmap>(Request.Method.GET, url, errorListener) {
            @Override
            protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
                if (bitmap == null) {
                    return Response.error(new VolleyError(response));
                }
                cache.putBitmap(url, bitmap);
                return Response.success(bitmap, null);
            }

            @Override
            protected void deliverResponse(Bitmap response) {
                listener.onResponse(response);
            }
        };
        requestQueue.add(request);
        return request;
    }
}
