package com.norlelor.video.player.ui.ad.frontad;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.player.ui.ad.WrapperAdItem;

/**
 * Reporting hooks for ad events such as show, click, skip and pause. Each method reports one event
 * and returns nothing.
 */
public interface AdController {
    public abstract void sendAdShowRaw(String type, String errorCode);

    public abstract void sendPauseRequest(boolean isD2, int uid, int enjoy, int type);

    public abstract void sendPauseShow(WrapperAdItem item, int width, int height, boolean isD2, boolean isMiniScreen);

    public abstract void sendPauseHide(WrapperAdItem item, int width, int height, int error, boolean isBandRateChanged, boolean isGlobalPauseAdEnabled);

    public abstract void sendMaxViewShow();

    public abstract void sendMaxViewQrShow(boolean isMiniScreen);

    public abstract void sendPasterAdShow(AdItem item);

    public abstract void sendPasterHintShow(AdItem item);

    public abstract void sendPasterHintClick(AdItem item);

    public abstract void sendBandAidClick();

    public abstract void sendVipPurchaseTipShow(AdItem item, boolean isMiniScreen);

    public abstract void sendVipPurchaseTipClick(AdItem item, boolean isMiniScreen);

    public abstract void sendPasterJumpImgShow(AdItem item);

    public abstract void sendPasterAdSkipped(AdItem item, int playPosition);
}
