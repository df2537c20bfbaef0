/*
 * Process-wide album provider settings: the application context, the channel-list cache switch and
 * a Property object with request switches. Every field is volatile, so a change made on one thread
 * is seen by loading threads on their next read, without locking. isRequestBlocked also reports
 * true while ProviderHolder reports that it is paused, so requests can be held by either source.
 */
package com.norlelor.video.lib.share.data.albumprovider.logic;

import android.content.Context;

/**
 * The album provider's settings: its context, whether channel lists are cached, and the request
 * switches of {@link Property}.
 */
public class AlbumProvider {
    /**
     * Final and created once, so getProperty always returns the same object.
     */
    private final Property property = new Property();
    private volatile Context context;
    private volatile boolean needChannelCache;

    /** Request switches. */
    public static class Property {
        private volatile boolean requestBlocked;
        private volatile boolean testErrorCodeAndUpgrade;

        /** While true, the album sets send no requests (their callbacks are not called). */
        public boolean isRequestBlocked() {
            // Either the switch set here or ProviderHolder being paused blocks requests; clearing
            // the switch does not unblock them while ProviderHolder is paused.
            return requestBlocked || ProviderHolder.getInstance().isPaused();
        }

        public void setRequestBlocked(boolean blocked) {
            this.requestBlocked = blocked;
        }

        /** The test build's switch for forcing error codes and upgrade answers. */
        public boolean isTestErrorCodeAndUpgrade() {
            return testErrorCodeAndUpgrade;
        }

        public void setTestErrorCodeAndUpgrade(boolean on) {
            this.testErrorCodeAndUpgrade = on;
        }
    }

    public Property getProperty() {
        return property;
    }

    public void setContext(Context context) {
        // Keeps only the application context, so an Activity passed in is not held for the life of
        // the process.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Sets whether channel lists are kept in the cache (the device's feature switch). */
    public void isNeedChannelCache(boolean need) {
        this.needChannelCache = need;
    }

    public boolean isChannelCacheNeeded() {
        return needChannelCache;
    }
}
