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
            case 4:
                keyName = "back";
                break;
            case 19:
                keyName = "up";
                break;
            case 20:
                keyName = "down";
                break;
            case 21:
                keyName = "left";
                break;
            case 22:
                keyName = "right";
                break;
            case 23:
            case 66:
                keyName = "ok";
                break;
            case 82:
                keyName = "menu";
                break;
        }

        LogUtils.d("PauseAdPingBackSender", "dispatchKeyEvent: " + keyName);
        return keyName;
    }
}
