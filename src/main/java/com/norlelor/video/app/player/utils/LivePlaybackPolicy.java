package com.norlelor.video.app.player.utils;

import android.os.Bundle;

import com.norlelor.video.lib.share.sdk.player.SourceType;

/**
 * Interactive on, features not disabled; both constructor arguments are ignored.
 */
public final class LivePlaybackPolicy extends CommonPlayerProfileImpl {
    public LivePlaybackPolicy(SourceType sourceType, Bundle bundle) {
    }

    @Override
    public boolean isInteractiveEnabled() {
        return true;
    }

    @Override
    public boolean isFeatureDisabled() {
        return false;
    }
}
