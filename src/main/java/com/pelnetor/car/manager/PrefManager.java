/*
 * Keeps a first-open flag in preferences through SPUtil; it reads true until setFirstOpen(false)
 * has been saved.
 */
package com.pelnetor.car.manager;

import com.pelnetor.car.utils.SPUtil;

public class PrefManager {

    public static final String KEY_FIRST_OPEN = "first_open";

    public static boolean isFirstOpen() {
        return SPUtil.getBoolean(KEY_FIRST_OPEN, true);
    }

    public static void setFirstOpen(boolean firstOpen) {
        SPUtil.saveBoolean(KEY_FIRST_OPEN, firstOpen);
    }

}
