package com.norlelor.video.app.epg.action;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.AIWatchBIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;

public class PlayerLauncher {
    /**
     * Builds the album-detail player request and opens it through the player page provider. The
     * album and play params go on the builder as given.
     */
    public static void playAlbumDetail(Context context, Album album, String video_from, PlayParams playParam, String videobuysource, String videotabsrc){
        AlbumDetailPlayParamBuilder albumDetailPlayParamBuilder = new AlbumDetailPlayParamBuilder();
        albumDetailPlayParamBuilder.setAlbumInfo(album);
        albumDetailPlayParamBuilder.setFrom(video_from);
        albumDetailPlayParamBuilder.setBuySource(videobuysource);
        // A null or empty tab source falls back to the global tab source from PingBackUtils, so
        // the builder always gets one.
        if (videotabsrc != null && !videotabsrc.equals("")) {
            albumDetailPlayParamBuilder.setTabSource(videotabsrc);
        } else {
            albumDetailPlayParamBuilder.setTabSource(PingBackUtils.getTabSrc());
        }
        albumDetailPlayParamBuilder.setPlayParam(playParam);
        GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startAlbumDetailPlayerPage(context,
                albumDetailPlayParamBuilder);
    }

    /**
     * Album must be non-null on both paths, because its fields are read before the player page
     * starts.
     */
    public static void playBasePlayer(Context context, Album album, Album oriAlbum, String video_from, PlayParams playParam, String videobuysource, AIWatchBIRecommendParams recommendParam) {
        // With no caller params, a fresh VOD PlayParams is built. On this path videobuysource is
        // ignored and the clear-task flag is left at the builder default.
        if (playParam == null) {
            BasePlayParamBuilder basePlayParamBuilder = new BasePlayParamBuilder();
            PlayParams temp = new PlayParams();
            temp.sourceType = SourceType.VOD;
            basePlayParamBuilder.setPlayParams(temp);
            basePlayParamBuilder.setTabSource(PingBackUtils.getTabSrc());
            basePlayParamBuilder.setFrom(video_from);
            basePlayParamBuilder.setAlbumInfo(album);
            // Play order is set only for series albums where isSourceType() is false. The other
            // path sets it for every album.
            if (album.isSeries() && !album.isSourceType()) {
                basePlayParamBuilder.setPlayOrder(album.order);
            }
            basePlayParamBuilder.setBIRecommendParams(recommendParam);
            basePlayParamBuilder.mDetailOriAlbum = oriAlbum;
            GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startBasePlayerPage(context, basePlayParamBuilder);
            return;
        }
        // This writes to the caller's PlayParams object. A missing or empty "from" is filled from
        // video_from, and a non-empty one is kept.
        if (playParam.from == null || playParam.from.equals("")) {
            playParam.from = video_from;
        }
        BasePlayParamBuilder basePlayParamBuilder = new BasePlayParamBuilder();
        basePlayParamBuilder.setPlayParams(playParam);
        basePlayParamBuilder.setClearTaskFlag(false);
        basePlayParamBuilder.setBuySource(videobuysource);
        basePlayParamBuilder.setTabSource(PingBackUtils.getTabSrc());
        basePlayParamBuilder.setPlayOrder(album.order);
        basePlayParamBuilder.setAlbumInfo(album);
        basePlayParamBuilder.setBIRecommendParams(recommendParam);
        basePlayParamBuilder.mDetailOriAlbum = oriAlbum;
        GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startBasePlayerPage(context, basePlayParamBuilder);
    }

    /**
     * Every argument is passed to the "/subject/compoundTopic" route as a string extra under a
     * fixed key. Null values are passed on as they are.
     */
    public static void openCompoundTopic(Context context, String showLevel, String defaultTypeL2, String groupdetailId, String defaultIdTvId,
                                         String defaultResId, String defaultPlsId, String defaultAlbumId,
                                         String fromName, String tvShowName, String tab_src
                                         ){
        ARouter.getInstance()
                .build("/subject/compoundTopic")
                .withString("showLevel", showLevel)
                .withString("defaultTypeL2", defaultTypeL2)
                .withString("groupdetailId", groupdetailId)
                .withString("defaultIdTvId", defaultIdTvId)
                .withString("defaultResId",defaultResId)
                .withString("defaultPlsId", defaultPlsId)
                .withString("defaultAlbumId",defaultAlbumId)
                .withString("from", fromName)
                .withString("tvShowName", tvShowName)
                .withString("tab_src", tab_src)
                .navigation(context);
    }
}
