package com.norlelor.video.player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.WhiteList;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.PlayerCapabilityManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerConfigCache {
    /**
     * Allows only one save at a time; while it is set, further calls return immediately.
     */
    private static AtomicBoolean sSaving = new AtomicBoolean(false);

    private static SharedPreferences getPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = context.getSharedPreferences("player_config", 0);
        LogUtils.d("PlayerConfigCache", "getSharedPreferences ", sp);
        return sp;
    }

    public static void saveString(Context context, String key, String data) {
        getPreferences(context).edit().putString(key, data).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void saveConfigFromWhiteList(final Context context) {
        if (!sSaving.compareAndSet(false, true)) {
            return;
        }
        final WhiteList whiteList = UniPlayerSdk.getInstance().getWhiteList();
        if (whiteList == null) {
            sSaving.set(false);
            return;
        }
        new BackgroundThread(new Runnable() {
            public void run() {
                Log.d("PlayerConfigCache", ">>saveConfigFromWhiteList() ");
                SharedPreferences.Editor editor = PlayerConfigCache.getPreferences(context).edit();
                editor.putBoolean("use_fd_local_playback", whiteList.getBoolean("use_fd_local_playback"));
                editor.putBoolean("pause_before_seek", whiteList.getBoolean("pause_before_seek"));
                editor.putBoolean("smallWindow", whiteList.getBoolean("smallWindow"));
                editor.putBoolean("hcdn_clean_enabled", whiteList.getBoolean("hcdn_clean_enabled"));
                editor.putInt("surfaceFormat", whiteList.getInt32("surfaceFormat"));
                editor.putBoolean("supportAnimation", whiteList.getBoolean("supportAnimation"));
                // Unlike the other keys, this comes from the capability manager, and it is true
                // only when the capability equals 1.
                editor.putBoolean("vod4KH211", PlayerCapabilityManager.getInstance().getHybridCapability("vod4KH211") == 1);
                editor.putBoolean("support_mediaplayer_set_volume", whiteList.getBoolean("support_mediaplayer_set_volume"));
                editor.putBoolean("surpport_spotlight", whiteList.getBoolean("surpport_spotlight"));
                editor.putInt("setFixedSize", whiteList.getInt32("setFixedSize"));
                editor.putInt("force_video_size_mode", whiteList.getInt32("force_video_size_mode"));
                // commit rather than apply: this already runs off the caller's thread, and the
                // result is logged.
                boolean saveSuccess = editor.commit();
                LogUtils.i("PlayerConfigCache", "<<saveConfigFromWhiteList() saveSuccess=" + saveSuccess);
                // Reset only after the write finishes, so a new save can start.
                PlayerConfigCache.sSaving.set(false);
            }
        }).start();
    }
}
