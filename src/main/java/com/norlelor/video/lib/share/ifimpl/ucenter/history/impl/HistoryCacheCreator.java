/*
 * Creates the watch-history manager that GetInterfaceTools asks for.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.history.impl;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.IHistoryCacheManager;

/**
 * Factory that GetInterfaceTools calls by name for the watch history.
 */
public class HistoryCacheCreator {
    public static IHistoryCacheManager create() {
        // Each call builds a new manager with its own in-memory list over the same database file.
        return new HistoryCacheManager();
    }
}
