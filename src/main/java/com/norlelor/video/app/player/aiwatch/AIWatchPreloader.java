package com.norlelor.video.app.player.aiwatch;

import com.norlelor.video.app.player.aiwatch.data.preload.VideoPreloadManager;
import com.norlelor.video.app.player.aiwatch.data.tree.AIWatchPlaylistManager;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IStationRefreshData;
import com.norlelor.video.lib.share.sdk.player.listener.Callback2;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.state.OnPlayState;

import java.util.List;

/**
 * Keeps the player SDK's preload queue in line with what plays next. It refreshes when playback
 * starts, when the current video's station refreshes, or when the current album video refreshes.
 * release() must be called, because the playlist manager singleton otherwise keeps holding these
 * listeners and this instance.
 */
final class AIWatchPreloader {
    private Callback2<IStationRefreshData> stationRefreshListener = new Callback2<IStationRefreshData>() {
        @Override
        public void notifyItem(IStationRefreshData item) {
            LogUtils.d("AIWatchTSPreloader", "IStationRefreshData OnStationRefreshed station=", item.getStation());
            IAIWatchVideo play = AIWatchPlaylistManager.getInstance().getCurrent();
            // Compares stations by reference, so only a refresh of the very station object behind
            // the current video triggers a preload.
            if (play != null && play.getParentStation() == item.getStation()) {
                AIWatchPreloader.this.updatePreLoadVideos((IAIWatchVideo) AIWatchPreloader.this.videoProvider.getNext());
            }
        }
    };
    private Callback2<IAIWatchVideo> albumVideoListener = new Callback2<IAIWatchVideo>() {
        @Override
        public void notifyItem(IAIWatchVideo item) {
            LogUtils.d("AIWatchTSPreloader", "OnAlbumVideoRefreshed video=", item);
            // Compares by reference with the provider's current video; refreshes of other videos
            // are ignored.
            if (item == AIWatchPreloader.this.videoProvider.getCurrent()) {
                AIWatchPreloader.this.updatePreLoadVideos((IAIWatchVideo) AIWatchPreloader.this.videoProvider.getNext());
            }
        }
    };
    EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            handlePlayerState(event);
        }

        public void handlePlayerState(OnPlayerStateEvent event) {
            // Only the ON_STARTED state refreshes the preload list; other player states are
            // ignored.
            if (event.getState() == OnPlayState.ON_STARTED) {
                AIWatchPreloader.this.updatePreLoadVideos((IAIWatchVideo) AIWatchPreloader.this.videoProvider.getNext());
            }
        }
    };
    private final IVideoProvider videoProvider;

    /**
     * Unregisters only the two playlist manager listeners; the player state receiver stays
     * registered with the overlay context.
     */
    void release() {
        AIWatchPlaylistManager.getInstance().unregisterRefreshListener(this.stationRefreshListener);
        AIWatchPlaylistManager.getInstance().unregisterAlbumVideoRefreshListener(this.albumVideoListener);
    }

    AIWatchPreloader(OverlayContext overlayContext) {
        this.videoProvider = overlayContext.getVideoProvider();
        overlayContext.registerReceiver(OnPlayerStateEvent.class, this.playerStateReceiver);
        AIWatchPlaylistManager.getInstance().registerRefreshListener(this.stationRefreshListener);
        AIWatchPlaylistManager.getInstance().registerAlbumVideoRefreshListener(this.albumVideoListener);
    }

    private void updatePreLoadVideos(IAIWatchVideo nextVideo) {
        if (nextVideo != null) {
            // Asks for at most 5 videos starting from nextVideo. This matches the cap of 5 that
            // VideoPreloadManager applies.
            List<IAIWatchVideo> nextVideos = AIWatchPlaylistManager.getInstance().getNextVideoList(new PreLoadVideoFilter(nextVideo), 5);
            if (ListUtils.getCount(nextVideos) > 0) {
                // The current video is passed too so it stays in the preloaded set and is not
                // deleted.
                VideoPreloadManager.getInstance().preloadVideos(nextVideos, AIWatchPlaylistManager.getInstance().getCurrent());
            } else {
                LogUtils.w("AIWatchTSPreloader", "updatePreLoadVideos getNextVideoList return empty");
            }
        } else {
            LogUtils.w("AIWatchTSPreloader", "updatePreLoadVideos nextVideo is null");
        }
    }
}
