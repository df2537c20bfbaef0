package com.norlelor.video.lib.share.ifmanager.bussnessIF.tob;

/**
 * Per-device flags that QualiControlWrapper reads only when isInDevList is true.
 */
public interface IToBFeatures {
    void clear();

    boolean isInDevList();

    boolean isSupportBackToHomepage();

    boolean isSupportGaintAd();

    boolean isSupportGif();

    boolean isSupportHomepagePlay();

    boolean isSupportfilterJavaAndNativeCrash();
}
