package com.norlelor.video.share.player.module.aiwatch;

import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.listener.Predicate;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Video provider that also returns the AI-watch video, either directly or through a Predicate.
 */
public interface AIWatchVideoProvider extends IVideoProvider {
    IAIWatchVideo getAIWatchVideo();

    IAIWatchVideo getAIWatchVideoAsync(Predicate<IAIWatchVideo> predicate);
}
