/*
 * Classifies a video as an episode or source of an album or video, or a standalone video.
 */
package com.norlelor.video.lib.share.sdk.player.data;

/**
 * What a video is within its album: one of several episodes or sources, or a single video.
 */
public enum VideoKind {
    ALBUM_EPISODE,
    ALBUM_SOURCE,
    VIDEO_EPISODE,
    VIDEO_SOURCE,
    VIDEO_SINGLE
}
