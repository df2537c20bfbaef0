package com.norlelor.video.lib.share.utils;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.AppPreference;

public class ExitUtil {
    /**
     * 是否进行过完全退出
     */
    public static boolean isCompleteExit(Context context) {
        // False until saveCompleteExit has stored a value.
        boolean completeExit = AppPreference.get(context, "home_common").getBoolean("code_start", false);
        LogUtils.i("ExitUtil", "isCompleteExit: ", completeExit);
        return completeExit;
    }

    public static void setCompleteExit(Context context) {
        saveCompleteExit(context, true);
    }

    public static void saveCompleteExit(Context context, boolean exit) {
        LogUtils.i("ExitUtil", "setCompleteExit: ", exit);
        AppPreference.get(context, "home_common").save("code_start", exit);
    }

    public static int getAllowCompleteExitFlags(Context context) {
        int result = AppPreference.get(context, "home_common").getInt("first_code_start", 0);
        LogUtils.i("ExitUtil", "isAllowCompleteExit: ", result);
        return result;
    }


    public static void markDeviceCheckFlag(Context context) {
        LogUtils.i("ExitUtil", "exit:device check");
        int oldRes = getAllowCompleteExitFlags(context);
        // The device-check and build-complete bits share the "first_code_start" int with any other
        // bits stored there, so each mark ORs into the existing value.
        int isDeviceCheck = oldRes | 0x10000000;
        saveExitFlags(context, isDeviceCheck);
    }

    public static void markBuildCompleteFlag(Context context) {
        LogUtils.i("ExitUtil", "exit:build complete");
        int oldRes = getAllowCompleteExitFlags(context);
        int isBuildCompleted = oldRes | 0x20000000;
        saveExitFlags(context, isBuildCompleted);
    }

    public static void clearExitFlags(Context context) {
        LogUtils.i("ExitUtil", "exit: clear flag");
        // Only the 0x10000000 and 0x20000000 bits are cleared; 0xEFFFFFFF and 0xDFFFFFFF are their
        // complements, and the other bits are kept.
        DevicesInfo.clearStartFlag();
        int oldRes = getAllowCompleteExitFlags(context);
        if ((oldRes & 0x10000000) != 0) {
            oldRes = oldRes & 0xEFFFFFFF;
        }
        if ((oldRes & 0x20000000) != 0) {
            oldRes = oldRes & 0xDFFFFFFF;
        }
        saveExitFlags(context, oldRes);
    }

    public static void saveExitFlags(Context context, int result) {
        AppPreference.get(context, "home_common").save("first_code_start", result);
    }
}
