/*
 * Keeps one lazily created Volley request queue for the whole app, built on a custom HTTP stack
 * with an SNI-aware socket factory. Requests are added to it, with an optional cache wipe
 * beforehand.
 */
package com.pelnetor.car.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.pelnetor.car.CApplication;
import com.pelnetor.car.http.v.CustomHurlStack;
import com.pelnetor.car.http.v.CustomVolley;
import com.pelnetor.car.http.v.SniSSLSocketFactory;
import com.pelnetor.car.utils.LogUtils;

public class VolleyUtils {
  private static RequestQueue sRequestQueue;

  public static RequestQueue getRequestQueue() {
    // Created on first use with the application context, so callers never set it up themselves.
    if (sRequestQueue == null) {
      sRequestQueue = CustomVolley.newRequestQueue(CApplication.getApplication(),
          new CustomHurlStack(null, new SniSSLSocketFactory()));
    }

    return sRequestQueue;
  }

  public static void addRequest(Request request) {
    addRequest(request, false);
  }

  public static void addRequest(Request request, boolean clearCache) {
    if (request == null) {
      // A null request is logged and dropped instead of being queued.
      LogUtils.e("VHttpClient", "null repuest");
    } else {
      LogUtils.e("VHttpClient", request.toString());
      // Empties the whole shared cache before this request is queued, which affects every request
      // and not just this one.
      if (clearCache) {
        getRequestQueue().getCache().clear();
      }
      getRequestQueue().add(request);
    }
  }

  public static void clearCache() {
    getRequestQueue().getCache().clear();
  }
}
