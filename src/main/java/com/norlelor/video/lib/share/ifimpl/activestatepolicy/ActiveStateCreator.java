package com.norlelor.video.lib.share.ifimpl.activestatepolicy;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.registry.Registry;

public class ActiveStateCreator {
    /**
     * The one active-state registry of the process (callbacks registered through any fetch are
     * all told).
     */
    public static Registry create() {
        return ActiveStateImpl.getInstance();
    }
}
