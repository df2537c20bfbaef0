/*
 * Playback scenes, each carrying a fixed int code.
 */
package com.norlelor.sdk.player;

/**
 * The scene a video plays in, passed to the SDK so that it picks the ads for it (see
 * PlayerSdkManager.invokeAdScene and SdkMediaPlayer.setNextVideo).
 */
public enum PlayerScene {
    UNKNOWN(0),
    INTERACT_NO_FRONT_AD(1),
    INTERACT_NO_ALL_AD(2),
    ELDERMODE_WINDOW_TRAILER(3),
    WATCH_AS_YOU_LIKE(4),
    QRCODE_PUSH(5),
    PERSONALIZE_TAB(6),
    MULTIDIMCARD(7);

    private final int mValue;

    PlayerScene(int value) {
        mValue = value;
    }

    /**
     * Send value(), not ordinal(). The two match only because the codes run 0 to 7 in declaration
     * order, and a reordered or inserted constant would break that.
     */
    public int value() {
        return mValue;
    }
}
