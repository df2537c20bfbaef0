/*
 * Opens an item's album either on its detail page or straight in the player. The AlbumEpgData
 * entry point turns the entry's EPG into an Album and fills a missing name from the caller's
 * title. Everything then goes through the Album overload, which asks playsDirectly to pick the
 * page. Both pages are built the same way: a param builder gets the album, the play params and the
 * from, buySource and tabSource strings with null turned into "". The builder is then handed to
 * the player page provider from GetInterfaceTools.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumEpgData;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

/**
 * Opening an item: its album's detail page, or its video in the player. Albums open their detail
 * page; a video that is a single programme (not an episode of a series) plays at once, as do
 * live programmes.
 */
public final class ItemUtils {
    private static final String TAG = "ItemUtils";

    /**
     * Only static helpers; no instances.
     */
    private ItemUtils() {
    }

    /** The entry's detail page or player (see the class); title names it when the entry has none. */
    public static void openDetailOrPlay(Context context, AlbumEpgData data, String title, String from,
                                        String buySource, PlayParams playParams) {
        // A null entry, a null EPG or a failed conversion all end here with the warning and no
        // page opened.
        Album album = data == null || data.getEpg() == null ? null : data.getEpg().toAlbum();
        if (album == null) {
            LogUtils.w(TAG, "openDetailOrPlay: no album");
            return;
        }
        // The title fills only an empty name; an album that has its own name keeps it.
        if (StringUtils.isEmpty(album.name) && !StringUtils.isEmpty(title)) {
            album.name = title;
        }
        // An entry of this kind carries no tab source, so it is sent as "".
        openDetailOrPlay(context, album, from, buySource, playParams, "");
    }

    /** As openDetailOrPlay, for an album of a play list (a "bodan"). */
    public static void openDetailOrPlayForBodan(Context context, Album album, String from, PlayParams playParams,
                                                String tabSource) {
        // Play-list albums have no buy source, so "" is passed, and the detail-or-play choice is
        // the usual one.
        openDetailOrPlay(context, album, from, "", playParams, tabSource);
    }

    /** Plays the album's video at once (an album of a play list). */
    public static void openPlayForBodan(Context context, Album album, String from, PlayParams playParams,
                                        String tabSource) {
        // Skips playsDirectly: even a series album of a play list goes straight to the player.
        openPlay(context, album, from, "", playParams, tabSource);
    }

    /**
     * Null context or album opens nothing and logs nothing; otherwise exactly one of the two pages
     * is started.
     */
    public static void openDetailOrPlay(Context context, Album album, String from, String buySource,
                                        PlayParams playParams, String tabSource) {
        if (context == null || album == null) {
            return;
        }
        // When playsDirectly holds, the detail builder is never made, and openPlay repeats the
        // null checks harmlessly.
        if (playsDirectly(album)) {
            openPlay(context, album, from, buySource, playParams, tabSource);
            return;
        }
        AlbumDetailPlayParamBuilder builder = new AlbumDetailPlayParamBuilder()
                .setAlbumInfo(album)
                .setPlayParam(playParams);
        // nz makes each of the three strings non-null, so the pages get "" rather than null for a
        // missing value.
        builder.setFrom(nz(from));
        builder.setBuySource(nz(buySource));
        builder.setTabSource(nz(tabSource));
        // The detail page is logged by qpId and the player by tvQid, matching the ids each path
        // relies on.
        LogUtils.d(TAG, "open detail of ", album.qpId, " from ", from);
        GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startAlbumDetailPlayerPage(context, builder);
    }

    public static void openPlay(Context context, Album album, String from, String buySource,
                                PlayParams playParams, String tabSource) {
        if (context == null || album == null) {
            return;
        }
        BasePlayParamBuilder builder = new BasePlayParamBuilder()
                .setAlbumInfo(album)
                .setPlayParams(playParams);
        builder.setFrom(nz(from));
        builder.setBuySource(nz(buySource));
        builder.setTabSource(nz(tabSource));
        LogUtils.d(TAG, "play ", album.tvQid, " from ", from);
        GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startBasePlayerPage(context, builder);
    }

    /** Live programmes and single videos (not of a series) play without the detail page. */
    static boolean playsDirectly(Album album) {
        // Example: a live programme always plays directly. An album with isSeries 0, tvsets 1,
        // empty qpId and tvQid "abc" plays directly. The same album with qpId set, tvsets 12 or
        // isSeries 1 opens the detail page. A video with no tvQid also goes to detail.
        return album.isLiveProgram() || (album.isSeries != 1 && album.tvsets <= 1
                && StringUtils.isEmpty(album.qpId) && !StringUtils.isEmpty(album.tvQid));
    }

    /**
     * Null becomes ""; any other string, even blank, is kept as it is.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
