/*
 * A single shared instance maps a page id to a group through the processor registry, and a group
 * to its refresh interval in milliseconds.
 */
package com.norlelor.video.lib.share.ifimpl.periodim;

import com.norlelor.video.lib.share.uikit2.loader.impl.ProcessorRegistry;

/**
 * How often a page's data is fetched again: the home tabs' pages (group 1) every 30 minutes,
 * other pages (group 0) every hour.
 */
public class DataRefreshPeriodism {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private static final long TAB_PAGE_INTERVAL = 30 * 60 * 1000L;
    private static final long PAGE_INTERVAL = 60 * 60 * 1000L;
    private static final DataRefreshPeriodism sInstance = new DataRefreshPeriodism();

    public static DataRefreshPeriodism getInstance() {
        return sInstance;
    }

    /** 1 for a home tab's page, else 0. */
    public int resolveGroup(String pageId) {
        return ProcessorRegistry.getInstance().isResourceGroupId(pageId) ? 1 : 0;
    }

    /** The refresh interval of the group, in ms. */
    public long resolveInterval(int group) {
        // Any group other than 1, not just 0, gets the hourly 3,600,000 ms.
        return group == 1 ? TAB_PAGE_INTERVAL : PAGE_INTERVAL;
    }
}
