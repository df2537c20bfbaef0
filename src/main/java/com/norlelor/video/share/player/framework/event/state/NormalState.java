/*
 * Paired markers reporting the start and end of one action.
 */
package com.norlelor.video.share.player.framework.event.state;

/**
 * Whether a player action (loading, seeking, buffering, ...) begins or ends.
 */
public enum NormalState {
    BEGIN,
    END
}
