/*
 * Keeps a two-level key/object cache: a process-wide in-memory LruCache and a DiskLruCache of
 * Java-serialized objects in a directory named CACHE_NAME. getCache and getDiskCache create each
 * level lazily on first use. save, saveToMem and get touch memory only. diskSave writes both
 * levels, and diskGet reads memory first, falls back to disk and copies a disk hit back into
 * memory. Disk keys are lowercased with every dot turned into two underscores, so saveToDisk,
 * getFromDisk and remove must keep that mapping identical.
 */
package com.pelnetor.car.manager;

import android.content.Context;
import android.os.Environment;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.pelnetor.car.CApplication;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CacheManager {

    private static final String CACHE_NAME = "CC";

    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes, the maximum size passed to DiskLruCache.open.
     */
    private static final int CACHE_SIZE = 1024 * 1024 * 10;

    private static DiskLruCache sDiskCache;

    private static LruCache<String, Object> sCache;

    private static LruCache<String, Object> getCache() {
        // Built on first use, so the size is taken from the heap limit at that moment.
        if (sCache == null) {
            // 最大内存的1/8作为Cache
            int cacheMemSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            sCache = new LruCache<>(cacheMemSize);
        }

        return sCache;
    }

    private static DiskLruCache getDiskCache() {
        if (sDiskCache == null) {
            try {
                // The app version code is passed as the cache's app version, so a new version code
                // discards entries written by an older build. Each entry holds one value (index
                // 0). If open throws, sDiskCache stays null, callers treat that as having no disk
                // cache, and the next call tries again.
                sDiskCache = DiskLruCache.open(getDiskCacheDir(CApplication.getApplication(), CACHE_NAME), UpdateManager.getCurrentVersionCode(), 1, CACHE_SIZE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sDiskCache;
    }

    private static File getDiskCacheDir(Context context, String dirName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        String cachePath = null;
        // The external cache dir is used only when storage is mounted or built in and
        // getExternalCacheDir actually returns a directory; otherwise cachePath stays null and the
        // internal cache dir is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cachePath = context.getExternalCacheDir().getPath();
            }
        }

        if (cachePath == null) {
            cachePath = context.getCacheDir().getPath();
        }

        // For example, an internal cache path gives "<cacheDir>/CC".
        return new File(cachePath + File.separator + dirName);
    }

    private static void saveToDisk(String key, Object data) {
        if (getDiskCache() == null) {
            return;
        }

        DiskLruCache.Editor editor = null;
        try {
            // Example: "User.Info" becomes "user__info". getFromDisk and remove apply the same
            // mapping, or they would not find this entry.
            key = key.toLowerCase().replaceAll("\\.", "__");
            editor = getDiskCache().edit(key);
            // Uses Java serialization, so data must be Serializable; otherwise writeObject throws
            // and the catch aborts the edit.
            ObjectOutputStream oos = new ObjectOutputStream(editor.newOutputStream(0));
            try {
                oos.writeObject(data);
            } finally {
                // The stream is closed before commit so every written byte is in the entry before
                // it is published.
                oos.close();
            }
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed edit is aborted, so the key can be edited again.
            if (editor != null) {
                editor.abortUnlessCommitted();
            }
        }
    }

    private static Object getFromDisk(String key) {
        if (getDiskCache() == null) {
            return null;
        }

        try {
            key = key.toLowerCase().replaceAll("\\.", "__");
            // get returns null for a missing key. A missing entry, an unreadable entry or a failed
            // deserialization all end in the null at the bottom.
            DiskLruCache.Snapshot snapShot = getDiskCache().get(key);
            if (snapShot != null) {
                try {
                    ObjectInputStream ois = new ObjectInputStream(snapShot.getInputStream(0));
                    return ois.readObject();
                } finally {
                    // Closing the snapshot closes its stream.
                    snapShot.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void save(String key, Object data) {
        // Memory only: the entry is lost when the process ends, unlike with diskSave.
        saveToMem(key, data);
    }

    public static void saveToMem(String key, Object data) {
        getCache().put(key, data);
    }

    public static void diskSave(String key, Object data) {
        saveToMem(key, data);
        saveToDisk(key, data);
    }

    public static Object diskGet(String key) {
        Object object = getCache().get(key);
        if (object == null) {
            object = getFromDisk(key);
            if (object != null) {
                // Promotes the disk hit into memory so the next lookup skips deserialization.
                saveToMem(key, object);
            }
        }

        return object;
    }

    public static Object get(String key) {
        // Never consults the disk; use diskGet for entries written by diskSave in an earlier
        // process.
        return getCache().get(key);
    }

    public static void remove(String key) {
        getCache().remove(key);
        try {
            // Same key mapping as saveToDisk so the disk entry is found.
            key = key.toLowerCase().replaceAll("\\.", "__");
            getDiskCache().remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
