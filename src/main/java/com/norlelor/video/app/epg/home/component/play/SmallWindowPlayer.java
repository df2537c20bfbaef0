package com.norlelor.video.app.epg.home.component.play;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;

/**
 * released records whether the player already released itself. release() reads it so it does not
 * release the same player a second time.
 */
public class SmallWindowPlayer {
    protected GalaVideoPlayer player;
    private boolean released = false;

    public void start(Context context, FrameLayout windowLayout, ViewGroup.LayoutParams params,
                            SourceType sourceType, Bundle bundle, VideoPlayerCallback callback) {
        // The helper is built for the same source type and becomes the player's event listener.
        VoiceDlnaController voiceController = GetInterfaceTools.getPlayerProvider().createMultiEventHelper(sourceType);
        PlayerWindowParams windowParams = new PlayerWindowParams(ScreenMode.WINDOWED, params);
        windowParams.setSupportWindowMode(true);
        player = GetInterfaceTools.getPlayerProvider().getGalaVideoPlayerGenerator(sourceType)
                .withContext(context)
                .withContainer(windowLayout)
                .withBundle(bundle)
                .withPlayParams(callback)
                .withWindowParams(windowParams)
                .withPlaySettings(new AdViewConfig(true, 0.54f))
                .withVoiceController(voiceController)
                .build();
        // Reset for the new player, since an earlier release() leaves it true.
        released = false;
        player.setOnReleaseListener(new PlayerReleaseListener() {
            @Override
            public void onRelease() {
                LogUtils.d("SmallWindowPlayer", "auto release player");
                // Set from the player's own release callback so a later release() skips
                // player.release().
                released = true;
            }
        });
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Idempotent: after the first call, player is null and released is true.
     */
    public void release() {
        if (player != null && !released) {
            player.release();
            LogUtils.d("SmallWindowPlayer", "release player");
        }
        player = null;
        released = true;
    }
}
