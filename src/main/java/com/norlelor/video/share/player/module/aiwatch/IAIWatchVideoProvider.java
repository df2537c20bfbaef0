/*
 * Extends IVideoProvider with two IAIWatchVideo getters. One takes no argument. The other takes a
 * Predicate describing the expected video.
 */
package com.norlelor.video.share.player.module.aiwatch;

import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.listener.Predicate;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * The video provider of AI watch: its current AI watch video, now or once one that the predicate
 * accepts has loaded.
 */
public interface IAIWatchVideoProvider extends IVideoProvider {
    IAIWatchVideo getAIWatchVideo();

    IAIWatchVideo getAIWatchVideoAsync(Predicate<IAIWatchVideo> expectVideo);
}
