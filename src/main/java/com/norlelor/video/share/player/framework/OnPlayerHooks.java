package com.norlelor.video.share.player.framework;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Every hook is an empty default, so subclasses override only what they need. Register them via
 * OverlayContext.addOnPlayerHooks.
 */
public abstract class OnPlayerHooks {
    public void afterHistoryReady(IVideo video) {
    }

    public void afterPlayerStop(IVideo iVideo) {
    }

    public void afterInteractButtonSelected(InteractButtonInfo interactButtonInfo) {
    }

    public void afterSetRate(int rate, boolean success) {
    }

    public void afterSwitchBitStream(BitStream bitStream, ISwitchBitStreamInfo iSwitchBitStreamInfo) {
    }
}
