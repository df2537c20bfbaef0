/*
 * A process-wide singleton that keeps per-page bookkeeping in concurrent maps and a synchronized
 * set, and runs delayed refreshes on the main thread's Handler. A caller builds a RefreshTask,
 * which is stamped with elapsed realtime when it is constructed. schedule posts it to run once
 * timestamp plus interval is reached. When it runs, refresh compares that stamp with the last load
 * recordRefresh saw for the page, and only if no newer load happened does it dispatch a LoadTask
 * with event 48. clear drops every pending task and all bookkeeping at once.
 */
package com.norlelor.video.lib.share.uikit2.loader.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the pages whose data loads (their channels, when each was last loaded, which are home tab
 * pages, which page is shown) and refreshes a page when its refresh interval passed without a
 * load: it then posts the page update event (48) for the page's loader.
 */
public class ProcessorRegistry {
    private static final String TAG = "ProcessorRegistry";
    private static final int EVENT_PAGE_UPDATE = 48;
    private static final ProcessorRegistry sInstance = new ProcessorRegistry();

    /**
     * Bound to the main looper, so RefreshTask.run, and with it the dispatch, always happens on
     * the main thread, whatever thread called schedule.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> mPageChannels = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Long> mLastRefresh = new ConcurrentHashMap<String, Long>();
    /**
     * A plain HashSet, guarded by the synchronized methods that touch it rather than by a
     * concurrent type like the maps.
     */
    private final Set<String> mResourceGroupIds = new HashSet<String>();
    private volatile String mPageId;

    public static ProcessorRegistry getInstance() {
        return sInstance;
    }

    public void register(int channelId, String pageId) {
        // A null page id is ignored, since ConcurrentHashMap rejects null keys; a repeated id
        // replaces the page's channel.
        if (pageId != null) {
            mPageChannels.put(pageId, channelId);
        }
    }

    /** The page shown now. */
    public void setPageId(String pageId) {
        mPageId = pageId;
    }

    /** Marks a page (its resource group) as a home tab's page. */
    public synchronized void addResourceGroupId(String resourceGroupId) {
        if (resourceGroupId != null) {
            mResourceGroupIds.add(resourceGroupId);
        }
    }

    public synchronized boolean isResourceGroupId(String pageId) {
        return pageId != null && mResourceGroupIds.contains(pageId);
    }

    /** The page's data was loaded at that time (elapsed realtime). */
    public void recordRefresh(String pageId, long elapsedRealtime) {
        if (pageId != null) {
            mLastRefresh.put(pageId, elapsedRealtime);
        }
    }

    /** Refreshes the task's page once its interval passed, unless it was loaded meanwhile. */
    public void schedule(final RefreshTask task) {
        // A zero or negative interval means no refresh is scheduled at all.
        if (task == null || task.interval <= 0) {
            return;
        }
        // For example, a task stamped at 10000 ms with interval 30000 and scheduled at 25000 runs
        // 15000 ms later; an overdue task runs at once, because the delay is clamped to 0.
        long due = task.timestamp + task.interval - SystemClock.elapsedRealtime();
        mHandler.postDelayed(task, Math.max(0L, due));
    }

    /** Forgets every page and drops the pending refreshes. */
    public synchronized void clear() {
        // Passing null removes every callback and message of this Handler, so every scheduled
        // RefreshTask is dropped.
        mHandler.removeCallbacksAndMessages(null);
        mPageChannels.clear();
        mLastRefresh.clear();
        mResourceGroupIds.clear();
        mPageId = null;
    }

    private void refresh(RefreshTask task) {
        Long last = mLastRefresh.get(task.pageId);
        // The comparison is strict: a load recorded at exactly the task's stamp does not cancel
        // the refresh, and a page never recorded is always refreshed.
        if (last != null && last > task.timestamp) {
            LogUtils.d(TAG, "page ", task.pageId, " loaded again since, no refresh");
            return;
        }
        LoadTask event = new LoadTask();
        event.eventType = EVENT_PAGE_UPDATE;
        event.pageId = task.pageId;
        // The task's channel id is sent as the event's engine id.
        event.engineId = task.channelId;
        LogUtils.i(TAG, "refresh page ", task.pageId, ", channel ", task.channelId);
        UikitEventDispatcher.getInstance().dispatchEvent(event);
    }

    /** A page refresh due interval ms after its timestamp (elapsed realtime). */
    public static class RefreshTask implements Runnable {
        /** The kind of refresh (0: the page's data) and how many refreshes it asks for. */
        final int type;
        final int count;
        final long interval;
        final String pageId;
        final int channelId;
        /**
         * Defaults to the construction time; setTimestamp moves both the due time used by schedule
         * and the loaded-since check in refresh.
         */
        long timestamp = SystemClock.elapsedRealtime();

        public RefreshTask(int type, int count, long interval, String pageId, int channelId) {
            this.type = type;
            this.count = count;
            this.interval = interval;
            this.pageId = pageId;
            this.channelId = channelId;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public void run() {
            // Always reports to the shared instance, whichever registry posted the task.
            sInstance.refresh(this);
        }
    }
}
