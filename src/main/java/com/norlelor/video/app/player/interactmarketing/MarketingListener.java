package com.norlelor.video.app.player.interactmarketing;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;

import java.util.List;

/**
 * The dispatcher calls this only with non-empty items for the video now playing.
 */
public interface MarketingListener {
    void onInteractiveMarketingReady(int i, IVideo iVideo, List<InteractiveMarketingData> list);
}
