package com.norlelor.video.app.player.ui.overlay;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerLoadingEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;

/**
 * Turns player-state and loading events into PlayerStatus callbacks.
 */
public final class PlayerStatusMonitor {
    private final IPlayerManager playerManager;
    private final StatusListenerBroadcaster broadcaster = new StatusListenerBroadcaster();

    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            // Broadcasts the player manager's current status rather than the event's state.
            // Repeated events therefore repeat the same status, because there is no deduplication.
            broadcaster.onPlayerStatusChanged(playerManager.getStatus());
        }
    };

    private final EventReceiver<OnPlayerLoadingEvent> loadingReceiver = new EventReceiver<OnPlayerLoadingEvent>() {
        @Override
        public void onReceive(OnPlayerLoadingEvent event) {
            // Only the start of loading is reported. The end of loading is ignored.
            if (event.getState() == NormalState.BEGIN) {
                broadcaster.onPlayerStatusChanged(playerManager.getStatus());
            }
        }
    };

    public PlayerStatusMonitor(OverlayContext context) {
        this.playerManager = context.getPlayerManager();
        context.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        context.registerReceiver(OnPlayerLoadingEvent.class, loadingReceiver);
    }

    public boolean isPaused() {
        PlayerStatus status = playerManager.getStatus();
        // PAUSE, AD_PAUSE and SLEEP all count as paused.
        return status == PlayerStatus.PAUSE || status == PlayerStatus.AD_PAUSE || status == PlayerStatus.SLEEP;
    }

    private static class StatusListenerBroadcaster extends ListenerRegistry<PlayerStatusListener> implements PlayerStatusListener {
        @Override
        public void onPlayerStatusChanged(PlayerStatus status) {
            for (PlayerStatusListener listener : getListeners()) {
                listener.onPlayerStatusChanged(status);
            }
        }
    }
}
