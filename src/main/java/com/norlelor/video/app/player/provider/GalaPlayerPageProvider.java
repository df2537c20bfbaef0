/*
 * Turns each kind of play request builder into a page launch. The detail page goes through an
 * ARouter route. Every player start fills a Bundle and hands it to startPlayer, which opens
 * PlayerActivity. Most starts begin with newExtras, which writes the source type and the builder's
 * from, buy source and tab source. The DLNA and QR-code pushes build their own bundle instead and
 * set "from" to a fixed value. Only the base start and the detail start honour the builder's
 * clear-task flag.
 */
package com.norlelor.video.app.player.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.app.player.feature.KillSystemActivity;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.common.model.multiscreen.MultiScreenParams;
import com.norlelor.video.lib.share.common.model.player.AbsPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.DlnaPushParamBuilder;
import com.norlelor.video.lib.share.common.model.player.LivePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.PushPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.QRCodePushParamBuilder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.utils.AlbumUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IGalaPlayerPageProvider;
import com.norlelor.video.lib.share.pingback.PingbackRouterBase;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;

import java.util.ArrayList;

/**
 * Opens the player's pages: the detail page by its route ("/detail/main"), the full-screen player
 * (PlayerActivity) with the bundle its video provider reads for the source type ("videoType"),
 * the star page, and the page asking for a restart after a player upgrade.
 */
public class GalaPlayerPageProvider implements IGalaPlayerPageProvider {
    public static final String PERF_TAG = "player_page";
    private static final String TAG = "Player/GalaPlayerPageProvider";

    /**
     * Each call returns a new provider. The class keeps no fields, so any instance behaves the
     * same.
     */
    public static IGalaPlayerPageProvider createPageProvider() {
        return new GalaPlayerPageProvider();
    }

    @Override
    public void startAlbumDetailPlayerPage(Context context, AlbumDetailPlayParamBuilder builder) {
        LogUtils.d(TAG, "startAlbumDetailPlayerPage ", builder.mAlbumInfo);
        // With the clear-task flag, CLEAR_TASK and NEW_TASK replace the whole task with the detail
        // page. Otherwise no flags are added. The detail type comes from getDetailJumpType, so a
        // null album opens as "album".
        ARouter.getInstance().build("/detail/main")
                .withSerializable("albumInfo", builder.mAlbumInfo)
                .withSerializable("play_list_info", builder.mPlayParams)
                .withSerializable("bi_recommend", builder.mBIRecommendParams)
                .withString("detail_type", getDetailJumpType(builder.mAlbumInfo))
                .withString("from", builder.mFrom)
                .withString("buy_source", builder.mBuySource)
                .withString("tab_source", builder.mTabSource)
                .withFlags(builder.mClearTaskFlag ? Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK : 0)
                .navigation(context);
    }

    @Override
    public void startBasePlayerPage(Context context, BasePlayParamBuilder builder) {
        PlayParams playParams = builder.mPlayParams;
        // Falls back to VOD when either the params or their source type is null, so the bundle
        // always carries a type.
        SourceType type = playParams != null && playParams.sourceType != null ? playParams.sourceType : SourceType.VOD;
        Album album = builder.mAlbumInfo;
        // A play list without an album starts at its play index.
        if (album == null && playParams != null && playParams.continuePlayList != null
                && playParams.playIndex >= 0 && playParams.playIndex < playParams.continuePlayList.size()) {
            // The bounds check keeps an index such as 5 in a list of 3 from throwing; in that case
            // the album stays null and is put as null.
            album = playParams.continuePlayList.get(playParams.playIndex);
        }
        Bundle extras = newExtras(type, builder);
        extras.putSerializable("albumInfo", album);
        extras.putSerializable("detailorigenalalbum", builder.mDetailOriAlbum);
        extras.putSerializable("play_list_info", playParams);
        extras.putInt("episodePlayOrder", builder.mPlayOrder);
        extras.putSerializable("bi_recommend", builder.mBIRecommendParams);
        // The only player start that passes the builder's clear-task flag; every other start
        // passes false.
        startPlayer(context, extras, builder.mClearTaskFlag);
    }

    @Override
    public void startCarouselPlayerPage(Context context, CarouselPlayParamBuilder builder) {
        Bundle extras = newExtras(SourceType.CAROUSEL, builder);
        if (builder.mChannelCarousel != null) {
            // A fresh TVChannelCarousel carries only the id, the name and the builder's tableNo,
            // which goes in as sid.
            TVChannelCarousel channel = new TVChannelCarousel();
            channel.id = builder.mChannelCarousel.id;
            channel.name = builder.mChannelCarousel.name;
            channel.sid = builder.mChannelCarousel.tableNo;
            extras.putSerializable("carouselChannel", channel);
            // The channel's album, as the carousel overlay's channel change builds it.
            Album album = new Album();
            // The numeric id is stored as text, so id 101 becomes "101" in live_channelId.
            album.live_channelId = String.valueOf(channel.id);
            album.chnName = channel.name;
            extras.putSerializable("albumInfo", album);
        }
        // Without a builder channel, only the common extras from newExtras are sent.
        startPlayer(context, extras, false);
    }

    @Override
    public void startLivePlayerPage(Context context, LivePlayParamBuilder builder) {
        Bundle extras = newExtras(SourceType.LIVE, builder);
        extras.putSerializable("albumInfo", builder.mAlbum);
        // An empty list is put when there is no flower list, so the player never reads a missing
        // or null "playlist".
        extras.putSerializable("playlist", builder.mFlowerList != null ? builder.mFlowerList : new ArrayList<Album>());
        startPlayer(context, extras, false);
    }

    @Override
    public void startPushPlayerPage(Context context, PushPlayParamBuilder builder) {
        MultiScreenParams params = builder.mMultiScreenParams;
        // Pushed content type 3 is a live program.
        boolean live = params != null && "3".equals(params.ctype);
        // Without push params, the type defaults to PUSH_VOD and none of the ids or flags below
        // are added.
        Bundle extras = newExtras(live ? SourceType.PUSH_LIVE : SourceType.PUSH_VOD, builder);
        if (params != null) {
            extras.putString("vrsAlbumId", params.aid);
            extras.putString("vrsTvId", params.tvid);
            extras.putString("vrsVid", params.v);
            extras.putString("album_name", params.title);
            extras.putString("history", params.history);
            extras.putString("push_auth_platform", params.platform);
            extras.putString("push_mb_version", params.mbVersion);
            extras.putBoolean("albumvip", params.mIsVip);
        }
        startPlayer(context, extras, false);
    }

    @Override
    public void startDlnaPushPlayer(Context context, DlnaPushParamBuilder builder) {
        // Built without newExtras, so no buy source or tab source is set. The video is given by
        // its direct URL rather than by ids.
        Bundle extras = new Bundle();
        extras.putSerializable("videoType", SourceType.PUSH_DLNA);
        extras.putString("playUrl", builder.getDirectUrl());
        // Stored as a string whatever type getHistory returns, matching the string "history" that
        // the other push start writes.
        extras.putString("history", String.valueOf(builder.getHistory()));
        extras.putString("album_name", builder.getPushTitle());
        extras.putString("push_auth_platform", builder.getPlatform());
        extras.putString("from", "dlna");
        startPlayer(context, extras, false);
    }

    @Override
    public void startQRCodePushPlayer(Context context, QRCodePushParamBuilder builder) {
        Bundle extras = new Bundle();
        // Any push type other than the QR-code live type is started as VOD.
        extras.putSerializable("videoType", builder.getPushType() == QRCodePushParamBuilder.PushType.PUSH_QRCODE_LIVE
                ? SourceType.PUSH_QRCODE_LIVE : SourceType.PUSH_QRCODE_VOD);
        // The first scanned video is played; its id is the tv id.
        if (!builder.getQRCodeVideoList().isEmpty()) {
            // Reached only for a non-empty list; otherwise the bundle carries no tv id at all.
            extras.putString("vrsTvId", builder.getQRCodeVideoList().get(0));
        }
        extras.putString("album_name", builder.getPushTitle());
        extras.putString("push_auth_platform", builder.getPlatform());
        extras.putString("tab_source", builder.getTabSrc());
        extras.putString("from", "qrcode");
        startPlayer(context, extras, false);
    }

    /** The star's page: its name and id come in a JSON object (name, pic, qipuId). */
    @Override
    public void startStarPage(Context context, PingbackRouterBase routerBase, Object pageInfoModel) {
        // Only name and qipuId are read. Any other model, including null, is just logged and no
        // page opens. A null routerBase gives an empty "from".
        if (pageInfoModel instanceof JSONObject) {
            JSONObject star = (JSONObject) pageInfoModel;
            AlbumUtils.startSearchPeoplePage(context, star.getString("name"), star.getString("qipuId"),
                    routerBase != null ? routerBase.getFrom() : "");
        } else {
            LogUtils.w(TAG, "startStarPage: no star in ", pageInfoModel);
        }
    }

    @Override
    public void startPlayerKillSystemPage(Activity activity) {
        // Started straight from the given activity, so the page joins that activity's task with no
        // extra flags.
        activity.startActivity(new Intent(activity, KillSystemActivity.class));
    }

    /** "single" opens the detail page of a single video, "album" that of an album. */
    @Override
    public String getDetailJumpType(Album album) {
        // A null album, or any kind other than the single-video kind, falls through to "album".
        if (album != null && AlbumListHandler.getAlbumInfoHelper().getAlbumType(album) == IAlbumInfoHelper.AlbumKind.SIGLE_VIDEO) {
            return "single";
        }
        return "album";
    }

    /**
     * The common head of most player bundles. Callers add their own keys afterwards, so a later
     * put under the same key would replace these values.
     */
    private static Bundle newExtras(SourceType type, AbsPlayParamBuilder builder) {
        Bundle extras = new Bundle();
        extras.putSerializable("videoType", type);
        extras.putString("from", builder.mFrom);
        extras.putString("buy_source", builder.mBuySource);
        extras.putString("tab_source", builder.mTabSource);
        return extras;
    }

    /**
     * Every player start ends here; only the bundle and the clear-task choice differ between them.
     */
    private static void startPlayer(Context context, Bundle extras, boolean clearTask) {
        LogUtils.d(TAG, "startPlayer ", extras);
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtras(extras);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so it is added here for such contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (clearTask) {
            // NEW_TASK is added again alongside CLEAR_TASK, because CLEAR_TASK only takes effect
            // together with it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
