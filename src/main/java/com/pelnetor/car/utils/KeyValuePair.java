package com.pelnetor.car.utils;

import android.text.TextUtils;

public class KeyValuePair {

    private String mKey;
    private String mValue;

    public KeyValuePair(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * A pair with no key or no value is not shown.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(mKey) || TextUtils.isEmpty(mValue);
    }
}
