package com.norlelor.video.app.player.creator;

import android.os.Bundle;

import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.startup.StartupPlayerManager;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.SourceTypes;
import com.norlelor.video.lib.share.sdk.player.listener.FeatureFlags;
import com.norlelor.video.share.player.framework.IFrameworkConfig;

/**
 * Framework config backed by the launch bundle and the source type.
 */
final class FrameworkConfigImpl implements IFrameworkConfig {
    private final Bundle bundle;
    private final boolean preStarted;
    private final SourceType sourceType;
    /**
     * Stays 0 until setFirstPlayRate is called.
     */
    private int firstPlayRate;

    FrameworkConfigImpl(Bundle bundle, SourceType type) {
        this.bundle = bundle;
        // Startup readiness is sampled once at construction, so later changes are not reflected by
        // hasPreStarted.
        this.preStarted = StartupPlayerManager.getInstance().isReady();
        this.sourceType = type;
    }

    @Override
    public boolean hasPreStarted() {
        return preStarted;
    }

    @Override
    public boolean isLive() {
        return SourceTypes.isLive(sourceType);
    }

    @Override
    public boolean supportAutoPlayNext() {
        // Auto-play next defaults to true when the key is absent.
        return bundle.getBoolean("continue_play_next_video", true);
    }

    @Override
    public boolean enableAutoPlayNextWhenPreview() {
	return DataUtils.isAutoPlayNextWhenPreview(sourceType);
    }

    @Override
    public boolean disableAutoStartAfterBootLoad() {
        return FeatureFlags.FeatureReader.getBooleanFeature(bundle, "disable_start_after_create", false);
    }

    @Override
    public int getFirstPlayRate() {
        return firstPlayRate;
    }

    void setFirstPlayRate(int firstPlayRate) {
        this.firstPlayRate = firstPlayRate;
    }
}
