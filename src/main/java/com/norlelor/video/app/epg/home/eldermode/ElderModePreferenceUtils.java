package com.norlelor.video.app.epg.home.eldermode;

import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.AppPreference;

/**
 * Keeps the "aged_new" marker in the "elder_preference" store.
 */
public class ElderModePreferenceUtils {
    /**
     * Null or empty values are only logged, so the stored marker cannot be cleared through this
     * method.
     */
    public static void saveAgedNew(String agedNew) {
        if (!TextUtils.isEmpty(agedNew)) {
            new AppPreference(AppRuntimeEnv.get().getApplicationContext(), "elder_preference").save("aged_new", agedNew);
        } else {
            LogUtils.e("Elder/ElderModePreferenceUtils", "saveAgedNew\uff1aagedNewValue is empty");
        }
    }

    private static String getAgedNew(String defaultValue) {
        return new AppPreference(AppRuntimeEnv.get().getApplicationContext(), "elder_preference").get("aged_new", defaultValue);
    }

    /**
     * When isNewEntered is true, each call moves the marker one step: empty becomes "1", "1"
     * becomes "2", and "2" or any other value stays as it is. Otherwise the stored value, or "",
     * is returned unchanged.
     */
    public static String getAgedNewValue(boolean isNewEntered) {
        String agedNewValue = getAgedNew("");
        if (isNewEntered) {
            if (TextUtils.isEmpty(agedNewValue)) {
                agedNewValue = "1";
                saveAgedNew("1");
            } else if (agedNewValue.equals("1")) {
                agedNewValue = "2";
                saveAgedNew("2");
            }
        }
        LogUtils.i("Elder/ElderModePreferenceUtils", new Object[]{"getAgedNewValue: agedNewValue=", agedNewValue, ", isAgedMode=", Boolean.valueOf(isNewEntered)});
        return agedNewValue;
    }
}
