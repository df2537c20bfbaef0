/*
 * Turns an open-API intent into a detail-page launch. The extras are parsed to JSON and checked,
 * and the video and album ids become an Album in an AlbumDetailPlayParamBuilder. prepareBuilder
 * then adds the play parameters, and the player page provider opens the detail page. The callback
 * hears onSuccess with an empty string once the page was asked to open, or onFinish on a failed
 * check or any exception. AlbumPlayAction reuses toAlbum.
 */
package com.norlelor.video.app.player.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.ActionNameResolver;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;

import org.json.JSONObject;

/**
 * Open-API action ACTION_DETAIL: shows the detail page of the video ("videoId", and "albumId"
 * where given) that the intent's extras name.
 */
public class DetailAction extends AbstractOpenAction {
    private static final String TAG = "openplay/broadcast/DetailAction";

    @Override
    public void handleIntent(Context context, Intent intent, Callback2 callback) {
        try {
            JSONObject jsonObject = ActionNameResolver.parseExtras(intent.getExtras());
            if (!checkParamsValidity(jsonObject)) {
                LogUtils.e(TAG, "checkParamsValidity is false.");
                if (callback != null) {
                    callback.onFinish();
                }
                return;
            }
            AlbumDetailPlayParamBuilder builder = new AlbumDetailPlayParamBuilder();
            builder.setAlbumInfo(toAlbum(jsonObject));
            // Subclasses can override prepareBuilder to change the play parameters before the page
            // starts.
            prepareBuilder(context, builder);
            GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startAlbumDetailPlayerPage(context, builder);
            if (callback != null) {
                callback.onSuccess("");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "handleIntent exception = ", e.getMessage());
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * Valid parameters come from an allowed device and name a video.
     */
    public boolean checkParamsValidity(JSONObject jsonObject) {
        // optString returns an empty string for a missing key, so a missing "videoId" fails the
        // same way as an empty one.
        return jsonObject != null && checkDevice(jsonObject) && !TextUtils.isEmpty(jsonObject.optString("videoId"));
    }

    protected void prepareBuilder(Context context, AlbumDetailPlayParamBuilder builder) {
        PlayParams playParams = new PlayParams();
        // Marks the playback as coming from the open API; nothing else in PlayParams is set here.
        playParams.sourceType = SourceType.OPEN_API;
        builder.setPlayParam(playParams);
    }

    static Album toAlbum(JSONObject jsonObject) {
        Album album = new Album();
        album.tvQid = jsonObject.optString("videoId");
        String albumId = jsonObject.optString("albumId");
        // Without an "albumId" the album id falls back to the video id, e.g. {"videoId":"v1"}
        // gives both tvQid and qpId "v1".
        album.qpId = TextUtils.isEmpty(albumId) ? album.tvQid : albumId;
        return album;
    }
}
