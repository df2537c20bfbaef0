package com.norlelor.video.player.ui.ad.frontad;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.ad.WrapperAdItem;

/**
 * Ad controller whose callbacks do nothing.
 */
public class SdkAdPingbackHelper implements AdController {
    /**
     * Logs only in debug builds.
     */
    public SdkAdPingbackHelper() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/UI/SdkAdPingbackHelper", "SdkAdPingbackHelper()");
        }
    }

    /**
     * Every callback here ignores its arguments and returns at once. That lets this class stand
     * wherever an AdController is required but no event should be reported.
     */
    @Override
    public void onAdShown(AdItem item) {

    }

    @Override
    public void onAdClosed(AdItem item) {

    }

    @Override
    public void onAdClicked(AdItem item) {

    }

    @Override
    public void onAdPlayed(AdItem item, boolean fullscreen) {

    }

    @Override
    public void onAdCompleted(AdItem item, boolean fullscreen) {

    }

    @Override
    public void onAdSkipped(AdItem item) {

    }

    @Override
    public void onAdProgress(AdItem item, int progressTime) {

    }

    @Override
    public void onPingbackReset() {

    }

    @Override
    public void onPingbackEvent(String event, String extras) {

    }

    @Override
    public void onPlaybackState(boolean start, int T, int bufSize, int error) {

    }

    @Override
    public void onPlaybackChanged(WrapperAdItem activeItem, int adCached, int adPosition, boolean adStarted, boolean adFinished) {

    }

    @Override
    public void onAdRender(WrapperAdItem item, int position, int duration, int event, boolean fullscreen, boolean interactive) {

    }

    @Override
    public void onAdStop() {

    }

    @Override
    public void onMuteChanged(boolean mute) {

    }
}
