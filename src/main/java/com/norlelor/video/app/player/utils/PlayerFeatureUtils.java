package com.norlelor.video.app.player.utils;

import android.os.Bundle;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.framework.core.cache.RingBuffer;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.listener.FeatureFlags;
import com.norlelor.video.player.utils.DeviceInfoUtils;

public class PlayerFeatureUtils
{
    private final static RingBuffer<Bundle> bundleCache = new RingBuffer<Bundle>(5);

    /**
     * A null bundle, or one without the "disable_show_loading" flag, leaves the loading overlay
     * enabled.
     */
    public static boolean isDisableLoadingOverlay(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        boolean disable = FeatureFlags.FeatureReader.getBooleanFeature(bundle, "disable_show_loading", false);
        LogUtils.d("PlayerUtils", new Object[]{"isDisableNeedLoadingOverlay ", Boolean.valueOf(disable)});
        return disable;
    }

    /**
     * True only for the personalize tab and the scaled focused preview. Any other source,
     * including null, gives false.
     */
    public static boolean isPersonalizeOrFocusedPreview(SourceType sourceType)
    {
        return (sourceType == SourceType.PERSONALIZE_TAB) || (sourceType == SourceType.FOCUSED_PREVIEW_SCALE);
    }

    /**
     * Errors of a page's silent preview player (personalize tab, scaled focused preview) are not
     * passed on to a multi-screen listener; every other source's errors are.
     */
    public static boolean isErrorSuppressed(SourceType sourceType) {
        return isPersonalizeOrFocusedPreview(sourceType);
    }

    public static boolean isFocusedPreviewScale(SourceType sourceType) {
         return (sourceType == SourceType.FOCUSED_PREVIEW_SCALE);
    }

    /**
     * Max view is allowed only when all four hold: max view opened, windowed mode, texture view
     * usable and small-window play in the build. Any failing check returns false.
     */
    public static boolean isMaxViewAllowed(boolean isOpenMaxView, ScreenMode screenMode, boolean isSupportTextureView)
    {
        boolean isAllow = true;
        if ((isOpenMaxView) && (ScreenMode.WINDOWED == screenMode) &&
                DeviceInfoUtils.isTextureViewSupported(isSupportTextureView) && (Project.getInstance().getBuild().isSupportSmallWindowPlay())) {
            LogUtils.d("PlayerUtils", new Object[]{">>updateMaxView: isSupportMaxViewEpisodeScene: ", Boolean.valueOf(true)});
        } else {
            // The failure log calls the texture-view and build checks again, so they run even when
            // an earlier condition already failed.
            LogUtils.d("PlayerUtils", String.format(">>updateMaxView: isOpenMaxView: %s, mode: %s, isSupportTextureView: %s, isSupportSmallWindowPlay: %s, isSupportMaxViewEpisodeScene: %s",
                    Boolean.valueOf(isOpenMaxView), screenMode,
                    Boolean.valueOf(DeviceInfoUtils.isTextureViewSupported(isSupportTextureView)),
                    Boolean.valueOf(Project.getInstance().getBuild().isSupportSmallWindowPlay()),
                    Boolean.valueOf(false)));
            isAllow = false;
        }
        return isAllow;
    }
}
