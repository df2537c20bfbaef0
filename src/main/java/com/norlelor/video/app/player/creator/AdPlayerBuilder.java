package com.norlelor.video.app.player.creator;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.norlelor.video.app.player.adplayer.AdPlayer;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerBuilder;
import com.norlelor.video.lib.share.sdk.event.OnPreparedListener;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.TipView;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.params.ExtraParams;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;
import com.norlelor.video.player.feature.pingback.PingbackContextWrapper;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;

/**
 * The with* calls only store fields. build() packs them into ExtraParams for a new AdPlayer. The
 * extras bundle must be set first; context and all other fields may be left unset.
 */
public class AdPlayerBuilder implements PlayerBuilder {
    protected Context context;
    private ViewGroup container;
    private Bundle extras;
    private VideoPlayerCallback playerParams;
    private OnPreparedListener eventListener;
    private SpecialEventListener playListener;
    private PlayerWindowParams screenModeConfig;
    private AdViewConfig playerConfig;

    /**
     * Delegates to setContainer, which returns the concrete builder type for chaining.
     */
    @Override
    public PlayerBuilder withContainer(ViewGroup container) {
        return setContainer(container);
    }

    public AdPlayerBuilder setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    @Override
    public PlayerBuilder withContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public PlayerBuilder withBundle(Bundle extras) {
        this.extras = extras;
        return this;
    }

    @Override
    public PlayerBuilder withPlayParams(VideoPlayerCallback playParams) {
        this.playerParams = playParams;
        return this;
    }

    @Override
    public PlayerBuilder withLegacyEventListener(OnPreparedListener eventListener) {
        this.eventListener = eventListener;
        return this;
    }

    @Override
    public PlayerBuilder withEventListener(SpecialEventListener eventListener) {
        this.playListener = eventListener;
        return this;
    }

    @Override
    public PlayerBuilder withWindowParams(PlayerWindowParams screenModeConfig) {
        this.screenModeConfig = screenModeConfig;
        return this;
    }

    @Override
    public PlayerBuilder withPlaySettings(AdViewConfig playerConfig) {
        this.playerConfig = playerConfig;
        return this;
    }

    @Override
    public TipView build() {
        // The old player is released before the new one is created. Together with the registration
        // below, one releasable player is tracked at a time.
        ReleasablePlayerRefContainer.getInstance().releaseOldPlayer();
        // A null bundle throws NullPointerException here. A missing or empty eventId gets a
        // freshly created one, and an existing one is kept. The caller's bundle is modified.
        if (StringUtils.isEmpty(this.extras.getString("eventId"))) {
            String id = PingBackUtils.createEventId();
            this.extras.putString("eventId", id);
        }
        // Wraps only once; a context already implementing PingbackRegistry is used unchanged.
        if (!(this.context instanceof PingbackRegistry)) {
            this.context = new PingbackContextWrapper(this.context);
        }
        // Missing window params default to a new PlayerWindowParams. Its screen mode is also
        // written into the caller's bundle under "init_screenmode".
        this.screenModeConfig = this.screenModeConfig != null ? this.screenModeConfig : new PlayerWindowParams();
        this.extras.putSerializable("init_screenmode", this.screenModeConfig.getScreenMode());
        // Computed after wrapping, so getZoomRatio receives the wrapped context. With no play
        // settings the ratio is 1.0F.
        float viewRatio = this.playerConfig != null ? this.playerConfig.getZoomRatio(this.context, this.screenModeConfig.getLayoutParams()) : 1.0F;

        // Each value goes in under its numeric key, null fields included. The ratio is boxed as a
        // Float.
        ExtraParams.ExtraParamsBuilder builder = new ExtraParams.ExtraParamsBuilder()
                .putValue(1000, this.context)
                .putValue(1011, this.extras)
                .putValue(1025, this.container).putValue(1012, this.playerParams)
                .putValue(1027, this.eventListener)
                .putValue(1013, this.screenModeConfig)
                .putValue(1014, Float.valueOf(viewRatio))
                .putValue(1016, this.playListener);

        LogUtils.d("Player/AdPlayerGenerator", "createVideoPlayer(" + this.extras + ")");

        ExtraParams extraParams = builder.build();

        AdPlayer adPlayer = new AdPlayer(extraParams);
        // Registered only after construction succeeds, so the next build() can release it.
        ReleasablePlayerRefContainer.getInstance().setReleasablePlayer(adPlayer);
        return adPlayer;
    }
}
