/*
 * Maps a phone's key kind to an Android key code and injects a down event and then an up event
 * into the current activity, so the screen reacts as it would to a remote-control press. Keys with
 * no mapping, including null and UNKOWN, are dropped without any event.
 */
package com.norlelor.video.lib.share.multiscreen.coreservice.dispatch;

import android.app.Activity;
import android.view.KeyEvent;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;

/**
 * Presses the remote-control key a phone sent, on the screen in front.
 */
public class KeyDispatcher {

    /** The key code of the phone's key, or KEYCODE_UNKNOWN. */
    static int toKeyCode(MSMessage.KeyKind keyKind) {
        // Null maps to KEYCODE_UNKNOWN, which dispatchKey treats as a key to drop.
        if (keyKind == null) {
            return KeyEvent.KEYCODE_UNKNOWN;
        }
        switch (keyKind) {
            case UP:
                return KeyEvent.KEYCODE_DPAD_UP;
            case DOWN:
                return KeyEvent.KEYCODE_DPAD_DOWN;
            case LEFT:
                return KeyEvent.KEYCODE_DPAD_LEFT;
            case RIGHT:
                return KeyEvent.KEYCODE_DPAD_RIGHT;
            case CLICK:
                return KeyEvent.KEYCODE_DPAD_CENTER;
            case BACK:
                return KeyEvent.KEYCODE_BACK;
            case HOME:
                return KeyEvent.KEYCODE_HOME;
            case MENU:
                return KeyEvent.KEYCODE_MENU;
            case VOLUME_UP:
                return KeyEvent.KEYCODE_VOLUME_UP;
            case VOLUME_DOWN:
                return KeyEvent.KEYCODE_VOLUME_DOWN;
            default:
                return KeyEvent.KEYCODE_UNKNOWN;
        }
    }

    /** Sends the key's press and release to the activity in front; unknown keys are dropped. */
    public static void dispatchKey(MSMessage.KeyKind keyKind) {
        int keyCode = toKeyCode(keyKind);
        // The activity is looked up at the moment of the call; when there is none, the key is
        // dropped.
        Activity activity = AppRuntimeEnv.get().getActivity();
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN || activity == null) {
            return;
        }
        // Both events are sent, down first, so handlers that wait for the release also see a full
        // press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
