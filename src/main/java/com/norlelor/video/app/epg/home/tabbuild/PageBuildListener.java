package com.norlelor.video.app.epg.home.tabbuild;

/**
 * Notified with the page index once a page's UI is built.
 */
public interface PageBuildListener {
    void buildPageComplete(int pageIndex, boolean isDefaultPage);
}
