/*
 * Interface through which the scan runnables reach their task: they record their thread, add what
 * they find, report progress states and store the time taken.
 */
package com.norlelor.hcdndownloader.cleanassistant.scanner;

import android.content.Context;

import com.norlelor.hcdndownloader.cleanassistant.cachedefine.CacheInfo;

/**
 * What a scan runnable needs from its task. Scan states: app 0 started, 1 found (object: the
 * package), 2 complete (object: the task), 3 failed; storage 16 started, 18 complete, 19 failed.
 */
public interface TaskRunnableScanMethods {

    void setScanThread(Thread thread);

    void handleScanState(int state, Object object);

    Context getContext();

    /**
     * Each entry added here is later read back by the clean runnables through the task's found
     * list.
     */
    void addCacheInfo(CacheInfo info);

    /** Seconds the scan took. */
    void setScanTimeCost(long scanTimeCost);
}
