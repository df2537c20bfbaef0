package com.norlelor.video.lib.share.ifmanager.bussnessIF.operator;

/**
 * Declares no methods. The type is what getPlayRecordWatchTrack() returns.
 */
public interface PlayRecordWatchTrack {
}
