/*
 * Read-only view of one switch, comparing the VideoSource values and a playlist flag.
 */
package com.norlelor.video.share.player.framework;

import com.norlelor.video.lib.share.sdk.player.VideoSource;

/**
 * What a video switch changed: the source before and after, and whether the playlist changed.
 */
public interface IVideoSwitchInfo {
    VideoSource oldType();

    VideoSource newType();

    boolean playlistChanged();
}
