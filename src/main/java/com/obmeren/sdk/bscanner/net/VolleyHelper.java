/*
 * Holds one process-wide Volley request queue, tied to the application context and built on first
 * use; callers get the helper, then add requests with an optional retry policy.
 */
package com.obmeren.sdk.bscanner.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;



/** The SDK's one Volley request queue. */
public final class VolleyHelper {
    private static VolleyHelper mInstance;
    private final Context mContext;
    private RequestQueue mRequestQueue;

    private VolleyHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized VolleyHelper getInstance(Context context) {
        // A different application context replaces the helper, and with it the queue, which is
        // built anew on the next request.
        if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
            mInstance = new VolleyHelper(context);
        }
        return mInstance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, RetryPolicy retryPolicy) {
        // Null keeps the request's own retry policy.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        getRequestQueue().add(request);
    }
}
