package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.norlelor.video.lib.share.sdk.event.OnPreparedListener;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.TipView;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;

/**
 * Fluent builder; each with-method returns the builder so calls chain, and build() yields a
 * TipView.
 */
public interface PlayerBuilder {
    PlayerBuilder withContext(Context context);
    PlayerBuilder withContainer(ViewGroup container);
    PlayerBuilder withBundle(Bundle extras);

    /**
     * Deprecated; use withEventListener for new code.
     */
    @Deprecated
    PlayerBuilder withLegacyEventListener(OnPreparedListener onPreparedListener);
    PlayerBuilder withEventListener(SpecialEventListener specialEventListener);
    PlayerBuilder withWindowParams(PlayerWindowParams windowParams);
    PlayerBuilder withPlayParams(VideoPlayerCallback callback);
    PlayerBuilder withPlaySettings(AdViewConfig adViewConfig);
    TipView build();
}
