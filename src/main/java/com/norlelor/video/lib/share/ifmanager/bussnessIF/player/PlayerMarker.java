package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

/**
 * Has no methods; it only marks implementing types.
 */
public interface PlayerMarker {
}
