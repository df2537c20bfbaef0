package com.norlelor.video.lib.share.ifimpl.activestatepolicy;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.registry.Registry;

public class ActiveStateCreator {
    /**
     * Returns a new ActiveStateImpl on every call; nothing is cached here.
     */
    public static Registry create() {
        return new ActiveStateImpl();
    }
}
