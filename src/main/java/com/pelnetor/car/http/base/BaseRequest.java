/*
 * Base of the app's Volley requests. Every request gets a single attempt with a 30-second timeout.
 * Outgoing headers carry the user agent, the referer and the stored cookie. Parsing captures
 * Set-Cookie headers into CookieManager, so subclasses call parseNetworkResponse for that side
 * effect and build their own Response.
 */
package com.pelnetor.car.http.base;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.pelnetor.car.manager.CookieManager;
import com.pelnetor.car.manager.UAManager;
import com.pelnetor.car.utils.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class BaseRequest<T> extends Request<T> {
	protected static final String KEY_USER_AGENT = "User-agent";
	protected static final String KEY_COOKIE = "Cookie";
	protected static final String KEY_REFERER = "Referer";
	protected static final String KEY_SET_COOKIE = "Set-Cookie";
	protected static final String REFERER = "https://carservice.example/api/";

	protected static final int RETRY_TIMEOUT_SECOND = 30;

	protected BaseRequest(int method, String url, Response.ErrorListener listener) {
		super(method, url, listener);
		// Zero retries means one attempt of at most 30000 ms, so the backoff multiplier has no
		// effect.
		setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(RETRY_TIMEOUT_SECOND),
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String cookieStr = response.headers.get(KEY_SET_COOKIE);

		if (cookieStr != null) {
			CookieManager.save(cookieStr);
		}

		// Subclasses discard this null and return their own Response.
		return null;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();

		if (headers == null || headers.equals(Collections.emptyMap())) {
			// Volley's default header map is empty and cannot be written to, so an empty result is
			// replaced with a fresh HashMap.
			headers = new HashMap<String, String>();
		}

		headers.put(KEY_USER_AGENT, getUserAgent());
		headers.put(KEY_REFERER, REFERER);

		// 添加Cookie
		String cookie = CookieManager.getString();
		if (!TextUtils.isEmpty(cookie)) {
			headers.put(KEY_COOKIE, cookie);
		}

		LogUtils.w(this, "cookie " + (TextUtils.isEmpty(cookie) ? "absent" : "present") + " for url: " + getUrl());
		return headers;
	}

	protected String getUserAgent() {
		return UAManager.getUA();
	}
}
