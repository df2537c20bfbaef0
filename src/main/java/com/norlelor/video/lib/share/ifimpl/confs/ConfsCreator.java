package com.norlelor.video.lib.share.ifimpl.confs;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.e.InterfaceStub;

/**
 * Hands out the single shared ConfsService, so every caller gets the same instance.
 */
public class ConfsCreator {

    public static InterfaceStub create() {
        return ConfsService.getInstance();
    }
}
