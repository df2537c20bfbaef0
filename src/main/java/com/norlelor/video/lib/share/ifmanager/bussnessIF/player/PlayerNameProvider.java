package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

/**
 * Supplies a single name string.
 */
public interface PlayerNameProvider {
    String getName();
}
