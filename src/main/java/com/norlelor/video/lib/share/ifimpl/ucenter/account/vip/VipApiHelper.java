/*
 * Asks the server once per signed-in user to tie that user to this device, and stores the uid of
 * the last success in the "vip_api" preferences. Before any request, bindAccount drops out when
 * there is no activity, the user is signed out, the uid or passport device id is empty, or the
 * stored uid already matches. The request runs asynchronously, and only its success callback
 * writes the stored uid, so a failed attempt is made again on the next call.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.vip;

import android.app.Activity;
import android.content.Context;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.SubcribeResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.system.preference.AppPreference;

/**
 * Ties the signed-in user to this device on the server (api/user/relate/device), so the rights
 * the device brings (e.g. a bundled VIP) go to the account. Done once per user: the user it was
 * done for is remembered.
 */
public final class VipApiHelper {
    private static final String TAG = "VipApiHelper";
    private static final String PREF = "vip_api";
    private static final String KEY_BOUND_UID = "bound_uid";

    /**
     * Private: all members are static.
     */
    private VipApiHelper() {
    }

    /** Relates the signed-in user to the device, unless done already; nothing when signed out. */
    public static void bindAccount(Activity activity) {
        if (activity == null) {
            return;
        }
        // The application context is kept because the callback may run after the activity is gone,
        // and it still needs a context for the preferences.
        final Context context = activity.getApplicationContext();
        if (!GetInterfaceTools.getIGalaAccountManager().isLogin(context)) {
            return;
        }
        final String uid = GetInterfaceTools.getIGalaAccountManager().getUID();
        String deviceId = TVApi.getTVApiProperty().getPassportDeviceId();
        // Both ids are request arguments, so without either one nothing is sent.
        if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(deviceId)) {
            return;
        }
        // An empty stored value never equals a non-empty uid. Example: "u1" is stored and "u2"
        // signs in, so u2 is bound and then replaces "u1".
        if (uid.equals(AppPreference.get(context, PREF).get(KEY_BOUND_UID, ""))) {
            return;
        }
        ITVApi.userRelateDeviceApi().callAsync(new IApiCallback<SubcribeResult>() {
            @Override
            public void onSuccess(SubcribeResult result) {
                LogUtils.i(TAG, "account bound to the device");
                // The uid is stored only here. Until a request succeeds, each bindAccount call
                // sends another request.
                AppPreference.get(context, PREF).save(KEY_BOUND_UID, uid);
            }

            @Override
            public void onException(ApiException e) {
                // A failure is only logged; the stored uid stays as it was, so the next call tries
                // again.
                LogUtils.w(TAG, "binding the account failed: ", e == null ? "" : e.getCode());
            }
        }, "post", uid, deviceId);
    }
}
