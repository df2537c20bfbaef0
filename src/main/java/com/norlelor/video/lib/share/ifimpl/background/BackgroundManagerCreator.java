package com.norlelor.video.lib.share.ifimpl.background;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.background.IBackgroundManager;

/**
 * Each call returns a new instance; nothing here caches or shares one.
 */
public class BackgroundManagerCreator {

    /**
     * Create background manager.
     */
    public static IBackgroundManager create() {
        return new BackgroundManagerImpl();
    }
}
