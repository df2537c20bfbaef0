/*
 * Handles an open-API intent in three steps. The extras are parsed to JSON and checked: the JSON
 * must exist, pass checkDevice and carry a non-empty "videoId". The ids are then turned into an
 * Album, and the subclass's playAndDetail acts on it. The callback hears onSuccess with
 * playAndDetail's answer, or onFinish when the check fails or anything throws; a null callback is
 * skipped.
 */
package com.norlelor.video.app.player.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.creator.OpenApiPlayerLauncher;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.ActionNameResolver;

import org.json.JSONObject;

/**
 * Open-API action that plays the video ("videoId", and "albumId" where given) that the intent's
 * extras name; what it opens is the subclass's playAndDetail.
 */
public abstract class AlbumPlayAction extends AbstractOpenAction {
    private static final String TAG = "openplay/broadcast/AlbumPlayAction";

    @Override
    public void handleIntent(Context context, Intent intent, Callback2 callback) {
        try {
            JSONObject jsonObject = ActionNameResolver.parseExtras(intent.getExtras());
            // The same test as DetailAction.checkParamsValidity, written out here.
            if (jsonObject == null || !checkDevice(jsonObject) || TextUtils.isEmpty(jsonObject.optString("videoId"))) {
                LogUtils.e(TAG, "checkParamsValidity is false.");
                if (callback != null) {
                    callback.onFinish();
                }
                return;
            }
            String result = playAndDetail(context, DetailAction.toAlbum(jsonObject), intent);
            if (callback != null) {
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "handleIntent exception = ", e.getMessage());
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * Opens what the action is for, and answers what the callback is told on success.
     */
    abstract String playAndDetail(Context context, Album album, Intent intent);

    protected void playAlbum(Context context, Album album, String fromWhere) {
        // Starts the player through OpenApiPlayerLauncher with "openAPI" as the source, an empty
        // fourth argument and the caller's fromWhere.
        new OpenApiPlayerLauncher().jumpToPlayer(context, album, "openAPI", "", fromWhere);
    }
}
