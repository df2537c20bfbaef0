package com.norlelor.video.app.epg.home.widget.tabmanager.base;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.system.preference.AppPreferenceProvider;

public class TabManagerPreferences {

    /**
     * All tab manager values live in the "tab_manager_preference" store.
     */
    public static void saveAbTest(String abtest) {
        AppPreferenceProvider.get(AppRuntimeEnv.get().getApplicationContext(), "tab_manager_preference")
                .save("tab_manager_preference_key_abtest", abtest);
    }

    public static String getAbTest() {
        // Returns "3" when nothing has been saved.
        return AppPreferenceProvider.get(AppRuntimeEnv.get().getApplicationContext(), "tab_manager_preference")
                .get("tab_manager_preference_key_abtest", "3");
    }

    /**
     * Only "1" and "2" enable sorting, so the default "3" leaves it off.
     */
    public static boolean isAbTestSortEnabled() {
        return "1".equals(getAbTest()) || "2".equals(getAbTest());
    }

    public static boolean isIntelliSortEnabled() {
        // Intelligent sort counts as enabled until it is saved as false.
        return AppPreferenceProvider.get(AppRuntimeEnv.get().getApplicationContext(), "tab_manager_preference")
                .getBoolean("tab_manager_preference_key_enable_intelli_sort", true);
    }

    public static void setIntelliSortEnabled(boolean enable) {
        AppPreferenceProvider.get(AppRuntimeEnv.get().getApplicationContext(),
                "tab_manager_preference").save("tab_manager_preference_key_enable_intelli_sort",
                enable);
    }
}
