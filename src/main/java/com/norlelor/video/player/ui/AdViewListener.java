package com.norlelor.video.player.ui;

import android.os.Bundle;

/**
 * Told of the user's doings with a shown ad: click-through hints, skips, purchase tips and cancels.
 */
public interface AdViewListener {
    void onClickThroughAdShow(int adType, int adId, String url);

    void onClickThroughAdHide(int adType, int adId, String url, Bundle adInfo);

    void onAdSkipClick(int adType, int adId, String url);

    void onPurchaseTipsClick(int adType, int adId, String url);

    void onAdDynamicTipShow(String url);

    void onAdEffectiveView(int adType, int adId, String url);

    void onAdCancelClick(int adType, int adId, String url);
}
