package com.norlelor.video.app.epg.home.component.play;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;

/**
 * Wraps a single GalaVideoPlayer of source type MULTI_DIM_CARD. The field holds at most one player
 * and is null after release().
 */
public class MultiCardPlayer {
    public interface ReleaseListener {
        void onRelease();
    }
    private GalaVideoPlayer player;
    private ReleaseListener listener;
    public void setListener(ReleaseListener l) {
        listener = l;
    }

    /**
     * When the player component is not ready yet, playback starts later from the init success
     * callback, so this can return before a player exists. Until then stop, setVideo and
     * getCurrentPosition do nothing. If init fails, nothing is started.
     */
    public void startPlay(final Context context, final FrameLayout layout, final ViewGroup.LayoutParams params,
                          final Bundle bundle, final VideoPlayerCallback callback, final SpecialEventListener eventListener) {
        if (GetInterfaceTools.getPlayerProvider().isPlayerAlready()) {
            startPlayer(context, layout, params, bundle, callback, eventListener);
        } else {
            // The player component has to be initialized before a player can be created
            GetInterfaceTools.getPlayerProvider().initialize(context, new IPlayerProvider.PlayerInitCallback() {
                @Override
                public void onSuccess() {
                    startPlayer(context, layout, params, bundle, callback, eventListener);
                }

                @Override
                public void onCanceled() {

                }
            }, true);
        }
    }

    /**
     * Each call builds a fresh player and overwrites the field without releasing the previous one
     * here. The listener's onRelease runs first so the owner can tear down the old player.
     */
    private void startPlayer(final Context context, final FrameLayout layout, final ViewGroup.LayoutParams params,
                            final Bundle bundle, final VideoPlayerCallback callback, final SpecialEventListener eventListener) {
        // Notify the listener before a new player is created
        if (listener != null) {
            listener.onRelease();
        }
        // The window params carry no layout params, unlike SmallWindowPlayer. The ad view config
        // uses the same values there.
        PlayerWindowParams windowParams = new PlayerWindowParams(ScreenMode.WINDOWED);
        windowParams.setSupportWindowMode(true);
        player = GetInterfaceTools.getPlayerProvider().getGalaVideoPlayerGenerator(SourceType.MULTI_DIM_CARD)
                .withContext(context)
                .withContainer(layout)
                .withBundle(bundle)
                .withPlayParams(callback)
                .withWindowParams(windowParams)
                .withPlaySettings(new AdViewConfig(true, 0.54f))
                .withEventListener(eventListener)
                .build();
        Log.d("MultiCardPlayer", "start Play");
        player.setOnReleaseListener(new PlayerReleaseListener() {
            @Override
            public void onRelease() {
                Log.d("MultiCardPlayer", "release player");
            }
        });
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            if(LogUtils.mIsDebug){
                LogUtils.d("MultiCardPlayer", "release player");
            }

        }
        // Cleared unconditionally, so a second release() call does nothing.
        player = null;
    }

    /**
     * Only switches when a player exists. A video set before startPlay has created one is dropped.
     */
    public void setVideo(IVideo video, String refer) {
        if (player != null) {
            player.switchVideo(video);
        }
    }

    /**
     * Returns -1 when there is no player, so callers can tell that case from position 0.
     */
    public int getCurrentPosition() {
        if (player != null) {
            return  player.getCurrentPosition();
        }
        return -1;
    }
}
