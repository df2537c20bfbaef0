package com.norlelor.video.app.player.utils;

import android.content.Context;

import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.util.prefs.SharedPrefsStore;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class DrmRootCheckHelper {

    private static String logTag = "Player/IntertrustDrmRootCheckHelper";

    /**
     * The prefs file and its key share the name "drm_root_check".
     */
    public static void saveDrmRootCheckSwitch(Context context, boolean isOpen) {
        new SharedPrefsStore(context, "drm_root_check").putBoolean("drm_root_check", isOpen);
    }

    public static boolean getDrmRootCheckSwitch(Context context) {
        // Defaults to off when nothing was saved.
        return new SharedPrefsStore(context, "drm_root_check").getBoolean("drm_root_check", false);
    }

    public static void applyDrmRootCheck(Context context) {
        boolean newSwitcher = getDrmRootCheckSwitch(context);
        int debugOverrideSwitcher = PlayerDebugUtils.getInstance().getDrmRootCheck();
        // Debug override: 2 forces off, 1 forces on, any other value keeps the stored switch.
        switch (debugOverrideSwitcher) {
            case 2:
                newSwitcher = false;
                break;
            case 1:
                newSwitcher = true;
                break;
            default:
                break;
        }
        // The forced value is persisted, so it stays in effect after the override returns to its
        // default.
        saveDrmRootCheckSwitch(context, newSwitcher);
        LogUtils.d(logTag, "setDrmRootCheckSwitcher: isOpenDrmRootCheck=" + newSwitcher + ", debugOverrideSwitcher=" + debugOverrideSwitcher);
        Parameter parameter = Parameter.createInstance();
        parameter.setBoolean("b_drm_root_check", newSwitcher);
        PlayerSdk.getInstance().invokeParams(9, parameter);
    }
}
