/*
 * Maps the account manager's isLogin answer, asked with the application context, to 1 for signed
 * in and 0 for signed out. Each call asks again; nothing is cached.
 */
package com.norlelor.video.lib.share.ifimpl.account;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * The sign-in state as a number, for callers that report it: {@link #LOGGED_IN} or
 * {@link #LOGGED_OUT}.
 */
public final class AccountLoginHelper {
    public static final int LOGGED_OUT = 0;
    public static final int LOGGED_IN = 1;

    private AccountLoginHelper() {
    }

    public static int getLoginStatus() {
        return GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())
                ? LOGGED_IN : LOGGED_OUT;
    }
}
