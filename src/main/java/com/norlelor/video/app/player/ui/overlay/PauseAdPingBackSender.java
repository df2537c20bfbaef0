package com.norlelor.video.app.player.ui.overlay;

import android.view.KeyEvent;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;

/**
 * Builds the pause-ad key pingback. Only rseat varies, and it is filled from the pressed key.
 */
class PauseAdPingBackSender {

    public static void sendPauseAdPingBack(KeyEvent event) {
        PingBackParams params = new PingBackParams();
        params.add("t", "20")
                .add("rpage", "pause_ad_all")
                .add("block", "pause_ad_all")
                .add("rseat", getKeyName(event))
                .add("c1", "")
                .add("r", "")
                .add("now_c1", "")
                .add("now_qpid", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * Uses Android key codes. Both 23 (DPAD_CENTER) and 66 (ENTER) count as "ok". Keys not listed
     * here give an empty name.
     */
    private static String getKeyName(KeyEvent event) {
        String keyName = "";
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                keyName = "back";
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                keyName = "up";
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                keyName = "down";
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                keyName = "left";
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                keyName = "right";
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                keyName = "ok";
                break;
            case KeyEvent.KEYCODE_MENU:
                keyName = "menu";
                break;
        }

        LogUtils.d("PauseAdPingBackSender", "dispatchKeyEvent: " + keyName);
        return keyName;
    }
}
