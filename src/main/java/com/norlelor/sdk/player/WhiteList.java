/*
 * Process-wide Parameter singleton. The private constructor makes getInstance, locked on the
 * class, the only way to obtain it, and all reads and writes go through the inherited typed maps.
 */
package com.norlelor.sdk.player;

/**
 * The settings that the player SDK's server sends for this device, read by key. Native code fills
 * it as the white list updates (see PlayerSdk.OnWhiteListListener).
 */
public class WhiteList extends Parameter {
    private static WhiteList sInstance;

    private WhiteList() {
    }

    public static synchronized WhiteList getInstance() {
        if (sInstance == null) {
            sInstance = new WhiteList();
        }
        return sInstance;
    }
}
