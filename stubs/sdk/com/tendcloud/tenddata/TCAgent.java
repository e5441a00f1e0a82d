package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent). It keeps every
 * event and page call in memory, one line each, e.g. "onEvent 注册 页面展示 {k=v}" or
 * "onResume com.pelnetor.car.ui.MainActivity".
 */
public class TCAgent {
    private static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context) {
        RECORDS.add("init");
    }

    public static void onEvent(Context context, String eventId, String label) {
        RECORDS.add("onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
        RECORDS.add("onEvent " + eventId + " " + label + " " + params);
    }

    public static void onResume(Activity activity) {
        RECORDS.add("onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        RECORDS.add("onPause " + activity.getClass().getName());
    }

    /** A copy of the calls so far, oldest first. */
    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<String>(RECORDS);
        }
    }

    public static void clearRecords() {
        RECORDS.clear();
    }
}
