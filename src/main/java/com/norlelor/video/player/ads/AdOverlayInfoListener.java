package com.norlelor.video.player.ads;

/**
 * Told of the ad overlays' infos, and asked for infos they need.
 */
public interface AdOverlayInfoListener {
    void onOverlayInfo(int what, Object extra);

    String queryOverlayInfo(int what, Object extra);
}
