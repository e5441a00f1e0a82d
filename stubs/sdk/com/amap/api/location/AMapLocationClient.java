package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location client. The device's position comes from the Java system
 * property "amap.location", as "province" or "province/city" (e.g. -Damap.location=浙江省/杭州市).
 * startLocation posts one fix to the listener on the main thread, and keeps posting one a second
 * until stopLocation or onDestroy unless the option asks for a single fix. With the property unset
 * the fix fails: error code 13 (no position available) and no province or city.
 */
public class AMapLocationClient {
    public static final String PROPERTY = "amap.location";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onLocationChanged(locate());
            }
            if (!mOption.isOnceLocation()) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mLocate);
        mHandler.post(mLocate);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mLocate);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private static AMapLocation locate() {
        String value = System.getProperty(PROPERTY, "").trim();
        if (value.isEmpty()) {
            return new AMapLocation("", "", 13);
        }
        String[] parts = value.split("/", 2);
        return new AMapLocation(parts[0].trim(), parts.length > 1 ? parts[1].trim() : "", 0);
    }
}
