/*
 * Sends a GET through GetRequest and uses fastjson to turn the JSON response into an object of the
 * given Info subtype. The raw text is logged at warn level and the parsed object at debug level.
 */
package com.pelnetor.car.http.request;

import com.alibaba.fastjson.JSON;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.utils.LogUtils;

import java.util.Map;

public class GetListRequest<T extends Info> extends GetRequest<T> {

    public GetListRequest(String url, Map<String, String> params, ApiRequestListener<T> requestListener, Class<T> clazz) {
        super(url, params, requestListener, clazz);
    }

    public GetListRequest(String url, Map<String, String> params, boolean shouldCache, ApiRequestListener<T> requestListener, Class<T> clazz) {
        super(url, params, shouldCache, requestListener, clazz);
    }

    /**
     * Receives the response text. JSON.parseObject maps the JSON fields onto clazz's properties,
     * and its object is returned unchanged.
     */
    @Override
    protected T parseObject(String response, Class<T> clazz) {
        LogUtils.w(this, response);
        T t = JSON.parseObject(response, clazz);
        LogUtils.d(this, t.toString());
        return t;
    }

}
