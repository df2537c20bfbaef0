package com.norlelor.video.player.feature.airecognize.controller;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;

public interface PlayerMediaCondition {
    /**
     * Both checks take the player and the media to judge.
     */
    boolean shouldRecognize(IMediaPlayer player, IMedia media);

    boolean shouldSkip(IMediaPlayer player, IMedia media);
}
