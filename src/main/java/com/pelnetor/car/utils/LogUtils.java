/*
 * Routes calls from short level-named methods to android.util.Log. The Object overloads use the
 * caller's runtime class name as the tag, and the String overloads use the given string as the
 * tag. Every call ends in the private String log method, which gates all output on one
 * compile-time flag.
 */
package com.pelnetor.car.utils;

import android.util.Log;

/**
 * @brief 日志工具类
 *
 */
public class LogUtils {
    /**
     * While false, log returns before reaching Log, so no level prints anything.
     */
    private final static boolean DEBUG = false;
    private final static String TAG = "LogUtils";

    enum LEVEL {
        VERBOSE,
        INFO,
        DEBUG,
        WARNING,
        ERROR
    };

    public static void d(Object who, String msg) {
        log(who, msg, LEVEL.DEBUG);
    }

    public static void i(Object who, String msg) {
        log(who, msg, LEVEL.INFO);
    }

    public static void v(Object who, String msg) {
        log(who, msg, LEVEL.VERBOSE);
    }

    public static void w(Object who, String msg) {
        log(who, msg, LEVEL.WARNING);
    }

    public static void e(Object who, String msg) {
        log(who, msg, LEVEL.ERROR);
    }

    public static void d(String who, String msg) {
        log(who, msg, LEVEL.DEBUG);
    }

    public static void i(String who, String msg) {
        log(who, msg, LEVEL.INFO);
    }

    public static void v(String who, String msg) {
        log(who, msg, LEVEL.VERBOSE);
    }

    public static void w(String who, String msg) {
        log(who, msg, LEVEL.WARNING);
    }

    public static void e(String who, String msg) {
        log(who, msg, LEVEL.ERROR);
    }

    private static void log(String who, String msg, LEVEL level) {

        if(!DEBUG)
            return;

        // Maps each LEVEL constant to its matching Log method, and all five constants have a case.
        switch (level) {
            case DEBUG:
                Log.d(who, msg);
                break;
            case INFO:
                Log.i(who, msg);
                break;
            case VERBOSE:
                Log.v(who, msg);
                break;
            case WARNING:
                Log.w(who, msg);
                break;
            case ERROR:
                Log.e(who, msg);
                break;
        }
    }

    private static void log(Object who, String msg, LEVEL level) {
        // A null who drops the message instead of throwing on getClass.
        if (who != null)
            log(who.getClass().getName(), msg, level);
    }
}
