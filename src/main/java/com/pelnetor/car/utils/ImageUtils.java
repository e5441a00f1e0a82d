/*
 * Starts the camera app for a photo and manages the file it writes. captureImage prepares a JPEG
 * path in a .cert folder under the cache directory, preferring the external cache, and passes it
 * to the camera as the output location. getImageFile later finds that file by the same name.
 */
package com.pelnetor.car.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class ImageUtils {

    /**
     * Returns the absolute path the camera was asked to write to. It returns null when no name was
     * given or the file could not be prepared; in that case the intent has no output extra, but
     * the camera is still launched.
     */
    public static String captureImage(Activity activity, int requestCode, String tempFileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = null;
        if (!TextUtils.isEmpty(tempFileName)) {
            try {
                imageFile = createImageFile(activity, tempFileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (imageFile != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            }
        }
        activity.startActivityForResult(intent, requestCode);
        return imageFile == null ? null : imageFile.getAbsolutePath();
    }

    private static File getTempDir(Context ctx) {
        File tempDir = null;
        // Uses the external cache when storage is mounted or not removable and the app's external
        // cache directory exists; otherwise it falls back to the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (ctx.getExternalCacheDir() != null) {
                tempDir = ctx.getExternalCacheDir();
            }
        }
        if (tempDir == null) {
            tempDir = ctx.getCacheDir();
        }
        if (tempDir != null) {
            File cacheDir = new File(tempDir, ".cert");
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            return cacheDir;
        } else {
            return null;
        }
    }

    private static File createImageFile(Context ctx, String tempFileName) throws IOException {
        if (TextUtils.isEmpty(tempFileName)) {
            return null;
        }
        String imageFileName = tempFileName + ".jpg";
        File tempDir = getTempDir(ctx);
        File imageFile = new File(tempDir, imageFileName);
        // Deletes an earlier photo with the same name, so a leftover file is not mistaken for the
        // new capture.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        // .nomedia 防止目录中的图片被媒体库扫描
        File noMedia = new File(tempDir, ".nomedia");
        if (!noMedia.exists()) {
            noMedia.createNewFile();
        }
        return imageFile;
    }

    public static File getImageFile(Context context, String tempName) throws IOException {
        File tempDir = getTempDir(context);
        String fileName = tempName + ".jpg";
        File image = new File(tempDir, fileName);
        // Returns null when no photo with that name exists, for example before the camera has
        // saved it.
        if (!image.exists()) {
            image = null;
        }
        return image;
    }
}
