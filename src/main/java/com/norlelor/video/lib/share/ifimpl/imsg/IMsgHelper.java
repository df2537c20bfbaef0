/*
 * Singleton flag and switch tied to the home page's lifecycle: onResume marks home as shown and
 * asks MsgCenterRefresher to refresh, while onPause clears the flag and cancels it, so the page
 * must call them in pairs.
 */
package com.norlelor.video.lib.share.ifimpl.imsg;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * The home page's side of the message center: while home is shown, the message-center
 * refresher runs (it marks the day's start and refreshes when the day period ends); it stops
 * when home is left.
 */
public final class IMsgHelper {
    private static final String TAG = "IMsgHelper";
    private static final IMsgHelper INSTANCE = new IMsgHelper();

    /**
     * Volatile because isHomeShown may be read off the thread that calls onResume and onPause.
     */
    private volatile boolean homeShown;

    private IMsgHelper() {
    }

    public static IMsgHelper getInstance() {
        return INSTANCE;
    }

    public void onResume() {
        homeShown = true;
        LogUtils.d(TAG, "home resumed, refreshing the message center");
        MsgCenterRefresher.getInstance().refresh();
    }

    public void onPause() {
        homeShown = false;
        MsgCenterRefresher.getInstance().cancel();
    }

    public boolean isHomeShown() {
        return homeShown;
    }
}
