/*
 * Two moments at which video info is requested, as enum constants.
 */
package com.norlelor.video.share.player.framework.event.state;

/**
 * When the player asks for infos of the video: before preparing it, or before playing the next.
 */
public enum NeedInfoState {
    ON_PREPARE_NEEDINFO,
    ON_PLAYNEXT_NEEDINFO
}
