package com.norlelor.video.app.epg.startup2;

import android.content.Context;

import com.norlelor.video.lib.share.system.preference.AppPreference;

public class StartUpPreferenceUtils {
    public StartUpPreferenceUtils() {
    }

    /**
     * saveInt and getInt use the same "StartUpPreference" file, so a value saved here is what
     * getInt reads back.
     */
    public static void saveInt(Context context, String key, int value) {
        AppPreference instance = new AppPreference(context, "StartUpPreference");
        instance.save(key, value);
    }

    public static int getInt(Context context, String key) {
        AppPreference instance = new AppPreference(context, "StartUpPreference");
        // A missing key reads as 0, which looks the same as a stored 0.
        return instance.getInt(key, 0);
    }
}
