package com.norlelor.video.app.epg.autostart;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.AppPreference;

public class AutoStartPreference {

    /**
     * Everything lives in the "boot_up" AppPreference, under the keys "already_dialog_count" and
     * "last_dialog_time".
     */
    private static AppPreference preference = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), "boot_up");
    public static void incrementDialogCount() {
        int dialogCount = getDialogCount();
        LogUtils.d("AutoStartPreference","dialogCount: ",dialogCount);
        // The count defaults to 0. A negative stored value is never incremented.
        if (dialogCount >= 0) {
            dialogCount++;
            preference.save("already_dialog_count",dialogCount);
        }
    }

    public static int getDialogCount() {
        return preference.getInt("already_dialog_count",0);
    }

    public static void saveLastDialogTime(long time) {
        preference.save("last_dialog_time",time);
    }

    public static long getLastDialogTime()
    {
        // The -1 default means never shown. AutoStartManager treats any value of 0 or less as a
        // day gap.
        return preference.getLong("last_dialog_time",-1L);
    }


}
