/*
 * A read and write pair over one setting; the write may take effect after the call returns.
 */
package com.norlelor.video.lib.share.page.smallwindow;

/**
 * Whether the player may play in a small window on pages (the user's setting, on by default).
 */
public interface ISupportSmallWindow {
    boolean isSupportSmallWindow();

    /** Stores the setting (asynchronously). */
    void setSupportSmallWindow(boolean isSupport);
}
