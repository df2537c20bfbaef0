package com.norlelor.video.app.player.keyevent;

import android.view.KeyEvent;

import com.norlelor.sdk.ext.ad.AdController;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;

/**
 * Consumes OK and Enter presses that the ad layer accepts as an interaction-ad click.
 */
public class CommonAdKeyController implements TrunkKeyHandler {
    private boolean interactionAdAvailable = true;
    private AdController adController;
    private PlayerStatusProvider playerStatus;

    public CommonAdKeyController() {
        // Registers itself with the overlay key manager on construction, under
        // "KEY_AD_COMMONOVERLAY".
        OverlayKeyManager.getInstance().registerKeyController("KEY_AD_COMMONOVERLAY", this);
    }

    public void setAdController(AdController c) {
        adController = c;
    }

    public void setPlayerStatus(PlayerStatusProvider s) {
        playerStatus = s;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a press counts. Repeats and key-ups pass through.
        final boolean isActionDown = event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
        if (isActionDown) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // playerStatus must be set before any OK or Enter press arrives, because it is
                    // dereferenced here unchecked.
                    LogUtils.d("Player/Ui/CommonAdKeyController", "<< dispatchKeyEvent:mAdController.clickInteractionAd() mPlayerStatus.getCurrentState() = ", Integer.valueOf(playerStatus.getPlayerState()));
                    // Consumes one press after onInterceptKeyEvent claimed it, then clears the
                    // flag. The flag starts true, so the first such press is consumed even without
                    // an intercept.
                    if (this.interactionAdAvailable) {
                        LogUtils.d("Player/Ui/CommonAdKeyController", "<< dispatchKeyEvent:mAdController.clickInteractionAd() return true");
                        this.interactionAdAvailable = false;
                        return true;
                    }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        final boolean isActionDown = event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
        if (isActionDown) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    LogUtils.d("Player/Ui/CommonAdKeyController", "<< onInterceptKeyEvent:mAdController.clickInteractionAd() mPlayerStatus.getCurrentState() = ", playerStatus.getPlayerState(), ", mAdController = ", adController);
                    // The event reaches the ad controller only while playback is not paused and a
                    // controller is set.
                    if (!playerStatus.isPaused() && adController != null && adController.dispatchAdEvent(3305)) {
                        LogUtils.d("Player/Ui/CommonAdKeyController", "<< onInterceptKeyEvent:mAdController.clickInteractionAd() return true");
                        this.interactionAdAvailable = true;
                        return true;
                    }
            }
        }
        return false;
    }
}
