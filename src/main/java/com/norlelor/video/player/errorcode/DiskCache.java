package com.norlelor.video.player.errorcode;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.sdk.player.utils.LogUtils;

import java.io.File;
import java.io.Serializable;

/**
 * Stores Serializable values as files under the app's internal files directory, keyed by name.
 */
class DiskCache {
    private final CacheFileManager storage;
    private final ObjectReader<Serializable> reader;
    private final ObjectWriter<Serializable> writer;

    static DiskCache create(Context context) {
        File cacheDir = getCacheDir(context);
        return new DiskCache(cacheDir);
    }

    private static File getCacheDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * Fails fast if the directory neither exists nor can be created.
     */
    private DiskCache(File rootCacheDir) {
        if (!rootCacheDir.exists() && !rootCacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + rootCacheDir.getAbsolutePath());
        }
        LogUtils.d("SDK/DiskCache", "diskCache cache path: " + rootCacheDir.getPath());

        storage = new CacheFileManager(rootCacheDir);
        reader = new FileObjectReader(storage);
        writer = new FileObjectWriter(storage);
    }

    public <T> void put(String saveKey, T value){
        // Empty keys, null values and non-Serializable values are dropped without notice.
        // Exceptions from the writer are not caught here.
        if (!TextUtils.isEmpty(saveKey) && value != null && value instanceof Serializable) {
            LogUtils.d("SDK/DiskCache", "key: " + saveKey + " value: " + value + " valid");
            writer.write(saveKey, (Serializable) value);
            LogUtils.d("SDK/DiskCache", "write finished");
        }
    }

    /**
     * Returns null for an empty key, a null class, a read failure or a stored value of another
     * class. ClassCastException from cls.cast is caught along with read errors.
     */
    public <T> T get(String saveKey, Class<T> cls){
        Serializable read = null;
        T ret = null;
        LogUtils.d("SDK/DiskCache", "get from disk with key: " + saveKey);
        if (!TextUtils.isEmpty(saveKey) && cls != null) {
            try {
                read = reader.read(saveKey);
                ret = cls.cast(read);
                LogUtils.d("SDK/DiskCache", "get from disk of " + saveKey + " result is: " + ret);
            } catch (Exception e) {
                LogUtils.e("SDK/DiskCache", "get from disk of " + saveKey + " exception happens: " + e.getMessage());
            }
        }
        return ret;
    }
}
