package com.norlelor.video.lib.share.pingback2;

public interface PageIdProvider {
    /**
     * Gives the page id for pingbacks that need one.
     */
    String getPageId();
}
