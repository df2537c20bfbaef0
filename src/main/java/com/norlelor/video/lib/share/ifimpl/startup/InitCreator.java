package com.norlelor.video.lib.share.ifimpl.startup;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.IInit;

public class InitCreator {

    /**
     * Returns a new InitImpl on every call; nothing is cached.
     */
    public static IInit create() {
        return new InitImpl();
    }
}
