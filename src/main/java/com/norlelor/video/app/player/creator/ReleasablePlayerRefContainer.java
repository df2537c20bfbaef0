package com.norlelor.video.app.player.creator;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerInterface;

import java.lang.ref.WeakReference;

/**
 * Process-wide holder for at most one player awaiting release. The weak reference does not keep
 * that player alive.
 */
public final class ReleasablePlayerRefContainer {
    private static final ReleasablePlayerRefContainer instance = new ReleasablePlayerRefContainer();
    private WeakReference<PlayerInterface> playerRef;

    private ReleasablePlayerRefContainer() {
    }

    public static ReleasablePlayerRefContainer getInstance() {
        return instance;
    }

    /**
     * Releases the held player only if it is still reachable and not yet released. The reference
     * is then always cleared, so a repeated call does nothing.
     */
    public synchronized void releaseOldPlayer() {
        if (playerRef != null) {
            LogUtils.i("ReleasablePlayerRefContainer", "releaseOldPlayer ref=", playerRef, " player=", playerRef.get());
            PlayerInterface player = playerRef.get();
            if (player != null) {
                if (!player.isReleased()) {
                    LogUtils.i("ReleasablePlayerRefContainer", "releaseOldPlayer");
                    player.release();
                }
            }
            playerRef = null;
        }
    }

    public synchronized void setReleasablePlayer(PlayerInterface player) {
        // Null is ignored, so any previously held player stays.
        if (player != null) {
            playerRef = new WeakReference<>(player);
        }
        LogUtils.i("ReleasablePlayerRefContainer", "setReleasablePlayer ref=", playerRef, " player=", player);
    }
}
