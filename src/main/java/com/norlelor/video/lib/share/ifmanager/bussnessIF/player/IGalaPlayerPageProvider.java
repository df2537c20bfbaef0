/*
 * Entry points that open the player's pages. Each start method pairs a Context with a parameter
 * builder of its own type, so the builder's type picks the page. The star page instead takes a
 * pingback router and untyped page data. The restart page needs an Activity rather than a Context,
 * and getDetailJumpType only answers a question about an album without opening anything.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.app.Activity;
import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.DlnaPushParamBuilder;
import com.norlelor.video.lib.share.common.model.player.LivePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.PushPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.QRCodePushParamBuilder;
import com.norlelor.video.lib.share.pingback.PingbackRouterBase;

/**
 * Opens the player's pages (IPlayerProvider.getPlayerPageProvider()): the album detail page, the
 * full-screen player for a video, a carousel channel or a live program, the pushed (multi-screen,
 * DLNA, QR code) players, the star page, and the page shown when the player must be restarted.
 */
public interface IGalaPlayerPageProvider {

    /**
     * The detail page's parameters come only through AlbumDetailPlayParamBuilder; every other
     * start method takes its own builder type.
     */
    void startAlbumDetailPlayerPage(Context context, AlbumDetailPlayParamBuilder builder);

    void startBasePlayerPage(Context context, BasePlayParamBuilder builder);

    void startCarouselPlayerPage(Context context, CarouselPlayParamBuilder builder);

    /**
     * Live and carousel pages each take their own builder, so parameters built for one cannot be
     * handed to the other.
     */
    void startLivePlayerPage(Context context, LivePlayParamBuilder builder);

    /**
     * The three push entries differ by builder type: general push, DLNA push and QR-code push each
     * carry their own parameters.
     */
    void startPushPlayerPage(Context context, PushPlayParamBuilder builder);

    void startDlnaPushPlayer(Context context, DlnaPushParamBuilder builder);

    void startQRCodePushPlayer(Context context, QRCodePushParamBuilder builder);

    /** The star (person) page; pageInfoModel is the star's page data as the caller has it. */
    void startStarPage(Context context, PingbackRouterBase routerBase, Object pageInfoModel);

    /** The page telling the user the player must be restarted after its upgrade. */
    void startPlayerKillSystemPage(Activity activity);

    /** How the detail page opens for this album (the detail jump type's text form). */
    String getDetailJumpType(Album album);
}
