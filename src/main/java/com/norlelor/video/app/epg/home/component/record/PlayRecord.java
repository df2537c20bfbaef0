package com.norlelor.video.app.epg.home.component.record;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Play state kept per sub-card: the video and a position.
 */
public class PlayRecord {
    public IVideo video;
    public int position;
}
