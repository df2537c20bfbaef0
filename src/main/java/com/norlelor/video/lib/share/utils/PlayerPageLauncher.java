package com.norlelor.video.lib.share.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.pingback.PingBackIdentity;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.pingback.PingbackRouterBase;
import com.norlelor.video.lib.share.sdk.player.AIWatchBIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

import java.util.HashMap;

public class PlayerPageLauncher {
    /**
     * The full variant sets album, source, buy source, tab source, play params, recommend params
     * and detail type on one builder.
     */
    public static void launchAlbumDetail(Context context, Album mAlbumInfo, int mDetailType, String mFrom, PlayParams playParams, String buySource, AIWatchBIRecommendParams BIRecommendParams) {
        AlbumDetailPlayParamBuilder builder = new AlbumDetailPlayParamBuilder();
        builder.setAlbumInfo(mAlbumInfo);
        builder.setFrom(mFrom);
        builder.setBuySource(buySource);
        builder.setTabSource(PingBackUtils.getTabSrc());
        builder.setPlayParam(playParams);
        builder.setBIRecommendParams(BIRecommendParams);
        builder.mDetailType = mDetailType;
        GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startAlbumDetailPlayerPage(context, builder);
    }
    
    public static void launchStarPage(Context context, PingbackRouterBase routerBase, Object pageInfoModel) {
        GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startStarPage(context, routerBase, pageInfoModel);
    }

    /**
     * Detail type, buy source and recommend params stay at the builder's defaults.
     */
    public static void launchAlbumDetailWithFrom(Context context, Album mAlbumInfo, String mFrom, PlayParams playParams) {
        AlbumDetailPlayParamBuilder builder = new AlbumDetailPlayParamBuilder();
        builder.setAlbumInfo(mAlbumInfo);
        builder.setFrom(mFrom);
        builder.setTabSource(PingBackUtils.getTabSrc());
        builder.setPlayParam(playParams);
        GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startAlbumDetailPlayerPage(context, builder);
    }

    /**
     * Sets only the album, detail type and pingback params; source and tab source are not set.
     * pingbackParams may be null.
     */
    public static void launchAlbumDetailWithPingback(Context context, int mDetailType, @NonNull Album mAlbumInfo, @Nullable AlbumDetailPlayParamBuilder.PingbackParams pingbackParams) {
        AlbumDetailPlayParamBuilder builder = new AlbumDetailPlayParamBuilder();
        builder.mDetailType = mDetailType;
        builder.setAlbumInfo(mAlbumInfo);
        builder.setPingbackParams(pingbackParams);
        GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startAlbumDetailPlayerPage(context, builder);
    }

    /**
     * album must be non-null because its tvQid is read at once. The web page gets play_type -1 and
     * a "startVideo" businessParams payload that carries only tvQid.
     */
    public static void launchWebVideo(Context context, Album album, @NonNull String id, String fromType, String from) {
        HashMap<String, Object> des = new HashMap<>();
        des.put("tvQid", album.tvQid);
        Postcard postcard = ARouter.getInstance().build("/web/common").withBoolean("needPlayFunc", true).withInt("play_type", -1).withString("id", id).withString("from", from).withSerializable("album", album).withString("businessParams", WebUtils.generateBusinessParams("startVideo", des));
        // resGroupId is added only when the calling page is the multi-subject page.
        if (PingbackPageHelper.getPingbackPage(context) == PingbackPage.MultiSubject) {
            postcard.withString("resGroupId", PingBackIdentity.getInstance().getBindId());
        }
        postcard.navigation(context);
    }
}
