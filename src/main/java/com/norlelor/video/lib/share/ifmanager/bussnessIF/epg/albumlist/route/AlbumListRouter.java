package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.model.AlbumIntentModel;

public class AlbumListRouter {
    public static void startAlbumList(Context context, AlbumIntentModel albumIntentModel, int channelId, int flags) {
        Postcard postcard = ARouter.getInstance().build("/album/list");
        // A null model is left out entirely, so the target sees no "intent_model" extra.
        if (albumIntentModel != null) {
            postcard.withSerializable("intent_model", albumIntentModel);
        }
        // The channel id is always sent, with or without a model.
        postcard.withInt("intent_channel_id", channelId);
        // -1 means no intent flags are set
        if (flags != -1) {
            postcard.withFlags(flags);
        }
        postcard.navigation(context);
    }
}
