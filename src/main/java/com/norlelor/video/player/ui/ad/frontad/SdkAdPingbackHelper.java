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
    public void sendPasterAdShow(AdItem item) {

    }

    @Override
    public void sendPasterHintShow(AdItem item) {

    }

    @Override
    public void sendPasterHintClick(AdItem item) {

    }

    @Override
    public void sendVipPurchaseTipShow(AdItem item, boolean fullscreen) {

    }

    @Override
    public void sendVipPurchaseTipClick(AdItem item, boolean fullscreen) {

    }

    @Override
    public void sendPasterJumpImgShow(AdItem item) {

    }

    @Override
    public void sendPasterAdSkipped(AdItem item, int progressTime) {

    }

    @Override
    public void sendBandAidClick() {

    }

    @Override
    public void sendAdShowRaw(String event, String extras) {

    }

    @Override
    public void sendPauseRequest(boolean start, int T, int bufSize, int error) {

    }

    @Override
    public void sendPauseShow(WrapperAdItem activeItem, int adCached, int adPosition, boolean adStarted, boolean adFinished) {

    }

    @Override
    public void sendPauseHide(WrapperAdItem item, int position, int duration, int event, boolean fullscreen, boolean interactive) {

    }

    @Override
    public void sendMaxViewShow() {

    }

    @Override
    public void sendMaxViewQrShow(boolean mute) {

    }
}
