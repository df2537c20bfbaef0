/*
 * Starts album playback when a play broadcast arrives, optionally tagging the request with its
 * origin taken from the intent extras.
 */
package com.norlelor.video.app.player.action;

import android.content.Context;
import android.content.Intent;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

public class OpenPlayAction extends AlbumPlayAction {

    private final String actionPath = "openplay/broadcast/OpenPlayAction";

    @Override
    String playAndDetail(Context context, Album album, Intent intent) {
        LogUtils.i(actionPath, "===playAndDetail===");
        String fromWhere = null;
        // The origin is read only when the feature flag is on and both the intent and its extras
        // exist; otherwise fromWhere stays null.
        if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("multiscreen_exit_broadcast") && intent != null && intent.getExtras() != null) {
            fromWhere = intent.getExtras().getString("START_FROM");
        }
        // The application context is passed rather than the caller's, so playback does not depend
        // on the caller's context.
        playAlbum(context.getApplicationContext(), album, fromWhere);
        // Always returns an empty string.
        return "";
    }
}
