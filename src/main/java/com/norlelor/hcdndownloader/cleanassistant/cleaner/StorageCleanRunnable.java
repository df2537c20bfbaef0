/*
 * Clean step for the files found by the storage scan, run in the background with the task as the
 * shared state. Each found entry's mIndex is a file path; advised entries are deleted whenever
 * cleaning is on, others only at the top level. It checks for interruption before and between
 * files, then empties the task's list, stores the time cost and reports 272, after 273 on failure.
 */
package com.norlelor.hcdndownloader.cleanassistant.cleaner;

import com.norlelor.hcdndownloader.cleanassistant.cachedefine.CacheInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Removes the files the storage scan found: logs, temporary files and outdated APKs always,
 * files that only look unused (not advised) at the highest clean level only. Reports 272 when
 * done (273 first on failure).
 */
public class StorageCleanRunnable implements Runnable {
    final TaskRunnableCleanMethods mTask;

    public StorageCleanRunnable(TaskRunnableCleanMethods task) {
        mTask = task;
    }

    @Override
    public void run() {
        mTask.setCleanThread(Thread.currentThread());
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        final long start = System.currentTimeMillis();
        try {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            if (CleanControl.getInstance().isCleanSwitchOn()) {
                boolean potential = CleanControl.getInstance().isPotentialCacheCleanable();
                // Iterates a copy, so the task's list can change without upsetting the loop.
                for (CacheInfo info : new ArrayList<>(mTask.getCurrentCacheInfo())) {
                    // isInterrupted leaves the flag set, unlike Thread.interrupted above.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    }
                    // Non-advised entries are skipped unless the level is 3: with level 2, only
                    // entries with mIsAdvised are deleted.
                    if (info == null || info.mIndex == null || (!info.mIsAdvised && !potential)) {
                        continue;
                    }
                    File f = new File(info.mIndex);
                    // The length is read first, since a deleted file reports 0; folders are
                    // skipped by isFile.
                    long size = f.length();
                    if (f.isFile() && f.delete()) {
                        mTask.updateCleanSize(size);
                    }
                }
            }
            mTask.removeAllCache();
        } catch (Throwable e) {
            // As in the app clean, 273 is followed by 272 from the finally block.
            mTask.handleCleanState(273);
        } finally {
            mTask.setCleanTimeCost((System.currentTimeMillis() - start) / 1000);
            mTask.handleCleanState(272);
        }
    }
}
