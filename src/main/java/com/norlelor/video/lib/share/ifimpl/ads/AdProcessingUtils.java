/*
 * Handles the two steps around an ad click. parseAdRawData copies the ad engine's click-through
 * type and URL into the app's CommonAdData through ClickThroughHandler, and onClickAd later reads
 * that data to route the click. H5 and play list clicks go through the "/web/common" ARouter
 * route, an image through RouterNavigator, and a video or carousel through the player page
 * provider. Anything that can't be opened shows a toast. Pingback fields fill each target's from
 * and source values, with "ad_jump" used when a from value is empty.
 */
package com.norlelor.video.lib.share.ifimpl.ads;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelCarousel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.gitvfoxconn.video.R;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.IAdProcessingUtils;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;
import com.norlelor.video.lib.share.router.RouterNavigator;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.uikit2.action.data.CommonAdData;
import com.norlelor.video.lib.share.uikit2.loader.data.ClickThroughHandler;
import com.norvabex.ads.CupidAd;

/**
 * Reads what clicking an ad opens from the ad engine's ad, and opens it: a web page, a big
 * picture, a video in the player, a carousel channel, or a play list.
 */
public class AdProcessingUtils extends IAdProcessingUtils.Wrapper {
    private static final String TAG = "AdProcessingUtils";

    @Override
    public void parseAdRawData(CupidAd ad, CommonAdData adData) {
        // A null ad or target leaves adData as it was.
        if (ad == null || adData == null) {
            return;
        }
        ClickThroughHandler.applyClickThrough(ad.getClickThroughType(), ad.getClickThroughUrl(), adData);
        LogUtils.d(TAG, "parseAdRawData: ", adData);
    }

    @Override
    public void onClickAd(Context context, CommonAdData adData, HomeAdPingbackModel pingbackModel) {
        // A click with no context, no data, or data that doesn't allow jumping shows the
        // nothing-to-open toast instead; with no context, even that is skipped.
        if (context == null || adData == null || !adData.isEnableJumping()) {
            onClickForNotOpenAdData(context);
            return;
        }
        // A missing pingback model is replaced by a new one, so the getters below can always be
        // called.
        HomeAdPingbackModel pingback = pingbackModel != null ? pingbackModel : new HomeAdPingbackModel();
        LogUtils.i(TAG, "onClickAd: ", adData);
        switch (adData.getAdClickType()) {
            case H5:
                // Here the click-through info is the page address, passed as pageUrl.
                ARouter.getInstance().build("/web/common")
                        .withString("pageUrl", adData.getClickThroughInfo())
                        .withInt("enterType", pingback.getH5EnterType())
                        .withString("from", StringUtils.isEmpty(pingback.getH5From()) ? "ad_jump" : pingback.getH5From())
                        .navigation(context);
                break;
            case IMAGE:
                // For an image, the click-through info is the picture's address.
                RouterNavigator.openAdImage(context, adData.getClickThroughInfo());
                break;
            case PLAY_LIST:
                // Opens the play list by its id on the same web route, with an empty name.
                ARouter.getInstance().build("/web/common")
                        .withBoolean("needPlayFunc", true)
                        .withInt("play_type", -1)
                        .withInt("currentPageType", 2)
                        .withString("id", adData.getPlId())
                        .withString("name", "")
                        .withString("from", StringUtils.isEmpty(pingback.getPlFrom()) ? "ad_jump" : pingback.getPlFrom())
                        .navigation(context);
                break;
            case VIDEO:
                startVideo(context, adData, pingback);
                break;
            case CAROUSEL:
                startCarousel(context, adData, pingback);
                break;
            default:
                // Click types with no case here are treated like ads with nothing to open.
                onClickForNotOpenAdData(context);
                break;
        }
    }

    /**
     * Builds a minimal Album with only the two ids, marks the play as coming from a home ad with
     * the open API source type, and starts from the first entry without clearing the task.
     */
    private static void startVideo(Context context, CommonAdData adData, HomeAdPingbackModel pingback) {
        Album album = new Album();
        album.qpId = adData.getAlbumId();
        album.tvQid = adData.getTvId();
        PlayParams playParams = new PlayParams();
        playParams.isHomeAd = true;
        playParams.sourceType = SourceType.OPEN_API;
        BasePlayParamBuilder builder = new BasePlayParamBuilder();
        builder.setPlayParams(playParams);
        builder.setAlbumInfo(album);
        builder.setPlayOrder(0);
        builder.setClearTaskFlag(false);
        builder.setFrom(StringUtils.isEmpty(pingback.getVideoFrom()) ? "ad_jump" : pingback.getVideoFrom());
        builder.setBuySource(pingback.getVideoBuySource());
        builder.setTabSource(pingback.getVideoTabSource());
        GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startBasePlayerPage(context, builder);
    }

    private static void startCarousel(Context context, CommonAdData adData, HomeAdPingbackModel pingback) {
        ChannelCarousel channel = new ChannelCarousel();
        // The carousel id and number arrive as strings and are converted with
        // StringUtils.parseLong before use.
        channel.id = StringUtils.parseLong(adData.getCarouselId());
        channel.tableNo = StringUtils.parseLong(adData.getCarouselNo());
        channel.name = adData.getCarouselName();
        CarouselPlayParamBuilder builder = new CarouselPlayParamBuilder();
        builder.setChannel(channel);
        builder.setFrom(StringUtils.isEmpty(pingback.getCarouselFrom()) ? "ad_jump" : pingback.getCarouselFrom());
        builder.setTabSource(pingback.getCarouselTabSource());
        GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startCarouselPlayerPage(context, builder);
    }

    /** Tells the user the ad has nothing to open. */
    @Override
    public void onClickForNotOpenAdData(Context context) {
        if (context != null) {
            QToast.makeTextAndShow(context, R.string.share_ad_click_nothing_to_open, 3000);
        }
    }
}
