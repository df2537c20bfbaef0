package com.norlelor.video.app.epg.home.eldermode.timesharing;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.system.preference.AppPreference;

/**
 * Keeps the last watched program id under one key of the "elder_preference" file. Clearing saves
 * an empty string rather than removing the key.
 */
public class LastWatchProgramStore
{
    static void saveLastWatchProgram(String lastWatchId)
    {
        new AppPreference(AppRuntimeEnv.get().getApplicationContext(), "elder_preference").save("ts_play_last_watch_program", lastWatchId);
    }

    static String getLastWatchProgram(String defaultValue)
    {
        return new AppPreference(AppRuntimeEnv.get().getApplicationContext(), "elder_preference").get("ts_play_last_watch_program", defaultValue);
    }

    static void clearLastWatchProgram()
    {
        saveLastWatchProgram("");
    }
}
