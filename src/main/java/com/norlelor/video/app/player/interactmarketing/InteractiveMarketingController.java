package com.norlelor.video.app.player.interactmarketing;

import android.content.Context;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.app.player.data.task.FetchInteractiveMarketingTask;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerReleasedEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;

import java.util.Iterator;
import java.util.List;

/**
 * Fetches interactive marketing data when an ad starts and passes it to registered listeners.
 * Results are passed on only while the player is not released and the same video is still playing.
 */
public class InteractiveMarketingController {

    private final String logTag = "InteractiveMarketingController@" + Integer.toHexString(hashCode());
    private final Context context;
    private final OverlayContext overlayContext;
    private MarketingListenerDispatcher marketingListeners = new MarketingListenerDispatcher();
    private PlayerConfig playerProfile;

    /**
     * Both receivers are registered here. The profile is read once and reused for every ad-start
     * check.
     */
    public InteractiveMarketingController(Context context, OverlayContext overlayContext) {
        this.context = context;
        this.overlayContext = overlayContext;
        playerProfile = overlayContext.getConfigProvider().getPlayerProfile();
        overlayContext.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        overlayContext.registerReceiver(OnPlayerReleasedEvent.class, playerReleasedReceiver);
    }

    public void addMarketingListener(MarketingListener listener) {
        marketingListeners.addListener(listener);
    }

    /**
     * This is the single listener handed to each fetch task. It passes results on to every
     * registered listener.
     */
    private class MarketingListenerDispatcher extends ListenerRegistry<MarketingListener>
            implements MarketingListener {
        @Override
        public void onInteractiveMarketingReady(int type, IVideo video, List<InteractiveMarketingData> marketingData) {
            // Results can arrive after release, so they are dropped then.
            if (overlayContext.isReleased()) {
                LogUtils.w(logTag, "onInteractiveMarketingReady player released");

                return;
            }

            IVideo currentVideo = overlayContext.getPlayerManager().getVideo();
            // Results for a video that is no longer playing are dropped, for example when the tvId
            // has changed since the fetch began. A null on either side also drops them.
            if (video != null && currentVideo != null
                    && StringUtils.equals(video.getTvId(), currentVideo.getTvId())) {
                if (ListUtils.isEmpty(marketingData)) {
                    LogUtils.i(logTag, "onInteractiveMarketingReady MarketingData is null, type=", type);

                    return;
                }

                LogUtils.d(logTag, "onInteractiveMarketingReady type=", type);
                Iterator<MarketingListener> iterator = getListeners().iterator();
                while (iterator.hasNext()) {
                    MarketingListener listener = iterator.next();
                    // Listeners get the current video object, not the one the task passed in. Both
                    // share the same tvId.
                    listener.onInteractiveMarketingReady(type, currentVideo, marketingData);
                }
            } else {
                LogUtils.i(logTag, "onInteractiveMarketingReady video invalid");
            }
        }
    }

    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            onPlayerState(event);
        }

        public void onPlayerState(OnPlayerStateEvent playerState) {
                switch (playerState.getState()) {
                    case ON_AD_STARTED:
                        // Only ad type 1 triggers a fetch. Each such start creates a new task, so
                        // every qualifying ad start fetches again.
                        if (playerState.getAdType() == 1
                                && !overlayContext.isReleased() && playerProfile.isInteractiveMarketingEnabled()) {
                            new FetchInteractiveMarketingTask(context,
                                    playerState.getVideo(),
                                    overlayContext.getVideoProvider(),
                                    playerProfile,
                                    marketingListeners).fetchMarketingData();

                        }
                        break;
                    default:
                        break;
                }
        }
    };

    private final EventReceiver<OnPlayerReleasedEvent> playerReleasedReceiver = new EventReceiver<OnPlayerReleasedEvent>() {
        @Override
        public void onReceive(OnPlayerReleasedEvent event) {
            onPlayerReleased(event);
        }

        public void onPlayerReleased(OnPlayerReleasedEvent event) {
            LogUtils.i(logTag, "onReceive OnPlayerReleasedEvent");
                // After release, late results are dropped above, and no stale listener remains to
                // receive them.
                marketingListeners.clear();
            }
    };
}
