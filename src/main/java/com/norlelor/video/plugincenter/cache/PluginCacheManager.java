package com.norlelor.video.plugincenter.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.video.plugincenter.download.utils.MD5Util;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Process-wide string cache on disk, kept in a private app directory, with a second directory used
 * when the first cannot be opened.
 */
public class PluginCacheManager {
    private static final String TAG = "PluginCacheManager";
    private DiskLruCache cache;

    private static final String MAIN_CACHE_DIR = "plugin_cache_main";
    private static final String BACK_UP_CACHE_DIR = "plugin_cache_bak";

    private File mainCacheDir;
    private File bakCacheDir;

    private static final int CACHE_COUNT_PER_KEY = 1;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    private PluginCacheManager() {
    }

    private static class SingletonHolder {
        static PluginCacheManager sInstance = new PluginCacheManager();
    }

    public static PluginCacheManager getInstance() {
        return SingletonHolder.sInstance;
    }

    public void init() {
        initCacheDir();
        openDiskCache();
    }

    private void initCacheDir() {
        try {
            mainCacheDir = PluginEnv.getApplication().getDir(MAIN_CACHE_DIR,
                    Context.MODE_PRIVATE);
            bakCacheDir = PluginEnv.getApplication().getDir(BACK_UP_CACHE_DIR,
                    Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
            // If the main getDir call throws, the backup was never tried, so it is retried here on
            // its own. mainCacheDir may stay null.
            if (bakCacheDir == null) {
                try {
                    bakCacheDir = PluginEnv.getApplication().getDir(BACK_UP_CACHE_DIR,
                            Context.MODE_PRIVATE);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Only logs; nothing is returned. Example: 1,000 free blocks of 4,096 bytes logs 4,096,000
     * bytes and "3 M", because the integer division drops the remainder.
     */
    public static void getLeftDataSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long freeBlocks = stat.getFreeBlocks();

        PluginDebugLog.log(TAG,
                "FreeBlockByteSize：" + freeBlocks * blockSize + ", FreeBlockSizeMega " + freeBlocks * blockSize / 1024 / 1024
                + " M");
    }

    private void openDiskCache() {
        // try open the main cache directory
        try {
            cache = DiskLruCache.open(mainCacheDir, 1, MAX_DISK_CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
            // if open main cache fail. we try open backup cache directory
            try {
                // Reached only when the main directory fails to open. If this also fails, cache
                // stays null.
                cache = DiskLruCache.open(bakCacheDir, 1, MAX_DISK_CACHE_SIZE);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        // Both values are logged as null when neither directory opened.
        PluginDebugLog.formatLog(TAG, "size:%s, maxSize:%s", cache != null ? cache.size() : null,
                cache != null ? cache.getMaxSize() : null);

        getLeftDataSize();
    }

    public boolean put(String key, String value) {
        PluginDebugLog.log(TAG, "key:" + key + " value:" + value);
        // Lazy open on first use. If init still leaves cache null, the call below throws, is
        // caught, and put returns false.
        if (cache == null) {
            init();
        }
        boolean result = false;
        DiskLruCache.Editor editor = null;
        try {
            // put and getString must derive the stored key the same way, or stored values can no
            // longer be found.
            editor = cache.edit(getStoredKey(key));
            // When no editor is returned, nothing is written, but the flush still runs and the
            // method reports true.
            if (editor != null) {
                // writeString closes this stream, so the value is fully written before commit.
                writeString(editor.newOutputStream(0), value);
                editor.commit();
                PluginDebugLog.log(TAG, "put and commit");
            }
            cache.flush();
            result = true;
        } catch (Exception e) {
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            PluginDebugLog.log(TAG, "put fail");
        }
        return result;
    }

    public String getString(String key) {
        PluginDebugLog.formatLog(TAG, "getString key:%s", key);
        // Same lazy open as put. Any failure, including a cache still null, ends with a null
        // result.
        if (cache == null) {
            init();
        }
        String result = null;
        try {
            DiskLruCache.Snapshot snapshot = cache.get(getStoredKey(key));
            PluginDebugLog.log(TAG, "cache size:" + cache.size());
            if (snapshot != null) {
                result = snapshot.getString(0);
                PluginDebugLog.log(TAG, "key:" + key + ", value:" + result);
            } else {
                PluginDebugLog.log(TAG, "snap shot is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getStoredKey(String key) {
        return MD5Util.md5(key, true);
    }

    private void writeString(OutputStream os, String data) {
        BufferedWriter bw = null;
        try {
            // The data is always encoded as UTF-8, whatever the platform default charset is.
            bw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            bw.write(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String readStreamToString(InputStream inputStream) {
        String result = null;
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            byte buf[] = new byte[8192];
            int len = 0;
            while ((len = inputStream.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
            result = os.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void close() {
        if (cache != null) {
            try {
                cache.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
