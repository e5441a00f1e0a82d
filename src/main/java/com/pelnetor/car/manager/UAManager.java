package com.pelnetor.car.manager;

import android.os.Build;

/**
 * User agent for HTTP requests and WebViews: a mobile browser UA plus app name and version.
 */
public class UAManager {

    private static String sUA;

    public static String getUA() {
        if (sUA == null) {
            sUA = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                    + ") AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36 PelnetorCar/"
                    + UpdateManager.getCurrentVersionName();
        }
        return sUA;
    }
}
