/*
 * Answers sign-in and VIP questions through the account manager from GetInterfaceTools, using the
 * application context.
 */
package com.norlelor.video.lib.share.utils;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Short questions about the signed-in user.
 */
public final class UserUtil {
    private UserUtil() {
    }

    public static boolean isLogin() {
        // Asked of the account manager on every call; nothing is cached here.
        return GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
    }

    /** Whether the user is signed in with the TV (OTT) VIP rights. */
    public static boolean isOTTVip() {
        // isVip is only consulted when signed in; signed out gives false without asking it.
        return isLogin() && GetInterfaceTools.getIGalaAccountManager().isVip();
    }
}
