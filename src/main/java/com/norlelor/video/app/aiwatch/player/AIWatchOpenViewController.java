package com.norlelor.video.app.aiwatch.player;

import android.view.KeyEvent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.module.aiwatch.AIProgramChangeCallback;
import com.norlelor.video.share.player.module.aiwatch.AIWatchListenerRegistry;
import com.norlelor.video.share.player.module.aiwatch.OnAIProgramChangeListener;

/**
 * Key controller for plain AI-watch playback. Arrows switch programs or stations, OK pauses, and
 * menu opens the menu overlay.
 */
public class AIWatchOpenViewController implements KeyEventInterceptor, AIWatchListenerRegistry {

    private final OverlayContext overlayContext;
    private AIProgramChangeCallback changeListener;
    private final String logTag = "AIWatchOpenViewController@" + Integer.toHexString(this.hashCode());

    public AIWatchOpenViewController(OverlayContext overlayContext) {
        this.overlayContext = overlayContext;

        OverlayKeyManager.getInstance().registerKeyController("KEY_OPEN_VIEW", this);
    }

    @Override
    public void addListener(AIProgramChangeCallback changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        // Claims arrow, OK and menu keys only on key down. Other keys and all key-up events pass
        // through.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_MENU:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handled keys are consumed whatever their action, and any other key returns false.
        boolean isConsume = true;
        int keycode = event.getKeyCode();
        switch (keycode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                showStationOverlay2(keycode);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                showSwitchOverlay2(keycode);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                overlayContext.getPlayerManager().pause();
                break;
            case KeyEvent.KEYCODE_MENU:
                showMenuOverlay2();
                break;
            default:
                isConsume = false;
                break;
        }
        return isConsume;
    }

    private void showSwitchOverlay2(int keyCode) {
        LogUtils.d(logTag, "showSwitchOverlay()");
        if (changeListener != null) {
            // Up plays the previous program and down the next. Nothing happens until addListener
            // has been called.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                changeListener.onProgramChanged(OnAIProgramChangeListener.Type.USER_PLAY_PREV, null);
            } else {
                changeListener.onProgramChanged(OnAIProgramChangeListener.Type.USER_PLAY_NEXT, null);
            }
        }
    }

    private void showMenuOverlay2() {
        LogUtils.d(logTag, "showMenuOverlay()");
        // Overlay 10 with type 1003 shows the title bar and the menu, then hides after 5 seconds.
        overlayContext.showOverlay(10, 1003, null);
    }

    private void showStationOverlay2(int keyCode) {
        LogUtils.d(logTag, "showStationOverlay()");
        // Left opens overlay 11 with 10001, and right with 10002.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            overlayContext.showOverlay(11, 10001, null);
        } else {
            overlayContext.showOverlay(11, 10002, null);
        }
    }

}
