/*
 * Fetches an image by GET without caching it and decodes the body into a Bitmap for a
 * BitmapRequestListener, which also receives Volley errors.
 */
package com.pelnetor.car.http.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.pelnetor.car.http.listener.BitmapRequestListener;
import com.pelnetor.car.manager.UAManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaseImageRequest extends BaseRequest<Bitmap> {
	private BitmapRequestListener mBitmapRequestListener;

	public BaseImageRequest(String url, BitmapRequestListener bitmapRequestListener) {
		super(Method.GET, url, bitmapRequestListener);
		mBitmapRequestListener = bitmapRequestListener;
		setShouldCache(false);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// The map from BaseRequest already holds the cookie, user agent and referer; the puts
		// below write the latter two keys with this class's values.
		Map<String, String> headers = super.getHeaders();

		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<String, String>();
		}
		headers.put(KEY_USER_AGENT, getUserAgent());
		headers.put(KEY_REFERER, REFERER);
		return headers;
	}

	@Override
	protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		super.parseNetworkResponse(response);
		// BitmapFactory returns null for bytes it cannot decode, so the listener may get a null
		// Bitmap; the null cache entry keeps the answer out of the cache.
		return Response.success(parseBitmap(response), null);
	}

	@Override
	protected void deliverResponse(Bitmap response) {
		mBitmapRequestListener.onResponse(response);
	}

	@Override
	protected String getUserAgent() {
		return UAManager.getUA();
	}

	private Bitmap parseBitmap(NetworkResponse response) {
		byte[] data = response.data;
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
