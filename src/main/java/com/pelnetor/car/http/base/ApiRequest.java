/*
 * Wraps a Volley request whose JSON reply has code, message and data fields into an Info subtype.
 * The constructor registers the request on its listener. parseNetworkResponse decodes the body and
 * sets a short cache lifetime. parseObj builds the object that deliverResponse hands to that
 * listener. Form params come from getParams and, for POST, also join the cache key.
 */
package com.pelnetor.car.http.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * API请求封装
 * 
 * @param <T>
 */
public abstract class ApiRequest<T extends Info> extends BaseRequest<T> {
	private ApiRequestListener<T> mApiRequestListener;
	private Class<T> mClass;
	private Map<String, String> mParams;

	protected ApiRequest(int method, String url, Map<String, String> params, ApiRequestListener<T> requestListener,
			Class<T> clazz) {
		this(method, url, params, true, requestListener, clazz);
	}

	protected ApiRequest(int method, String url, Map<String, String> params, boolean shouldCache,
			ApiRequestListener<T> requestListener, Class<T> clazz) {
		super(method, url, requestListener);

		mApiRequestListener = requestListener;
		// The listener keeps this request so it can pass it on to its error handler, which means
		// requestListener must not be null.
		mApiRequestListener.setApiRequest(this);

		mClass = clazz;
		mParams = params;
		LogUtils.w(this, mParams != null ? mParams.toString() : "");
		setShouldCache(shouldCache);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		// Called only to store any Set-Cookie header; its null result is ignored.
		super.parseNetworkResponse(response);

		Response<T> result;

		try {
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);

			// A no-cache or no-store answer gives no entry, so it is delivered without being cached.
			if (entry != null) {
				// 缓存30秒有效
				entry.softTtl = System.currentTimeMillis() + 30000L;
				// With ttl equal to softTtl there is no window for serving a stale copy while
				// refreshing. For example, an answer parsed at 1,000,000 ms is served from cache
				// until 1,030,000 ms and refetched from the network after that.
				entry.ttl = entry.softTtl;
			}

			result = Response.<T> success(parseObject(jsonString, mClass), entry);

		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		}

		return result;
	}

	@Override
	protected void deliverResponse(T response) {
		mApiRequestListener.onResponse(response);
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		return super.parseNetworkError(volleyError);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParams;
	}

	/**
	 * A POST carries its params in the body, not the URL, so they join the key: the same URL with
	 * other params is another entry.
	 */
	@Override
	public String getCacheKey() {
		// For example, a POST to url U with params {page=2} is keyed as U{page=2}, using the map's
		// toString.
		return getMethod() == Method.POST && mParams != null ? getUrl() + mParams : super.getCacheKey();
	}

	@SuppressWarnings("unchecked")
	protected T parseObject(String json, Class<T> clazz) {
		LogUtils.e(this, "json: " + json);
		return (T) parseObj(json, clazz);
	}

	protected Object parseObj(String json, Class<?> clazz) {
		JSONObject jo = JSON.parseObject(json);

		String dataString = jo.getString("data");
		T info = null;
		if (dataString != null) {
			try {
				// When data will not parse into clazz, a blank instance is made instead, so code
				// and message still reach the listener.
				info = (T) JSON.parseObject(dataString, clazz);
			} catch (Exception e1) {
				e1.printStackTrace();
				try {
					info = (T) clazz.newInstance();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} else {
			try {
				// If clazz cannot be instantiated, info stays null and is delivered as null, which
				// ApiRequestListener reports as a data error.
				info = (T) clazz.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (info != null) {
			info.setCode(jo.getInteger("code"));
			info.setMessage(jo.getString("message"));
			LogUtils.d(this, info.toString());
		}
		return info;
	}
}
