package com.norlelor.video.lib.framework.core.cache2.ext;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.cache2.config.DiskConfig;
import com.norlelor.video.lib.framework.core.cache2.ext.base.AbstractCache;
import com.norlelor.video.lib.framework.core.cache2.ext.ifs.ICache;
import com.norlelor.video.lib.framework.core.cache2.reader.Reader;
import com.norlelor.video.lib.framework.core.cache2.reader.Writer;
import com.norlelor.video.lib.framework.core.cache2.reader.file.ObjectFileReader;
import com.norlelor.video.lib.framework.core.cache2.reader.file.ObjectFileWriter;
import com.norlelor.video.lib.framework.core.cache2.utils.CacheExecutors;
import com.norlelor.video.lib.framework.core.cache2.utils.CacheLog;
import com.norlelor.video.lib.framework.core.cache2.utils.DiskUsageTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

//------------disk cache---------------//
class DiskCache extends AbstractCache {

    private static final String LogTag = "DiskCache";

    private final Reader<Object> reader;
    private final Writer<Serializable> writer;
    private final DiskUsageTracker diskStore;

    /**
     * The custom path is used only when useCustomPath is set and customPath is non-empty;
     * otherwise the app's files dir.
     */
    static ICache create(Context context, DiskConfig config) {
        File path = null;
        boolean hasCustomPath = false;
        if (config.useCustomPath && config.customPath != null && !TextUtils.isEmpty(config.customPath)) {
            path = new File(config.customPath);
            hasCustomPath = true;
        }

        File cacheDir = hasCustomPath ? path : getCacheDir(context);

        return new DiskCache(cacheDir, config.size, config.count);
    }

    private static final File getCacheDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * A missing directory is created here; if that fails, construction throws instead of failing
     * on later writes.
     */
    private DiskCache(File cacheDir, long maxSize, int maxCount) {

        if (!cacheDir.exists()) {
            if (cacheDir.mkdirs() == false) {
                throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
            }
        }

        CacheLog.debug(LogTag, "diskCache cache path: " + cacheDir.getPath());

        diskStore = new DiskUsageTracker(cacheDir,maxSize,maxCount);

        reader = new ObjectFileReader(diskStore);
        writer = new ObjectFileWriter(diskStore);
    }

    @Override
    public <T> void put(String tag, T value) {
        put(tag,value,-1L);
    }


    @Override
    public <T> void put(final String tag, final T value, long periodMs) {
        if (!TextUtils.isEmpty(tag) && value != null) {
            if (value instanceof Serializable) {
                CacheLog.debug(LogTag, "key: " + tag + " value: " + value + " valid");
                writer.write(tag, (Serializable) value);
                CacheLog.debug(LogTag, "write finished");
            }
        }
    }


    @Override
    public <T> T get(String tag, Class<T> clazz) {
        CacheLog.debug(LogTag, "get from disk with key: " + tag);
        Object ret = null;
        if (!TextUtils.isEmpty(tag) && clazz != null) {
            try {
                ret = clazz.cast((Serializable) reader.read(tag));
                CacheLog.debug(LogTag, "get from disk of " + tag + " result is: " + ret);
            } catch (Exception e) {
                CacheLog.logError(LogTag, "get from disk of " + tag + " exception happens: " + e.getMessage());
            }
        }
        return (T) ret;
    }

    @Override
    public final <T> Observable<T> getObservable(final String tag, final Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                T value = get(tag, clazz);
                if (value != null) {
                    emitter.onNext(value);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }


    @Override
    public <T> void putAll(final Map<String, T> data) {
        if (data != null && data.size() > 0) {
            for (final Map.Entry<String, T> entry : data.entrySet()) {
                CacheExecutors.execute(new Runnable() {
                    @Override
                    public void run() {
                        put(entry.getKey(), entry.getValue());
                    }
                });
            }
        }
    }


    @Override
    public <T> void updateAll(Map<String, T> data) {
        removeAll();
        putAll(data);
    }

    @Override
    public boolean remove(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return diskStore.deleteFile(tag);
        }
        return false;
    }

    @Override
    public void removeAll() {
        diskStore.clear();
    }


    @Override
    public void remove(List<String> tagList) {
        if (tagList != null && tagList.size() > 0) {
            synchronized (tagList) {
                for (String tag : tagList) {
                    remove(tag);
                }
            }
        }
    }


    @Override
    public long size() {
        return diskStore.getTotalSize();
    }


    @Override
    public boolean isCached(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return diskStore.getFile(tag).exists();
        }
        return false;
    }

    @Override
    public ICache getDiskCache() {
        return this;
    }


    @Override
    public void removeDir(String path) {
        diskStore.removeFile(path);
    }

}
