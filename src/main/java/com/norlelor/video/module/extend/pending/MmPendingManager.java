package com.norlelor.video.module.extend.pending;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norlelor.video.module.internal.ModuleSpec;
import com.norlelor.video.module.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one dispatcher per module name, created on first use.
 */
public class MmPendingManager  {

    private static final String TAG = "MMV2/MmPendingManager";
    private static final boolean DEBUG = false;

    private final Object mLock = new Object();
    private final Map<String, MmPendingDispatcher<?>> mPendingMap = new HashMap<>();

    /**
     * Null until getOrCreateDispatcher has run for the module. The cast is unchecked, so T is the
     * caller's assumption.
     */
    @Nullable
    public <T> MmPendingDispatcher<T> getDispatcher(String moduleName) {
        synchronized (mLock) {
            return (MmPendingDispatcher<T>) mPendingMap.get(moduleName);
        }
    }

    @Nullable
    public <T, V> MmPendingDispatcher<T> getDispatcher(ModuleSpec<V> spec) {
        String key = spec.getModuleName();
        synchronized (mLock) {
            return (MmPendingDispatcher<T>) mPendingMap.get(key);
        }
    }

    @NonNull
    public <T, V> MmPendingDispatcher<T> getOrCreateDispatcher(ModuleSpec<V> Spec) {
        String key = Spec.getModuleName();
        MmPendingDispatcher<T> observer = getDispatcher(Spec);
        if (observer == null) {
            synchronized (mLock) {
                observer = (MmPendingDispatcher<T>) mPendingMap.get(key);
                if (observer == null) {
                    observer = new MmPendingDispatcher<>(Spec);
                    mPendingMap.put(key, observer);
                }
            }
        }
        return observer;
    }

    public <V> void dispose(Class<V> clazz, Object... tags) {
        ModuleSpec<V> Spec = ModuleSpec.of(clazz);
        dispose(Spec, tags);
    }

    /**
     * Does nothing if the module has no dispatcher yet. Null or empty tags dispose every pending
     * observer.
     */
    public <V> void dispose(ModuleSpec<V> Spec, Object... tags) {
        LogUtils.d(TAG, "dispose, tags=", tags);
        MmPendingDispatcher<?> observer = getDispatcher(Spec);
        if (observer != null) {
            observer.dispose(tags);
        }
    }

    public void dispose(String moduleName, Object... tags) {
        LogUtils.d(TAG, "dispose, tags=", tags);
        MmPendingDispatcher<?> observer = getDispatcher(moduleName);
        if (observer != null) {
            observer.dispose(tags);
        }
    }
}
