package com.pelnetor.car.manager;

import android.text.TextUtils;

import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.utils.SPUtil;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CookieManager {

    public static final String KEY_COOKIE = "cookie";

    /**
     * Keyed by cookie name, so a later cookie with the same name replaces the earlier one.
     */
    private static HashMap<String, HttpCookie> mCookies;
    private static Set<HttpCookie> mHttpCookies;

    static {
        mCookies = new HashMap<>();
        mHttpCookies = new HashSet<>();
    }

    public static void init() {
        String cookie = SPUtil.getString(KEY_COOKIE);

        if (!TextUtils.isEmpty(cookie)) {
            // HttpCookie.parse reads an unversioned string as one cookie, so the stored form is
            // split at its commas first.
            for (String c : cookie.split(",")) {
                save(HttpCookie.parse(c));
            }
        }
    }

    private static void save(List<HttpCookie> cookies) {
        if (cookies == null || cookies.size() == 0) {
            return;
        }

        LogUtils.d(CookieManager.class.getSimpleName(), "cookies: " + cookies.size());

        for (HttpCookie c : cookies) {
            // Overwrites the domain of every cookie, including cookies restored by init().
            c.setDomain("carapp.example");
            mCookies.put(c.getName(), c);
        }
    }

    public static void save(String cookies) {
        save(HttpCookie.parse(cookies));
        // The stored form adds a comma after each cookie so init() can split them again.
        // Two cookies a=1 and b=2 are stored as "a=1;,b=2;," but sent as "a=1;b=2;".
        String cookieStr = getString(true);
        SPUtil.saveString(KEY_COOKIE, cookieStr);
    }

    public static void clear() {
        mCookies.clear();
        SPUtil.remove(KEY_COOKIE);
    }

    /**
     * Returns the live map, so changes made by callers affect every later request.
     */
    public static HashMap<String, HttpCookie> get() {
        return mCookies;
    }

    public static String getString() {
        return getString(false);
    }

    private static String getString(boolean isForSave) {
        StringBuilder cookie = new StringBuilder();

        for (HttpCookie c : mCookies.values()) {
            cookie.append(c.toString()).append(";");
            if (isForSave) {
                cookie.append(",");
            }
        }

        return cookie.toString();
    }

}
