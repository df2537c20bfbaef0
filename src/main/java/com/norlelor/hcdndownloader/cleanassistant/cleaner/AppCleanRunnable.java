/*
 * Clean step for app caches, run on a background thread with the task as the shared state. It
 * records its thread on the task, checks for interruption, then cleans only if the scan found
 * something and both switches are on. Each listed package's external cache is reached by swapping
 * the package name in this app's own external cache path. Whatever happens, the task's found list
 * is emptied on success, the time cost is stored, and state 256 is reported.
 */
package com.norlelor.hcdndownloader.cleanassistant.cleaner;

import android.content.Context;

import com.norlelor.hcdndownloader.cleanassistant.cachedefine.CacheInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Cleans the app caches the scan found: the external cache folder of every listed app this
 * process may write to, and this app's own internal cache when the server switch allows it
 * (CleanControl.getCleanSwitch() of 2 or more). Reports 256 when done (257 first on failure).
 */
public class AppCleanRunnable implements Runnable {
    final TaskRunnableCleanMethods mTask;

    public AppCleanRunnable(TaskRunnableCleanMethods task) {
        mTask = task;
    }

    @Override
    public void run() {
        // Lets the task interrupt this thread; Thread.interrupted below also clears the flag it
        // reads.
        mTask.setCleanThread(Thread.currentThread());
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        final long start = System.currentTimeMillis();
        try {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            if (!mTask.HasNoCacheInfo() && CleanControl.getInstance().isCleanSwitchOn()) {
                clean();
            }
            mTask.removeAllCache();
        } catch (Throwable e) {
            // A failure reports 257, and the finally block then still reports 256, so listeners
            // see both in that order.
            mTask.handleCleanState(257);
        } finally {
            // Whole seconds by integer division: 2500 ms gives 2.
            mTask.setCleanTimeCost((System.currentTimeMillis() - start) / 1000);
            mTask.handleCleanState(256);
        }
    }

    private void clean() {
        Context context = mTask.getContext();
        if (context == null) {
            return;
        }
        File ownExternal = context.getExternalCacheDir();
        // Only a server switch value of 2 or more (with both switches on) allows deleting internal
        // caches.
        boolean cleanInternal = CleanControl.getInstance().getCleanSwitch() >= 2;
        // Iterates a copy, so the task's live list can change meanwhile without breaking the loop.
        for (CacheInfo info : new ArrayList<>(mTask.getCurrentCacheInfo())) {
            if (info == null || info.mIndex == null) {
                continue;
            }
            // This app (or the configured current app) is never cleaned through the external path;
            // at most its internal cache is emptied.
            if (CleanControl.getInstance().isCurrentApp(info.mIndex) || info.mIndex.equals(context.getPackageName())) {
                if (cleanInternal) {
                    FileCleaner.deleteContents(context.getCacheDir());
                    mTask.updateInCleanSize();
                }
                continue;
            }
            if (ownExternal != null) {
                // Android/data/<own package>/cache -> Android/data/<other package>/cache
                File other = new File(ownExternal.getAbsolutePath().replace(context.getPackageName(), info.mIndex));
                // Folders that are missing or not writable by this process are skipped; only what
                // was actually deleted is counted.
                if (other.isDirectory() && other.canWrite()) {
                    mTask.updateCleanSize(FileCleaner.deleteContents(other));
                }
            }
        }
    }
}
