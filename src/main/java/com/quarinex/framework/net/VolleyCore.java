/*
 * Holds one lazily created Volley request queue for the process. init must run before addRequest,
 * while cancelAll does nothing until then.
 */
package com.quarinex.framework.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app, set up from the application context.
 */
public class VolleyCore {

    private static final VolleyCore INSTANCE = new VolleyCore();

    private RequestQueue requestQueue;

    private VolleyCore() {
    }

    public static VolleyCore getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized and null-checked, so repeated or concurrent calls build the queue once; later
     * contexts are ignored.
     */
    public synchronized void init(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
    }

    /**
     * Throws NullPointerException if init has not run yet.
     */
    public <T> void addRequest(Request<T> request) {
        requestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        if (requestQueue != null && tag != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
