package com.norlelor.video.app.player.ui.Tip;

/**
 * Called by TipAdManager.showAd on every call, after the ad has been made visible.
 */
public interface AdShowListener {
    void onAdShown();
}
