package com.norlelor.video.app.epg.home.component.page;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public abstract class PageState {
    public boolean attached;
    public boolean pageReadyFlag;
    public boolean focused = false;
    public boolean visible;
    public boolean initialized = false;
    public boolean loadingShown = false;
    public boolean released = false;
    protected boolean tabTipRegistered = false;
    public boolean noCache;
    public boolean started = false;
    public boolean selected = false;
    public boolean loading;
    public boolean pageBuilt = false;
    protected String tagName = "PageManage";
    private boolean buildPaused;
    private final Object lock = new Object();
    public boolean isDefault = false;
    public boolean vipTab = false;
    public volatile boolean exiting = false;

    // waits up to 3 seconds while the build is paused
    public void pauseBuild() {
        // The unlocked read skips the lock when the build is not paused, and the locked re-check
        // avoids waiting after the flag has cleared. The wait returns on notify, timeout or
        // spurious wakeup without checking again. Any exception, including interruption, is logged
        // and swallowed.
        if (this.buildPaused) {
            LogUtils.d(this.tagName, "pause build");
            synchronized (this.lock) {
                if (this.buildPaused) {
                    try {
                        this.lock.wait(3000L);
                    } catch (Exception e) {
                        LogUtils.e("thread", "fails");
                    }
                }
            }
        }
    }

    /**
     * True only while the page is flagged ready and no load is in progress.
     */
    public boolean isReadyAndIdle() {
        return this.pageReadyFlag && !this.loading;
    }
}
