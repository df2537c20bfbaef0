/*
 * Answers the player's account questions: VIP status comes from the account manager, and a boolean
 * flag is kept in the "player_account" preferences. The class holds no state of its own, so every
 * call reads the current value.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.vipapi;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.system.preference.AppPreference;

/**
 * The player's account questions: whether the user is a VIP (signed in with VIP rights), and
 * the "account linked" flag the player keeps (set when the user chose to hide the account
 * prompt).
 */
public final class AccountUtils {
    private static final String PREF_NAME = "player_account";
    private static final String KEY_ACCOUNT_FLAG = "account_flag";

    private AccountUtils() {
    }

    public static boolean isVipUser(Context context) {
        // Because of the short circuit, isVip is never asked for a signed-out user, who counts as
        // not VIP.
        return GetInterfaceTools.getIGalaAccountManager().isLogin(context)
                && GetInterfaceTools.getIGalaAccountManager().isVip();
    }

    public static boolean getAccountFlag(Context context) {
        // Reads false until setAccountFlag has saved a value.
        return AppPreference.get(context, PREF_NAME).getBoolean(KEY_ACCOUNT_FLAG, false);
    }

    public static void setAccountFlag(Context context, boolean flag) {
        AppPreference.get(context, PREF_NAME).save(KEY_ACCOUNT_FLAG, flag);
    }
}
