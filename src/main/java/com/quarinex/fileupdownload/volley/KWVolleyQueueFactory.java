/*
 * Creates Volley request queues that cache on disk in the app cache's volley_upload folder and
 * send requests over HurlStack; the one-argument form uses 3 worker threads.
 */
package com.quarinex.fileupdownload.volley;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/** Volley queues for picture uploads. */
public class KWVolleyQueueFactory {

    public static RequestQueue createUploadRequestQueue(Context context) {
        return createUploadRequestQueue(context, 3);
    }

    public static RequestQueue createUploadRequestQueue(Context context, int threadPoolSize) {
        File cacheDir = new File(context.getCacheDir(), "volley_upload");
        Network network = new BasicNetwork(new HurlStack());
        // The pool size is clamped to at least 1, and the queue is started before it is returned,
        // so requests can be added at once.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, Math.max(1, threadPoolSize));
        queue.start();
        return queue;
    }
}
