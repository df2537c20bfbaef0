package com.norlelor.video.app.epg.ads.startup;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One start-screen ad, created from the data's renderType as ImageStartAd or ScreenVideoAd.
 */
public interface StartScreenAd {
    void release(boolean immediate);

    void setAdCallback(StartUpAdController startUpAdController);

    void showAd(ViewGroup viewGroup, ImageView imageView);

    boolean onKeyEvent(KeyEvent event);
}
