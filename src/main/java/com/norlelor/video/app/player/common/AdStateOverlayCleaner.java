package com.norlelor.video.app.player.common;

import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.state.OnPlayState;

/**
 * The constructor registers the receiver, so creating an instance is enough to start clearing
 * overlays.
 */
final class AdStateOverlayCleaner {
    private final OverlayContext overlayContext;
    private final EventReceiver<OnPlayerStateEvent> stateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            onPlayerState(event);
        }

        public void onPlayerState(OnPlayerStateEvent event) {
            // Nothing is cleared while overlay 27 is showing. Type 1 clears only off an INSERT
            // source, while types 2, 10 and 999 always clear.
            if (event.getState() == OnPlayState.ON_AD_STARTED && !overlayContext.isShowing(27)) {
                // 插播源上的插播广告不清除浮层
                final int adType = event.getAdType();
                if ((adType == 1 && event.getVideo().getVideoSource() != VideoSource.INSERT)
                        || adType == 2
                        || adType == 10
                        || adType == 999) {
                    overlayContext.clearShowingOverlay();
                }
            }
        }
    };

    AdStateOverlayCleaner(OverlayContext overlayContext) {
        this.overlayContext = overlayContext;
        this.overlayContext.registerReceiver(OnPlayerStateEvent.class, this.stateReceiver);
    }
}
