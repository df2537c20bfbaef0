package com.norlelor.video.app.player.common;

import android.os.Bundle;

import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.SourceTypes;
import com.norlelor.video.share.player.framework.DataModel;
import com.norlelor.video.share.player.framework.OverlayContext;

public final class PlayerConfigDataModel implements DataModel {
    private final OverlayContext mOverlayContext;
    private final SourceType mSourceType;
    private Bundle mBundle;
    private Bundle mPlayerIntent;

    PlayerConfigDataModel(OverlayContext overlayContext, SourceType sourceType) {
        this.mOverlayContext = overlayContext;
        this.mSourceType = sourceType;
        mBundle = mOverlayContext.getActivityBundle();
        // Feature flags live in a nested bundle. When it is absent, an empty one is used, so every
        // flag falls back to its default. The activity bundle itself must be non-null.
        mPlayerIntent = mBundle.getBundle("player_feature_config");
        if (mPlayerIntent == null) {
            mPlayerIntent = new Bundle();
        }
    }

    public boolean isElderMode() {
        return mPlayerIntent.getBoolean("is_elder_mode_window", false);
    }

    public boolean isSupportAutoPlayNext() {
        // Read from the top-level activity bundle, not the feature config. Defaults to true.
        return mBundle.getBoolean("continue_play_next_video", true);
    }

    public boolean isSupportWindow() {
        return mOverlayContext.getPlayerManager().isSupportWindowScreen();
    }

    public boolean isSupportPlayNextButton() {
        return SourceTypes.isVod(mSourceType);
    }

    public boolean isSupportHistoryRecorder() {
        return mPlayerIntent.getBoolean("support_history_record", true);
    }

    @Override
    public void onDestroy() {
        // Nothing
    }
}
