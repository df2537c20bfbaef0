package com.norlelor.video.lib.share.privacy;

import android.content.Context;

import com.norlelor.video.lib.share.system.preference.AppPreference;

public class PrivacyPolicyPreference {
    private static final String POLICY_PREF = "privacy_policy_pref";
    private static final  String POLICY_STATE_KEY = "privacy_policy_pass";

    /**
     * Returns false until markPolicyPassed has run. Nothing here clears the flag.
     */
    public static boolean isPolicyPassed(Context context) {
        AppPreference appPreference = new AppPreference(context, POLICY_PREF);
        return appPreference.getBoolean(POLICY_STATE_KEY, false);
    }

    /**
     * Saved under the same file and key that isPolicyPassed reads.
     */
    public static void markPolicyPassed(Context context) {
       AppPreference appPreference = new AppPreference(context, POLICY_PREF);
       appPreference.save(POLICY_STATE_KEY, true);
    }
}
