package com.amap.api.location;

/** Stand-in for the AMap location SDK's fix: province and city, or an error code (0 = located). */
public class AMapLocation {
    private final String mProvince;
    private final String mCity;
    private final int mErrorCode;

    AMapLocation(String province, String city, int errorCode) {
        mProvince = province;
        mCity = city;
        mErrorCode = errorCode;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
