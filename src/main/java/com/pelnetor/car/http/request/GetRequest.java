package com.pelnetor.car.http.request;

import com.pelnetor.car.http.base.ApiRequest;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.model.Info;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET request for an Info subtype. Params go into the URL's query string (null values are
 * skipped), so the cache key differs per query. Like PostRequest, the short constructor does not
 * cache, so a list read after a change is fresh.
 */
public class GetRequest<T extends Info> extends ApiRequest<T> {
    public GetRequest(String url, Map<String, String> params, ApiRequestListener<T> requestListener, Class<T> clazz) {
        this(url, params, false, requestListener, clazz);
    }

    public GetRequest(String url, Map<String, String> params, boolean shouldCache, ApiRequestListener<T> requestListener, Class<T> clazz) {
        super(Method.GET, appendParams(url, params), params, shouldCache, requestListener, clazz);
    }

    private static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }
}
