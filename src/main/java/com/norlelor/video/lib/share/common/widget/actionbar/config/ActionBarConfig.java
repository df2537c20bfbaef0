/*
 * Reads action bar switches from the dynamic data provider and treats any lookup failure as off.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.config;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Switches of the top action bar that other areas read.
 */
public final class ActionBarConfig {
    private static final String TAG = "ActionBarConfig";

    private ActionBarConfig() {
    }

    /**
     * Whether the action bar shows the gift entry: the dynamic (cloud) data turns the login-gift
     * entry on at the top bar. Same flag the ActionBarAdapter uses to badge its login button.
     */
    public static boolean isGiftEnabled() {
        try {
            // Any RuntimeException from this chain, such as a NullPointerException when the
            // provider or its model is missing, yields false and a warning instead of reaching the
            // caller.
            return GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getLoginGiftTop();
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "isGiftEnabled: dynamic data unavailable ", e);
            return false;
        }
    }
}
