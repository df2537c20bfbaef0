package com.norlelor.video.app.epg.apm;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class ApmPreference {

    /**
     * Stays null if the first caller passed a null context. Then save does nothing and reads
     * return the default.
     */
    private SharedPreferences preferences;

    /**
     * the instance holder, used to the single instance.
     */
    private static ApmPreference instance = null;
    private static final String TAGC = "Apm/ApmPreference";

    /**
     * @return the instance of this class.
     */
    public static ApmPreference getInstance(Context context) {
        // Only the first call's context is used to open "apm_preference"; later contexts are
        // ignored.
        if (null == instance) {
            synchronized (ApmPreference.class) {
                if (null == instance) {
                    instance = new ApmPreference(context, "apm_preference");
                }
            }
        }
        return instance;
    }

    private ApmPreference(Context context, String name) {
        if (null != context) {
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        } else {
            LogUtils.e(TAGC, "EXCEPTION ---- ApmPreference(Context ctx, String name) --- Context IS NULL");
        }
    }

    public void save(String key, String value) {
        if (null != preferences) {
            LogUtils.d(TAGC, "ApmPreference --- save --- 【", key + ",", value, "】");
            // apply() commits the change in memory at once and writes it to disk in the
            // background.
            preferences.edit().putString(key, value).apply();
        }
    }

    public String getValue(String key) {
        return getValueOrDefault(key, "");
    }

    /**
     * Any exception while reading returns the default. For example, SharedPreferences throws
     * ClassCastException if the stored value is not a String.
     */
    public String getValueOrDefault(String key, String defaultValue) {
        if (null != preferences) {
            try {
                return preferences.getString(key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
}
