package com.norlelor.video.player.ui.ad.frontad;

import android.view.KeyEvent;

import com.norlelor.video.player.ads.AdCommandHandler;
import com.norlelor.video.player.ui.ad.WebViewParams;

/**
 * Front ad view that also scales, takes key events, reports position and duration, and can be
 * released.
 */
public interface FrontAdView2 extends Refreshable, FrontAdView {
    void setScale(float scaleX, float scaleY);

    void setAdData(AdCommandHandler adCommandHandler);

    void setWebViewParams(WebViewParams webViewParams);

    void setVisible(boolean isVisible);

    boolean onKeyEvent(KeyEvent keyEvent);

    void release();

    int getCurrentPosition();

    void pause();

    int getDuration();
}
