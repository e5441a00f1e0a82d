package com.pelnetor.car.http.v;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.toolbox.HurlStack;

import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

/**
 * HurlStack whose default UrlRewriter points the app's hosts at the server named by the system
 * property "car.server" (e.g. http://127.0.0.1:8765). Unset, URLs stand as given.
 */
public class CustomHurlStack extends HurlStack {

    private static final String KEY_SERVER = "car.server";

    private static final List<String> HOSTS = Arrays.asList("api.example", "autoservice.example",
            "carservice.example");

    private static final UrlRewriter REWRITER = new UrlRewriter() {
        @Override
        public String rewriteUrl(String originalUrl) {
            return rewrite(originalUrl);
        }
    };

    public CustomHurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter != null ? urlRewriter : REWRITER, sslSocketFactory);
    }

    /**
     * Replaces scheme and host of a URL on one of the app's hosts with the "car.server" base,
     * keeping path and query.
     */
    public static String rewrite(String url) {
        String base = System.getProperty(KEY_SERVER);
        if (TextUtils.isEmpty(base) || url == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (!HOSTS.contains(uri.getHost())) {
            return url;
        }
        return base + url.substring((uri.getScheme() + "://" + uri.getEncodedAuthority()).length());
    }
}
