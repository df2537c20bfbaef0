/*
 * Interface through which the clean runnables reach their task: they record their thread, read the
 * found list, count freed space and report states.
 */
package com.norlelor.hcdndownloader.cleanassistant.cleaner;

import android.content.Context;

import com.norlelor.hcdndownloader.cleanassistant.cachedefine.CacheInfo;

import java.util.ArrayList;

/**
 * What a clean runnable needs from its task. Clean states: app 256 complete, 257 failed;
 * storage 272 complete, 273 failed.
 */
public interface TaskRunnableCleanMethods {

    /**
     * Gives the task the running thread so it can interrupt it.
     */
    void setCleanThread(Thread thread);

    void handleCleanState(int state);

    Context getContext();

    /**
     * When true, the app clean skips deleting but still reports completion.
     */
    boolean HasNoCacheInfo();

    /** The task's live list of what the scan found. */
    ArrayList<CacheInfo> getCurrentCacheInfo();

    void removeCacheInfo(String index);

    void removeAllCache();

    /** Adds size bytes to what was cleaned. */
    void updateCleanSize(long size);

    /** Counts the apps' own (internal) caches as cleaned. */
    void updateInCleanSize();

    /** Seconds the clean took. */
    void setCleanTimeCost(long cleanTimeCost);
}
