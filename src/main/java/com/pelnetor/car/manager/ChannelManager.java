/*
 * Reads the app's channel code from the CHANNEL_CODE meta-data entry of its own package, giving ""
 * rather than null when the key is absent or the package lookup fails.
 */
package com.pelnetor.car.manager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pelnetor.car.CApplication;

public class ChannelManager {

    private static final String KEY_CHANNEL_CODE = "CHANNEL_CODE";

    public static boolean isSameChannel(String code1, String code2) {
        // Empty codes never match: ("", "") and (null, null) both give false.
        return !TextUtils.isEmpty(code1) && !TextUtils.isEmpty(code2)
                && code1.equals(code2);
    }

    public static String getCurrentChannelCode() {
        return getMetaData(KEY_CHANNEL_CODE);
    }

    private static String getMetaData(String key) {
        String metaData = "";
        try {
            ApplicationInfo appInfo = CApplication.getApplication().getPackageManager()
                    .getApplicationInfo(CApplication.getApplication().getPackageName(),
                            PackageManager.GET_META_DATA);
            metaData = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // getString returns null for an absent key; this keeps the result non-null.
        if (metaData == null) {
            metaData = "";
        }
        return metaData;
    }
}
