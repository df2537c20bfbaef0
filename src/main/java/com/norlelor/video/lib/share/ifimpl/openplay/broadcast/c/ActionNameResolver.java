/*
 * Holds static helpers only. resolveAction trims an action to its last segment, and parseExtras
 * turns an intent's extras into one JSONObject. The two checkDevice methods require a parsed
 * request to be present and the device check to report valid authorization. Results reach the
 * caller as return values or through BroadcastCallback.
 */
package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.device.DeviceCheckManager;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.a.BroadcastCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads what another app asks for through the open broadcast: the action's name, the parameters
 * of its extras, and whether this device may serve it (its authorization by the device check).
 */
public class ActionNameResolver {
    private static final String TAG = "openplay/broadcast/ActionNameResolver";
    /** The extra that may hold all parameters as one JSON text. */
    private static final String EXTRA_PLAY_INFO = "playInfo";

    /** The action's own name, without the package prefix ("x.y.ACTION_HOME_TAB" -> "ACTION_HOME_TAB"). */
    public static String resolveAction(Context context, String action) {
        if (action == null) {
            return "";
        }
        // With no dot, lastIndexOf gives -1 and the whole string is returned; an action ending in
        // a dot gives "".
        return action.substring(action.lastIndexOf('.') + 1);
    }

    /**
     * The parameters of the extras: the JSON of "playInfo" when there is one, else every extra as a
     * field. Null without extras or with a broken JSON.
     */
    public static JSONObject parseExtras(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        try {
            Object playInfo = bundle.get(EXTRA_PLAY_INFO);
            // A playInfo that is not a string, or is empty, falls through and is copied like any
            // other extra.
            if (playInfo instanceof String && !TextUtils.isEmpty((String) playInfo)) {
                return new JSONObject((String) playInfo);
            }
            JSONObject object = new JSONObject();
            // An empty bundle yields an empty object, not null, so checkDevice(object) still
            // passes for it.
            for (String key : bundle.keySet()) {
                // JSONObject.wrap converts collections, arrays and maps into their JSON forms.
                object.put(key, JSONObject.wrap(bundle.get(key)));
            }
            return object;
        } catch (JSONException e) {
            LogUtils.e(TAG, "parseExtras: ", e);
            return null;
        }
    }

    /** The web page type of an opened url: 1 the cashier (buying, needs sign-in), else 0. */
    public static int getPageType(String url) {
        // Matches "cashier" anywhere in the url, so a query parameter containing it counts too.
        return url != null && url.contains("cashier") ? 1 : 0;
    }

    /** Whether the request brings parameters at all. */
    public static boolean checkDevice(JSONObject object) {
        return object != null;
    }

    /** Tells the callback whether the device is authorized to serve the parameters. */
    public static void checkDevice(Context context, JSONObject object, BroadcastCallback callback) {
        // Without a callback nothing is checked and nothing is reported.
        if (callback == null) {
            return;
        }
        // Both conditions must hold, and a null object fails before the authorization is
        // consulted.
        if (checkDevice(object) && DeviceCheckManager.getInstance().isAuthorizationValid()) {
            callback.onSuccess(context, object);
        } else {
            callback.onFailure(new ApiException("device not authorized"));
        }
    }
}
