package com.norlelor.video.player.ui.ad.frontad;

import android.view.KeyEvent;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.player.ads.AdCommandHandler;
import com.norlelor.video.player.ui.ad.WebViewParams;

/**
 * The panel of an ad's right-click hint: the ad it is for, its web page, its play position and
 * the keys it takes.
 */
public interface IRightClickHintPanel {
    void setAdData(AdCommandHandler listener);

    void setAdItem(AdItem adItem);

    void setAdIndex(int index);

    void setIndex(int visibility);

    void setWebViewParams(WebViewParams webViewParams);

    int getCurrentPosition();

    int getDuration();

    boolean onKeyEvent(KeyEvent event);

    void pause();

    void refresh();

    void release();
}
