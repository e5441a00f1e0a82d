/*
 * Coordinates app self-update. It reads the installed version, starts UpdateService to check for
 * updates, and keeps the latest UpdateInfo and DownloadManager id in SPUtil preferences. It queues
 * the APK download to a fixed car.apk in the public Downloads folder. needUpdate accepts an
 * offered version only when the channel matches and the version is newer than the installed name,
 * and clearUpdateInfo resets the stored info, id and file together. isUpdated separately tracks
 * the version code seen at the last launch to detect the first start after an upgrade.
 */
package com.pelnetor.car.manager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelnetor.car.CApplication;
import com.pelnetor.car.model.UpdateInfo;
import com.pelnetor.car.service.UpdateService;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.utils.SPUtil;

import java.io.File;

public class UpdateManager {

    public static final String KEY_UPDATE_INFO = "car.preference.key.UPDATE_INFO";
    public static final String UPDATE_DOWNLOAD_ID = "car.preference.key.UPDATE_DOWNLOAD_ID";

    private static final String TAG = "UpdateManager";

    // 记录上次启动时的版本号，用于判断是否升级
    private static final String SP_KEY_LAST_VERSION = "car.preference.key.LAST_VERSION";

    /**
     * Looks up this app's own package; on NameNotFoundException it prints the trace and returns
     * null, which the two getters below turn into "" and 0.
     */
    private static PackageInfo getPackageInfo() {
        PackageManager pm = CApplication.getApplication().getPackageManager();
        String pkName = CApplication.getApplication().getPackageName();
        PackageInfo pkInfo = null;
        try {
            pkInfo = pm.getPackageInfo(pkName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkInfo;
    }

    public static String getCurrentVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    public static int getCurrentVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * A null info is ignored, so any previously stored JSON stays in place.
     */
    public static void saveUpdateInfo(UpdateInfo info) {
        if (info != null) {
            String json = info.toJson();
            SPUtil.saveString(KEY_UPDATE_INFO, json);
        }
    }

    public static UpdateInfo restoreUpdateInfo() {
        String json = SPUtil.getString(KEY_UPDATE_INFO);
        // Returns null when nothing was saved or after clearUpdateInfo removed the key; otherwise
        // parses the JSON written by saveUpdateInfo.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UpdateInfo.class);
    }

    /**
     * Starts UpdateService with no extras; checkUpdateManually differs only by setting the manual
     * extra to true.
     */
    public static void checkUpdate() {
        CApplication.getApplication().startService(
                new Intent(CApplication.getApplication(), UpdateService.class));
    }

    /**
     * 手动检测更新
     */
    public static void checkUpdateManually() {
        Intent intent = new Intent(CApplication.getApplication(), UpdateService.class);
        intent.putExtra("car.key.MANUAL", true);
        CApplication.getApplication().startService(intent);
    }

    /**
     * Returns the DownloadManager id, or -1 when the URL is empty, is not http/https, or enqueue
     * throws. Only a positive id is written to UPDATE_DOWNLOAD_ID, so a failed attempt leaves the
     * earlier id readable through getLastDownloadId.
     */
    public static long startDownload(String url) {
        long downloadId = -1;
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            DownloadManager downloadManager = (DownloadManager)CApplication.getApplication()
                    .getSystemService(Context.DOWNLOAD_SERVICE);

            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Without mounted external storage no destination is set, so the download goes to
            // DownloadManager's default location and the old file is left alone.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        "car.apk");

                // Removing the existing car.apk before enqueueing leaves that fixed path for the
                // new download only.
                deleteDownloadFile();
            }
            request.setTitle("优优养车");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setMimeType("application/vnd.android.package-archive");
            try {
                downloadId = downloadManager.enqueue(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (downloadId > 0) {
                SPUtil.saveLong(UPDATE_DOWNLOAD_ID, downloadId);
            }
        }

        return downloadId;
    }

    public static long getLastDownloadId() {
        return SPUtil.getLong(UPDATE_DOWNLOAD_ID, -1);
    }

    /**
     * 删除下载文件夹中已存在的car.apk，用于保证下载到的APK唯一
     */
    public static void deleteDownloadFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File deleteFile = new File(Environment.getExternalStorageDirectory(),
                        Environment.DIRECTORY_DOWNLOADS + "/car.apk");
                if (deleteFile.exists()) {
                    LogUtils.d(TAG, "delete old apk file");
                    deleteFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearDownloadId() {
        SPUtil.remove(UPDATE_DOWNLOAD_ID);
    }

    /**
     * Afterwards restoreUpdateInfo returns null, hasForceUpdate returns false and
     * getLastDownloadId returns -1.
     */
    public static void clearUpdateInfo() {
        deleteDownloadFile();
        clearDownloadId();
        SPUtil.remove(KEY_UPDATE_INFO);
    }

    public static void forceUpdateCloseApp(Activity activity) {
        if (activity != null) {
            // CLEAR_TOP together with SINGLE_TOP hands the FORCE_UPDATE extra to an existing
            // MainActivity instance and finishes the activities above it.
            Intent intent = IntentFactory.createIntentWithFlags(activity, MainActivity.class,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("car.key.FORCE_UPDATE", true);
            activity.startActivity(intent);
        }
    }

    public static boolean needUpdate(String version, String channelCode) {
        boolean result;
        String currChannelCode = ChannelManager.getCurrentChannelCode();
        // A channel mismatch returns false without comparing versions at all.
        if (!ChannelManager.isSameChannel(channelCode, currChannelCode)) {
            // 若渠道不符，则直接放弃本次更新
            result = false;
        } else {
            // For example, an offered "1.3.0" with an installed "1.2.5" gives true.
            result = compareVersion(version, getCurrentVersionName());
        }
        return result;
    }

    public static boolean hasForceUpdate() {
        boolean result = false;
        UpdateInfo old = UpdateManager.restoreUpdateInfo();
        // Only an updateType of 1 in the stored info counts as forced; any other value, or no
        // stored info, gives false.
        if (old != null && old.getUpdateType() == 1) {
            result = true;
        }
        return result;
    }

    /**
     * 比较版本逻辑，返回结果为 versionString 是否大于 oldVersionString 版本
     */
    public static boolean compareVersion(String versionString, String oldVersionString) {
        // Both strings need at least three dot-separated parts or the result is false; parts past
        // the third are ignored. An empty current version splits into one part, so it gives false.
        // For example, "2.1.0" against "2.0.9" gives true because the first parts match and "1"
        // beats "0", and "1.10.0" against "1.9.0" gives true because "10" beats "9"; equal versions
        // give false.
        boolean result = true;
        String[] vs = oldVersionString.split("\\.");
        String[] svs = versionString.split("\\.");
        if (vs.length < 3) {
            result = false;
        } else if (svs.length < 3) {
            result = false;
        } else if (!(isGreaterPart(svs[0], vs[0]) || (svs[0].equals(vs[0]) && isGreaterPart(svs[1], vs[1]))
                || (svs[0].equals(vs[0]) && svs[1].equals(vs[1]) && isGreaterPart(svs[2], vs[2])))) {
            result = false;
        }
        return result;
    }

    /**
     * Parts are compared as numbers: a part with more digits is the greater, and parts of the same
     * length compare as strings.
     */
    private static boolean isGreaterPart(String part, String oldPart) {
        // For example, "12" against "9" gives true by length, while "7" against "9" compares as
        // strings and gives false.
        return part.length() != oldPart.length() ? part.length() > oldPart.length() : part.compareTo(oldPart) > 0;
    }

    private static int getLastVersionCode() {
        // Defaults to 0, so on a fresh install any real version code counts as newer.
        return SPUtil.getInt(SP_KEY_LAST_VERSION, 0);
    }

    /**
     * 是否有版本更新，根据记录的版本号进行逻辑判断
     */
    public static boolean isUpdated() {
        // For example, a stored 0 and an installed code of 15 give true and store 15; the next
        // launch compares 15 with 15 and gives false. The code is saved only when it is greater,
        // so after a downgrade the higher value stays stored and the result is false.
        int lastVersion = getLastVersionCode();
        // This is 0 when the package info could not be read, and 0 never exceeds the stored value,
        // so nothing is saved.
        int current = getCurrentVersionCode();
        boolean result = current > lastVersion ? true : false;
        if (result) {
            // 升级后使用最新版本启动后需要保存之
            saveVersion();
        }
        return result;
    }

    private static void saveVersion() {
        SPUtil.saveInt(SP_KEY_LAST_VERSION, getCurrentVersionCode());
    }
}
