package com.norlelor.video.lib.share.ifimpl.share;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.n.SettingsListener;

public class ShareDataCreator {
    /**
     * Returns a new ShareData on every call; nothing is cached.
     */
    public static SettingsListener create() {
        return new ShareData();
    }
}
