/*
 * Keeps one splash image on disk and in the memory cache, together with a jump url tied to it. The
 * preference under KEY_SPLASH_NAME names the current image file. downloadSplash fetches a new
 * image on a worker thread when the MD5Util.encode value of its url differs from that name. It
 * writes the image as JPEG into the splash directory, then records the new name and deletes the
 * old file. getSplashImage tries CacheManager first and falls back to decoding the file;
 * removeSplash clears the cache entry, the file, the name and the jump url.
 */
package com.pelnetor.car.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.pelnetor.car.CApplication;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.utils.MD5Util;
import com.pelnetor.car.utils.SPUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SplashManager {

    private static final String KEY_SPLASH_NAME = "splash";

    private static final String SD_PATH = "car";

    private static final String SPLASH_PATH = "splash";

    /**
     * The jump url is stored under a key built from the current splash name, so it belongs to that
     * image and is dropped when removeSplash runs.
     */
    public static void saveSplashJumpUrl(String jumpUrl) {
        if (jumpUrl != null) {
            String splashName = SPUtil.getString(KEY_SPLASH_NAME);
            if (splashName != null) {
                SPUtil.saveString(splashName + "_jump", jumpUrl);
            }
        }
    }

    public static String getSplashJumpUrl() {
        String splashName = SPUtil.getString(KEY_SPLASH_NAME);
        if (splashName == null) {
            return "";
        } else {
            return SPUtil.getString(splashName + "_jump");
        }
    }

    public static void removeSplashJumpUrl() {
        String splashName = SPUtil.getString(KEY_SPLASH_NAME);
        if (splashName != null) {
            SPUtil.remove(splashName + "_jump");
        }
    }

    /**
     * On a cache miss the file is decoded and the result cached, so later calls avoid reading from
     * disk.
     */
    public static Bitmap getSplashImage() {
        Bitmap splash = (Bitmap) CacheManager.get(KEY_SPLASH_NAME);
        if (splash == null) {
            File splashFile = getSplashFile();
            if (splashFile != null) {
                try {
                    // decodeFile gives null for a file it cannot decode, and a null result is not
                    // cached.
                    splash = BitmapFactory.decodeFile(splashFile.getAbsolutePath());
                    if (splash != null) {
                        CacheManager.save(KEY_SPLASH_NAME, splash);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                splash = null;
            }
        }
        return splash;
    }

    public static void removeSplash() {
        CacheManager.remove(KEY_SPLASH_NAME);
        String splashName = SPUtil.getString(KEY_SPLASH_NAME);
        // With no stored name there is no file or jump url to remove, so only the memory cache is
        // cleared.
        if (!TextUtils.isEmpty(splashName)) {
            File splashFile = getSplashFile();
            if (splashFile != null && splashFile.exists()) {
                splashFile.delete();
            }
            SPUtil.remove(KEY_SPLASH_NAME);
            removeSplashJumpUrl();
        }
    }

    public static File getSplashFile() {
        File splashFile;

        String splashName = SPUtil.getString(KEY_SPLASH_NAME);
        if (TextUtils.isEmpty(splashName)) {
            splashFile = null;
        } else {
            File splashDir = getSplashCacheDir();
            if (splashDir == null || !splashDir.exists()) {
                splashFile = null;
            } else {
                splashFile = new File(splashDir, splashName);
                // A stored name whose file has disappeared is reset to an empty name, so later
                // calls treat it as absent and the next download is not skipped.
                if (!splashFile.exists()) {
                    SPUtil.saveString(KEY_SPLASH_NAME, "");
                    splashFile = null;
                }
            }
        }

        return splashFile;
    }

    /**
     * Chooses a base directory in this order: the app's external cache dir, then a folder in
     * external storage when it is mounted, then the internal cache dir. It returns the splash
     * subfolder of that base, or null if a needed directory cannot be created.
     */
    public static File getSplashCacheDir() {
        File cacheDir = CApplication.getApplication().getExternalCacheDir();

        if (cacheDir == null || !cacheDir.exists()) {
            if (isSDCardMounted()) {
                File sdDirFile = Environment.getExternalStorageDirectory();
                cacheDir = new File(sdDirFile, SD_PATH);
                if (!cacheDir.exists()) {
                    boolean createOk = cacheDir.mkdirs();
                    if (!createOk) {
                        cacheDir = null;
                    }
                }
            } else {
                cacheDir = CApplication.getApplication().getCacheDir();
            }
        }

        File splashDir = null;
        if (cacheDir != null && cacheDir.exists()) {
            splashDir = new File(cacheDir, SPLASH_PATH);
            if (!splashDir.exists()) {
                boolean splashCreateOk = splashDir.mkdirs();
                if (!splashCreateOk) {
                    splashDir = null;
                }
            }
        }

        return splashDir;
    }

    public static void downloadSplash(final String imageUrl, final SplashLoadHandler splashLoadHandler) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // The Handler binds to the calling thread's Looper, so this method must be called from
            // a thread that has one, such as the main thread; finishLoad is posted back to that
            // thread.
            final Handler handler = new Handler();
            new Thread() {
                @Override
                public void run() {
                    // The old file is captured before the download so it can be deleted once the
                    // new one is saved.
                    final File splashFile = getSplashFile();
                    String splashName = SPUtil.getString(KEY_SPLASH_NAME);
                    String newSplashName = MD5Util.encode(imageUrl);
                    if (newSplashName != null) {
                        LogUtils.d(this, "sn: " + splashName + "new: " + newSplashName);
                        // A matching name means this url's image is already the current one, so
                        // the download is skipped.
                        if (TextUtils.isEmpty(splashName) || !newSplashName.equals(splashName)) {
                            // The copy in memory is dropped first so that getSplashImage reloads
                            // from disk once the new name is saved.
                            CacheManager.remove(KEY_SPLASH_NAME);
                            Bitmap splash = null;
                            try {
                                InputStream is = getImageInputStream(imageUrl);
                                splash = BitmapFactory.decodeStream(is);
                                if (is != null) {
                                    is.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // If the download or decoding fails, splash stays null, nothing is
                            // saved and no callback runs.
                            if (splash != null) {
                                boolean saved;
                                try {
                                    saveSplash(splash, newSplashName);
                                    saved = true;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    saved = false;
                                }
                                // The new name is recorded only after the write succeeds, so a
                                // write that throws leaves the previous splash in place.
                                if (saved) {
                                    if (splashFile != null && splashFile.exists()) {
                                        splashFile.delete();
                                    }
                                    SPUtil.saveString(KEY_SPLASH_NAME, newSplashName);
                                    if (splashLoadHandler != null) {
                                        final Bitmap splashBitmap = splash;
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                splashLoadHandler.finishLoad(splashBitmap);
                                            }
                                        });
                                    }

                                }
                            }
                        } else {
                            // 不需要加载。
                            if (splashLoadHandler != null) {
                                // Unlike finishLoad, this callback runs on the worker thread.
                                splashLoadHandler.noNeedDownload();
                            }
                        }

                    }
                }
            }.start();

        }
    }

    private static void saveSplash(Bitmap bm, String fileName)
            throws IOException {
        File dirFile = getSplashCacheDir();
        if (dirFile != null) {
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            File splashFile = new File(dirFile, fileName);
            LogUtils.d("SplashManager", "file: " + splashFile.getAbsolutePath());
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(splashFile));
            try {
                // Quality 100 asks for the highest JPEG quality; the finally block closes the
                // stream even when compression or flush throws.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        }
    }

    private static InputStream getImageInputStream(String imageUrl)
            throws Exception {
        URL url = new URL(imageUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only the connect timeout is set, at 30000 ms; any status other than 200 OK returns null.
        conn.setConnectTimeout(30000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        return null;
    }

    private static boolean isSDCardMounted() {
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public interface SplashLoadHandler {

        void finishLoad(Bitmap bitmap);

        void noNeedDownload();
    }

}
