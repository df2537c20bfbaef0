package com.norlelor.video.app.player.ui.overlay;

import android.view.KeyEvent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.framework.IAdManager;
import com.norlelor.video.share.player.framework.OverlayContext;

import java.util.List;

/**
 * Watches keys while the pause ad is shown and sends a pingback per key. It never consumes any
 * key.
 */
public class PauseAdPingBackController implements KeyEventInterceptor {
    private final IAdManager adManager;
    private String tag;

    public PauseAdPingBackController(OverlayContext context) {
        adManager = context.getAdManager();
        this.tag = "Player/Ui/PauseAdPingBackController@" + Integer.toHexString(hashCode());
        OverlayKeyManager.getInstance().registerKeyController("KEY_AD_PAUSE_PINGBACK", this);
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        LogUtils.d(tag, "onInterceptKeyEvent(", event, ")");
        // Action 0 is ACTION_DOWN. Requiring repeat count 0 means a held key sends only one
        // pingback.
        boolean isDownEvent = event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
        if (isDownEvent && adManager != null && isPauseAdShown()) {
            PauseAdPingBackSender.sendPauseAdPingBack(event);
        }
        // Always false, so other interceptors still receive the key.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    private boolean isPauseAdShown() {
        boolean isPauseAdShown = false;
        if (adManager != null) {
            List<Integer> curAdType = adManager.getShownAdType();
            LogUtils.d(tag, "isPauseAdShown , AdType is : " + curAdType);
            // A null list counts as no pause ad shown.
            if (curAdType != null && curAdType.contains(6)) {
                isPauseAdShown = true;
            }
        }
        return isPauseAdShown;
    }
}
