/*
 * Reads and writes typed values in one private SharedPreferences file, looked up again from the
 * application context on every call. Each save opens an editor, puts one value and applies it.
 */
package com.pelnetor.car.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnetor.car.CApplication;

/**
 * One SharedPreferences file of the application.
 */
public class SPUtil {

    /**
     * Changing this name points every call at a different file, so values saved under the old name
     * are no longer seen.
     */
    private static final String SP_NAME = "car_pref";

    private static SharedPreferences getSP() {
        return CApplication.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background. A following get
        // therefore sees the new value, but the disk write is not confirmed.
        getSP().edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString(String key) {
        return getSP().getString(key, null);
    }

    public static void saveInt(String key, int value) {
        getSP().edit().putInt(key, value).apply();
    }

    /**
     * defValue is returned when the key is absent. A key stored with a different type throws
     * ClassCastException.
     */
    public static int getInt(String key, int defValue) {
        return getSP().getInt(key, defValue);
    }

    public static void saveLong(String key, long value) {
        getSP().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getSP().getLong(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        getSP().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSP().getBoolean(key, defValue);
    }

    /**
     * Removing a key that is absent changes nothing.
     */
    public static void remove(String key) {
        getSP().edit().remove(key).apply();
    }
}
