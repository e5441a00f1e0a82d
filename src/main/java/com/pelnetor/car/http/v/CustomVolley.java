/*
 * Builds a Volley RequestQueue whose network layer runs through whatever HttpStack the caller
 * passes in, and starts it before returning it.
 */
package com.pelnetor.car.http.v;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;

import java.io.File;

public class CustomVolley {

    private static final String DEFAULT_CACHE_DIR = "volley";

    /**
     * Like Volley.newRequestQueue: a disk cache under the app's cache dir and the given stack.
     */
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(stack));
        // start() launches the cache and network dispatcher threads. A queue that is never started
        // accepts requests but never runs them.
        queue.start();
        return queue;
    }
}
