package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.norlelor.sdk.player.interact.OnInteractBlockPredictionListener;
import com.norlelor.video.lib.share.data.subscribe.SubscribeCallback;
import com.norlelor.video.lib.share.sdk.event.FinishListener;
import com.norlelor.video.lib.share.sdk.event.InteractListener;
import com.norlelor.video.lib.share.sdk.event.OnPreparedListener;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;

/**
 * Fluent builder like PlayerBuilder, with extra listeners, a data source and a voice controller;
 * build() yields a GalaVideoPlayer.
 */
public interface PlayerOptionsBuilder {
    PlayerOptionsBuilder withContext(Context context);

    PlayerOptionsBuilder withContainer(ViewGroup container);

    PlayerOptionsBuilder withBundle(Bundle extras);

    /**
     * Deprecated; use withEventListener for new code.
     */
    @Deprecated
    PlayerOptionsBuilder withLegacyEventListener(OnPreparedListener onPreparedListener);

    PlayerOptionsBuilder withEventListener(SpecialEventListener specialEventListener);

    PlayerOptionsBuilder withFinishListener(FinishListener listener);

    PlayerOptionsBuilder withInteractListener(OnInteractBlockPredictionListener listener);

    PlayerOptionsBuilder withDataSource(SubscribeCallback subscribeCallback);

    PlayerOptionsBuilder withVoiceController(VoiceDlnaController controller);

    /**
     * Takes an InteractListener, a separate type from the block prediction listener given to
     * withInteractListener.
     */
    PlayerOptionsBuilder withEventListenerAlt(InteractListener listener);

    PlayerOptionsBuilder withWindowParams(PlayerWindowParams windowParams);

    PlayerOptionsBuilder withPlayParams(VideoPlayerCallback callback);

    PlayerOptionsBuilder withPlaySettings(AdViewConfig adViewConfig);

    GalaVideoPlayer build();
}
