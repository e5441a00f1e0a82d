/*
 * Fixes the HTTP method of ApiRequest to POST, and offers the caching choice only to subclasses
 * and the package.
 */
package com.pelnetor.car.http.request;

import com.pelnetor.car.http.base.ApiRequest;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.Info;

import java.util.Map;

public class PostRequest<T extends Info> extends ApiRequest<T> {
    /**
     * Public callers always get caching turned off, because shouldCache is passed as false.
     */
    public PostRequest(String url, Map<String, String> params, ApiRequestListener<T> requestListener, Class<T> clazz) {
        this(url, params, false, requestListener, clazz);
    }

    protected PostRequest(String url, Map<String, String> params, boolean shouldCache, ApiRequestListener<T> requestListener, Class<T> clazz) {
        super(Method.POST, url, params, shouldCache, requestListener, clazz);
    }

    /**
     * Keeps ApiRequest's cache key unchanged, so the override adds no behavior.
     */
    @Override
    public String getCacheKey() {
        return super.getCacheKey();
    }
}
