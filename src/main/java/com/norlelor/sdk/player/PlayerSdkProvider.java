/*
 * Lazy singleton that resolves the SDK implementation once through reflection and caches it. The
 * static obtain is the shortcut used by PlayerSdk.getInstance.
 */
package com.norlelor.sdk.player;

/**
 * Finds the player SDK in use: the player plugin's implementation, looked up by class name the
 * first time it is asked for.
 */
public class PlayerSdkProvider {
    private static final String SDK_CLASS = "com.norlelor.video.player.PlayerSdkImpl";
    private static final String PLUGIN_ID = "player";
    private static PlayerSdkProvider sInstance;
    private PlayerSdk mPlayerSdk;

    public static synchronized PlayerSdkProvider getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerSdkProvider();
        }
        return sInstance;
    }

    public static PlayerSdk obtain() {
        return getInstance().getPlayerSdk();
    }

    public String getPluginId() {
        return PLUGIN_ID;
    }

    private synchronized PlayerSdk getPlayerSdk() {
        if (mPlayerSdk == null) {
            try {
                // Calls the implementation's static obtain with a null receiver. Any failure,
                // including a missing class or method or a wrong return type, is wrapped in
                // IllegalStateException, and mPlayerSdk stays null so the next call tries again.
                mPlayerSdk = (PlayerSdk) Class.forName(SDK_CLASS).getMethod("obtain").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no player sdk: " + SDK_CLASS, e);
            }
        }
        return mPlayerSdk;
    }
}
