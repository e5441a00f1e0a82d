package com.pelnetor.car.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.pelnetor.car.CApplication;

import java.util.List;

/**
 * @brief 应用市场工具类
 *
 */
public class MarketUtils {
    /**
     * @brief 检测手机中是否安装相关应用市场APP
     *
     * @return 返回检测结果(true/false)
     */
    public static boolean hasMarketInstalled() {
        Uri uri = Uri.parse("market://details?id=com.pelnetor.car");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager manager = CApplication.getApplication().getPackageManager();
        List<ResolveInfo> list = manager.queryIntentActivities(it, 0);
        // A null or empty result counts as no market installed.
        if(list == null || list.size() <= 0)
            return false;
        return true;
    }

    /**
     * @brief 打开应用市场
     */
    public static void openMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=com.pelnetor.car");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets this start from a non-Activity context, such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no handling app, startActivity throws ActivityNotFoundException, which
        // hasMarketInstalled can detect beforehand.
        context.startActivity(intent);
    }
}
