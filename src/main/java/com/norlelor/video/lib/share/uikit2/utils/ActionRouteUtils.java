package com.norlelor.video.lib.share.uikit2.utils;

import android.net.Uri;
import android.util.Log;

import com.norlelor.uikit.model.Action;

import java.util.Map;

/**
 * @desc 只处理type1和type3的action，为其构建路由Uri
 */
public class ActionRouteUtils {

    /**
     * Null for a null action, for types other than 1 and 3, or when building throws; the failure
     * is logged with the action.
     */
    public static Uri buildRouteUri(Action action) {
        if (action != null && (action.type == 1 || action.type == 3)) {
            Uri uri = null;
            try {
                Uri.Builder builder = new Uri.Builder();
                builder.scheme(action.scheme);
                builder.authority(action.host);
                // The builder encodes the path and query values, so already-encoded input would be
                // encoded twice.
                builder.path(action.path);

                Map<String, String> query = action.query;
                if (query != null && !query.isEmpty()) {
                    // Parameters appear in the map's iteration order.
                    for (Map.Entry<String, String> entry : query.entrySet()) {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }

                uri = builder.build();
            } catch (Exception e) {
                Log.e("Action", "getRouteUri: build route uri error, action=" + action, e);
            }

            return uri;
        }

        return null;

    }

    public static boolean isType1Action(Action action) {
        return action != null && action.type == 1;
    }

    public static boolean isType2Action(Action action) {
        return action != null && action.type == 2;
    }

    public static boolean isType3Action(Action action) {
        return action != null && action.type == 3;
    }
}
