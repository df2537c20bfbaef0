package com.norlelor.video.lib.share.ifimpl.share;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.n.JsonSettingsManager;

public class ChildrenShareDataCreator {
    /**
     * Returns a new ChildrenShareData on every call; nothing is cached.
     */
    public static JsonSettingsManager create() {
        return new ChildrenShareData();
    }
}
