package com.norlelor.video.app.epg.giantad;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelCarousel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;
import com.norlelor.video.lib.share.router.RouterNavigator;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.uikit2.contract.GiantScreenAdContract;
import com.gitvfoxconn.video.R;

/***
 * <p>类的功能说明：大屏广告点击事件跳转处理</p>
 */
public class GiantScreenAdJumpHandler {


    /***
     * 点击广告事件处理
     * @param ctx 上下文
     * @param adModel 广告数据
     * @param homeAdPingbackModel 广告pingback数据
     */
    public void onClickAd(Context ctx, GiantScreenAdModel adModel, HomeAdPingbackModel homeAdPingbackModel) {
        // A null model is logged and the click is dropped, with no tip shown.
        if (adModel == null) {
            LogUtils.e("ads/GiantScreenAdJumpUtils", "onClickAd, giant ad model is null!!!");
            return;
        }

        // A null pingback model is tolerated. Every extra below falls back to -1024 for enterType
        // and to "" for the string values.
        if (homeAdPingbackModel == null) {
            LogUtils.w("ads/GiantScreenAdJumpUtils", "onClickAd, home ad pingback model is null");
        }

        GiantScreenAdContract.JumpType jumpType = adModel.jumpModel.mJumpType;
        if (jumpType == null) {
            LogUtils.e("ads/GiantScreenAdJumpUtils", "onClickAd, ad click type is null!!!");
            // ctx must be non-null here, because showNoJumpTips reads a string resource from it.
            showNoJumpTips(ctx);

            return;
        }

        LogUtils.d("ads/GiantScreenAdJumpUtils", "onClickAd, ClickThroughType,"
                , " ClickThroughType = ", adModel.jumpModel.mJumpType
                , " ClickThroughInfo  = ", adModel.jumpModel.mClickThroughInfo);

        // Any exception while routing is logged and swallowed. The click then does nothing and no
        // tip appears.
        try {
            switch (jumpType) {
                // H5 and DEFAULT open the same web route with the same extras. Only the URL source
                // differs: mH5Url versus mDefault.
                case H5:
                    String h5Url = adModel.jumpModel.mH5Url;
                    if (StringUtils.isEmpty(h5Url)) {
                        showNoJumpTips(ctx);
                    } else {
                        ARouter.getInstance().build("/web/common")
                                .withString("pageUrl", h5Url)
                                .withInt("enterType", (homeAdPingbackModel != null) ? homeAdPingbackModel.getH5EnterType() : -1024)
                                .withString("from", (homeAdPingbackModel != null) ? homeAdPingbackModel.getH5From() : "")
                                .withString("tabSrc", (homeAdPingbackModel != null) ? homeAdPingbackModel.getH5TabSrc() : "")
                                .navigation(ctx);
                    }

                    break;

                case DEFAULT:
                    String defaultInfo = adModel.jumpModel.mDefault;
                    if (StringUtils.isEmpty(defaultInfo)) {
                        showNoJumpTips(ctx);
                    } else {
                        ARouter.getInstance().build("/web/common")
                                .withString("pageUrl", defaultInfo)
                                .withInt("enterType", (homeAdPingbackModel != null) ? homeAdPingbackModel.getH5EnterType() : -1024)
                                .withString("from", (homeAdPingbackModel != null) ? homeAdPingbackModel.getH5From() : "")
                                .withString("tabSrc", (homeAdPingbackModel != null) ? homeAdPingbackModel.getH5TabSrc() : "")
                                .navigation(ctx);
                    }
                    break;

                // Ids are not checked here. Empty album or tv ids are passed to the player as they
                // are, tagged OPEN_API and as a home ad, with play order 0, and the task is not
                // cleared.
                case VIDEO_PLAY:
                    Album album = new Album();
                    album.qpId = adModel.jumpModel.mAlbumId;
                    album.tvQid = adModel.jumpModel.mTvId;
                    BasePlayParamBuilder params = new BasePlayParamBuilder();
                    PlayParams playParams = new PlayParams();
                    playParams.sourceType = SourceType.OPEN_API;
                    playParams.isHomeAd = true;
                    params.setPlayParams(playParams);
                    params.setAlbumInfo(album);
                    params.setPlayOrder(0);
                    params.setClearTaskFlag(false);
                    params.setFrom((homeAdPingbackModel != null) ? homeAdPingbackModel.getVideoFrom() : "");
                    params.setBuySource((homeAdPingbackModel != null) ? homeAdPingbackModel.getVideoBuySource() : "");
                    params.setTabSource((homeAdPingbackModel != null) ? homeAdPingbackModel.getVideoTabSource() : "");
                    GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startBasePlayerPage(ctx, params);
                    break;
                case IMAGE:
                    String url = adModel.jumpModel.mJumpingShowImageUrl;
                    if (StringUtils.isEmpty(url)) {
                        showNoJumpTips(ctx);
                    } else {
                        RouterNavigator.openAdImage(ctx, url);
                    }
                    break;
                // Play lists open the web route in play mode, with needPlayFunc true and play_type
                // -1. mPlId is sent even when empty and no tip is shown.
                case PLAY_LIST:
                    ARouter.getInstance().build("/web/common")
                            .withBoolean("needPlayFunc", true)
                            .withInt("play_type", -1)
                            .withString("id", adModel.jumpModel.mPlId)
                            .withString("from", (homeAdPingbackModel != null) ? homeAdPingbackModel.getPlFrom() : "")
                            .withString("tabSrc", (homeAdPingbackModel != null) ? homeAdPingbackModel.getPlTabSrc() : "")
                            .navigation(ctx);
                    break;
                case CAROUSEL:
                    ChannelCarousel channelCarousel = new ChannelCarousel();
                    // If parseLong throws NumberFormatException, the catch below logs it and no
                    // carousel page opens.
                    channelCarousel.tableNo = StringUtils.parseLong(adModel.jumpModel.mCarouselNo);
                    channelCarousel.id = StringUtils.parseLong(adModel.jumpModel.mCarouselId);
                    channelCarousel.name = adModel.jumpModel.mCarouselName;
                    LogUtils.d("ads/GiantScreenAdJumpUtils", "onClickAd, channelCarousel: id = ", channelCarousel.id
                            , ", tableNo = ", channelCarousel.tableNo
                            , ", name = ", channelCarousel.name);
                    CarouselPlayParamBuilder builder = new CarouselPlayParamBuilder();
                    builder.mChannelCarousel = channelCarousel;
                    builder.setFrom((homeAdPingbackModel != null) ? homeAdPingbackModel.getCarouselFrom() : "");
                    builder.setTabSource((homeAdPingbackModel != null) ? homeAdPingbackModel.getCarouselTabSource() : "");
                    GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startCarouselPlayerPage(ctx, builder);
                    break;

                // NONE and any other unhandled type land here and show the no-jump tip.
                default:
                    LogUtils.w("ads/GiantScreenAdJumpUtils", "onClickAd, not support ClickThroughType,"
                            , " ClickThroughType = ", adModel.jumpModel.mJumpType
                            , " ClickThroughInfo  = ", adModel.jumpModel.mClickThroughInfo);
                    showNoJumpTips(ctx);
                    break;
            }
        } catch (NumberFormatException e) {
            LogUtils.e("ads/GiantScreenAdJumpUtils", "onClickAd, NumberFormatException: ", (e != null ? e.toString() : ""));
        } catch (Exception e) {
            LogUtils.e("ads/GiantScreenAdJumpUtils", "onClickAd, exception: ", (e != null ? e.toString() : ""));
        }
    }


    /***
     * 弹出无跳转,不支持跳转的提示
     */
    public void showNoJumpTips(Context ctx) {
        QToast.makeTextAndShow(ctx, ctx.getString(R.string.giant_ad_no_jump_tips), 3000);
    }

}
