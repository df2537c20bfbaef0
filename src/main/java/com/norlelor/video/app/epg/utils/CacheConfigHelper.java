/*
 * Keeps, in a private SharedPreferences file, the app version at which the web cache was last
 * cleared, and answers per call whether it must be cleared now. The singleton needs init with a
 * context first; until then shouldClearWebCache always answers false.
 */
package com.norlelor.video.app.epg.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.project.Project;

/**
 * Decides whether the web cache is cleared: once after each change of the app version, so pages
 * cached by an older version are not served to a newer one.
 */
public class CacheConfigHelper {
    private static final String TAG = "CacheConfigHelper";
    private static final String PREF_NAME = "cache_config";
    private static final String KEY_WEB_CACHE_VERSION = "web_cache_version";
    private static final CacheConfigHelper instance = new CacheConfigHelper();

    private SharedPreferences preferences;

    public static CacheConfigHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True when the version recorded at the last clear differs from the current one; the current
     * version is recorded at once, so the next call answers false.
     */
    public boolean shouldClearWebCache() {
        if (preferences == null) {
            return false;
        }
        String version = Project.getInstance().getBuild().getVersionString();
        String last = preferences.getString(KEY_WEB_CACHE_VERSION, null);
        LogUtils.i(TAG, "shouldClearWebCache, last = ", last, ", current = ", version);
        // A null current version never triggers a clear. On the first run the stored value is null
        // and differs from any version, so the first call after install answers true.
        if (version == null || version.equals(last)) {
            return false;
        }
        // The version is saved before returning, so each version gets true once even if the caller
        // then does not clear.
        preferences.edit().putString(KEY_WEB_CACHE_VERSION, version).apply();
        return true;
    }
}
