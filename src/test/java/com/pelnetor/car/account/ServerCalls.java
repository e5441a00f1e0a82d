package com.pelnetor.car.account;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.manager.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Calls to the stand-in server with the app's session, to set up what other screens would. */
final class ServerCalls {

    private ServerCalls() {
    }

    /** GET path with the pairs as query (key, value, key, value...); answers the body as JSON. */
    static JSONObject get(String path, String... pairs) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            q.append(i == 0 ? "?" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().getBaseUrl() + path + q).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Cookie", CookieManager.getString());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        String body = out.toString("UTF-8");
        return body.startsWith("{") ? JSON.parseObject(body) : null;
    }

    /** An oil plan of three months bought and paid, so one order is in progress. */
    static void orderInProgress() throws Exception {
        get("/api/user/oilcard/add", "type", "1", "card_no", "1000113200001234");
        String card = get("/api/user/oilcard/datalist", "page", "1", "size", "20").getJSONObject("data")
                .getJSONArray("items").getJSONObject(0).getString("id");
        String order = get("/api/project/buy/post", "prj_id", "2", "recharge_type", "2", "oilcard_id", card,
                "amount", "500.0").getJSONObject("data").getString("order_id");
        get("/user/recharge/pay/confirm", "object_type", "0", "order_id", order);
    }
}
