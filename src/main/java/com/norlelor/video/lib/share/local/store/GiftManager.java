/*
 * An eagerly created singleton whose only job is to release the gift DatabaseManager and log the
 * call; it holds no state of its own.
 */
package com.norlelor.video.lib.share.local.store;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.gift.DatabaseManager;

/**
 * The home's gift store for the session: getInstance().release() when the app exits closes the
 * gift database (a later use opens it again).
 */
public final class GiftManager {
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static final GiftManager INSTANCE = new GiftManager();

    private GiftManager() {
    }

    public static GiftManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        LogUtils.d("GiftManager", "release");
        DatabaseManager.getInstance().release();
    }
}
