/*
 * POST counterpart of the GET list request: PostRequest sends the call, and fastjson maps the
 * response onto the given Info subtype.
 */
package com.pelnetor.car.http.request;

import com.alibaba.fastjson.JSON;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.utils.LogUtils;

import java.util.Map;

public class PostListRequest<T extends Info> extends PostRequest<T> {


    public PostListRequest(String url, Map<String, String> params, ApiRequestListener<T> requestListener, Class<T> clazz) {
        super(url, params, requestListener, clazz);
    }

    /**
     * Unlike the public constructor, which passes false through PostRequest, this one lets
     * subclasses choose caching.
     */
    protected PostListRequest(String url, Map<String, String> params, boolean shouldCache, ApiRequestListener<T> requestListener, Class<T> clazz) {
        super(url, params, shouldCache, requestListener, clazz);
    }

    /**
     * Logs the raw response at warn level, then returns fastjson's object without further checks.
     */
    @Override
    protected T parseObject(String response, Class<T> clazz) {
        LogUtils.w(this, response);
        return JSON.parseObject(response, clazz);
    }
}
