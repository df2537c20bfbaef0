package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.util;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.system.preference.AppPreference;

public class MultiProcessPreferences {
    private final static String MULTI_PROC_NAME = "player_multi_proc";
    private final static String MULTI_PROC_KEY = "player_multi_proc";

    public static void setMultiProcess(boolean isMultiProcess) {
        // The file name and the key are the same string, so both must change together.
        AppPreference pref = new AppPreference(AppRuntimeEnv.get().getApplicationContext(), MULTI_PROC_NAME);
        pref.save(MULTI_PROC_KEY, isMultiProcess);
    }

    /**
     * Returns false until a value has been saved.
     */
    public static boolean isMultiProcess() {
        AppPreference pref = new AppPreference(AppRuntimeEnv.get().getApplicationContext(), MULTI_PROC_NAME);
        return pref.getBoolean(MULTI_PROC_KEY, false);
    }

    /**
     * If no value has been saved before, the mode leaves the default false in place.
     */
    public static void syncMultiProcessSetting() {
        // 1 enables multi-process playback, 2 disables it, anything else leaves the stored value
        int multiProcessMode = MultiProcessMode.getMultiProcessMode();
        if (multiProcessMode == 1) {
            setMultiProcess(true);
        } else if (multiProcessMode == 2) {
            setMultiProcess(false);
        }
    }
}
