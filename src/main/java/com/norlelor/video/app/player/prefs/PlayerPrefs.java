package com.norlelor.video.app.player.prefs;

import android.content.SharedPreferences;

import com.norlelor.video.app.iptv.IPTVInterface_share;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/**
 * Read-only view of the "player_config" preferences; every getter returns the caller's default
 * when the key is absent.
 */
public final class PlayerPrefs {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile PlayerPrefs instance = null;
    private final SharedPreferences prefs;

    private PlayerPrefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = AppRuntimeEnv.get().getApplicationContext().getSharedPreferences("player_config", 0);
    }

    public static PlayerPrefs getInstance() {
        if (instance == null) {
            synchronized (PlayerPrefs.class) {
                // Checked again under the lock so racing threads create only one instance.
                if (instance == null) {
                    instance = new PlayerPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type.
     */
    private boolean readBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    private int readInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public boolean getUseFdLocalPlayback(boolean defaultValue) {
        return readBoolean("use_fd_local_playback", defaultValue);
    }

    public boolean getPauseBeforeSeek(boolean defaultValue) {
        return readBoolean("pause_before_seek", defaultValue);
    }

    public boolean getSupportAnimation(boolean defaultValue) {
        // When custom_hideLoading() is true, animation is off regardless of the stored value or
        // the default.
        if (IPTVInterface_share.custom_hideLoading()) {
            return false;
        }
        return readBoolean("supportAnimation", defaultValue);
    }

    public boolean getSupportMediaPlayerSetVolume(boolean defaultValue) {
        return readBoolean("support_mediaplayer_set_volume", defaultValue);
    }

    public boolean getSupportSpotlight(boolean defaultValue) {
        return readBoolean("surpport_spotlight", defaultValue);
    }

    public boolean getVod4KH211(boolean defaultValue) {
        return readBoolean("vod4KH211", defaultValue);
    }

    public int getSurfaceFormat(int defaultValue) {
        return readInt("surfaceFormat", defaultValue);
    }

    public int getFixedSize(int defaultValue) {
        return readInt("setFixedSize", defaultValue);
    }

    public int getForceVideoSizeMode(int defaultValue) {
        return readInt("force_video_size_mode", defaultValue);
    }
}
