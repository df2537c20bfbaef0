package com.norlelor.video.app.epg.newgiantad;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelCarousel;
import com.norlelor.video.app.epg.ads.cache.AdCacheProxy;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.adcache.AdCacheManager;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.router.RouterNavigator;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.gitvfoxconn.video.R;
import com.norvabex.ads.constants.AdEvent;
import com.norvabex.ads.constants.EventProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared presenter for the giant home ad. Subclasses supply the log tag and updateView(). Most
 * getters read adData without a null check, so setAdData must run first.
 */
public abstract class NewGiantAdPresenter implements NewGiantAdContract.AdPresenter {

    long startTime;
    private boolean playing;
    private int[] gradientColors = new int[]{-14268845, -15916755};
    /**
     * This runs during field initialization, before any subclass constructor body, so getLogTag()
     * must not depend on subclass instance fields.
     */
    final String tag = getLogTag();

    NewGiantAdData adData;
    NewGiantAdContract.AdView view;

    NewGiantAdPresenter(long startTime) {
        this.startTime = startTime;
    }

    protected abstract String getLogTag();

    /**
     * adData must be non-null, since playType is read straight away.
     */
    public void setAdData(NewGiantAdData adData) {
        this.adData = adData;
        // The starting value of playing is true only when playType is 0. start2() flips it after
        // that.
        this.playing = adData.playType == 0;
    }

    protected void onPrepare() {
    }

    /**
     * The view is stored before attachPresenter(this), so a view that calls back into the
     * presenter during attach already sees it set.
     */
    public void attachView(NewGiantAdContract.AdView view) {
        this.view = view;
        this.view.attachPresenter(this);
    }

    public void startAd() {
        view.onStart();
    }

    @Override
    public void pause() {
        LogUtils.i(tag, "onViewVisible");
        // NewGiantAdSaver is marked loaded before the impression is sent, whatever the outcome of
        // that call.
        NewGiantAdSaver.getInstance().isLoaded = true;
        Map<String, Object> params = new HashMap<>();
        // The cache-creative flag is "1" when the TV url is already in the ad cache. Delay
        // impression is always "0".
        params.put(EventProperty.KEY_CACHE_CREATIVE.value(), isPlaying() ? "1" : "0");
        params.put(EventProperty.KEY_DELAY_IMPRESSION.value(), "0");
        params.put(EventProperty.KEY_REAL_RENDER_TYPE.value(), adData.isVideoAd() ? "video" : "image");
        sendAdEventWithParams(AdEvent.AD_EVENT_IMPRESSION, params);
    }

    @Override
    public boolean isPlaying() {
        // Returns whether adData.gTvUrl is cached under cache type 4. It has nothing to do with
        // the playing field.
        AdCacheManager adCacheManager = AdCacheProxy.getInstance();
        IAdCacheManager.AdCacheTaskInfo taskInfo = new IAdCacheManager.AdCacheTaskInfo();
        taskInfo.setUrl(adData.gTvUrl);
        taskInfo.setAdCacheType(4);
        boolean hasCached = adCacheManager.isCached(taskInfo);
        LogUtils.d(tag, adData.gTvUrl, " hasCached? ", hasCached);
        return hasCached;
    }

    @Override
    public boolean isSpotLight() {
        // Null-safe, unlike most getters here. Only displayType 2 counts as spotlight.
        return this.adData != null && this.adData.displayType == 2;
    }

    @Override
    public String getAdTag() {
        return adData.title;
    }

    public Bitmap getCoverBitmap() {
        return adData.coverBitmap;
    }

    @Override
    public int initViewVisibility() {
        return adData.playDuration;
    }

    @Override
    public void start2() {
        // Each call toggles the flag, so two calls restore the original value.
        this.playing = !playing;
    }

    public String getTvUrl() {
        return adData.gTvUrl;
    }

    @Override
    public boolean switchToImageMode2() {
        return playing;
    }

    @Override
    public int hideCoverImage2() {
        LogUtils.i(tag, "getResumeTime=", adData.resumeTime);
        return adData.resumeTime;
    }

    @Override
    public boolean isPaused() {
        return adData.needAdBadge;
    }

    @Override
    public String getStatusText() {
        return adData.ad.getDspName();
    }

    @Override
    public void onAdEvent2(AdEvent event) {
        sendAdEventWithParams(event, null);
    }

    /**
     * Does nothing when no ad data is set, so events sent before setAdData are dropped.
     */
    public void sendAdEventWithParams(AdEvent type, Map<String, Object> adParams) {
        if (adData != null) {
            AdsClientUtils.getInstance().onAdEvent(adData.adId, type, adParams);
            LogUtils.d(tag, "onAdEvent：adId -> ", adData.adId, ", type: ", type);
        }
    }

    @Override
    public void sendEvent(int invoke, Map<String, Object> adParams) {
        if (adData != null) {
            AdsClientUtils.getInstance().onAdError(adData.adId, invoke, adParams);
        }
    }

    @Override
    public NewGiantAdContract.JumpType getJumpType() {
        // A missing jump model reads as NONE.
        return adData.jumpModel != null ? adData.jumpModel.mJumpType : NewGiantAdContract.JumpType.NONE;
    }

    @Override
    public void release() {
        // onPrepare() is an empty hook here, so release does nothing unless a subclass overrides
        // it.
        onPrepare();
    }

    @Override
    public void setPaddingTop(int resumeTime) {
        adData.resumeTime = resumeTime;
    }

    @Override
    public boolean isSpotLightMode() {
        return false;
    }

    @Override
    public String getClickUrl() {
        return adData.buttonTitle;
    }

    @Override
    public String getBlock() {
        String block;
        LogUtils.i(tag, "jumpModel!=null?", adData.jumpModel != null);
        // Unlike getJumpType(), a missing jump model gives null here. The branches below treat
        // null and NONE the same way.
        NewGiantAdContract.JumpType type = adData.jumpModel != null ? adData.jumpModel.mJumpType : null;
        LogUtils.i(tag, "jumpType=", type);
        // Spotlight blocks only map NONE, H5 and IMAGE. Any other jump type gives "NA".
        if (isSpotLight()) {
            if (adData.isVideoAd()) {
                if (type == null || type == NewGiantAdContract.JumpType.NONE) {
                    block = "ad_spotlight_vid";
                } else if (type == NewGiantAdContract.JumpType.H5) {
                    block = "ad_spotlight_vid_jump_h5";
                } else if (type == NewGiantAdContract.JumpType.IMAGE) {
                    block = "ad_spotlight_vid_jump_pic";
                } else {
                    block = "NA";
                }
            } else {
                if (type == null || type == NewGiantAdContract.JumpType.NONE) {
                    block = "ad_spotlight_pic";
                } else if (type == NewGiantAdContract.JumpType.H5) {
                    block = "ad_spotlight_pic_jump_h5";
                } else if (type == NewGiantAdContract.JumpType.IMAGE) {
                    block = "ad_spotlight_pic_jump_pic";
                } else {
                    block = "NA";
                }
            }
        } else {
            // Non-spotlight video also maps DEFAULT. PLAY_LIST, VIDEO_PLAY and CAROUSEL get their
            // own blocks only for image ads.
            if (adData.isVideoAd()) {
                if (type == null || type == NewGiantAdContract.JumpType.NONE) {
                    block = "ad_newimax_vid";
                } else if (type == NewGiantAdContract.JumpType.H5) {
                    block = "ad_newimax_vid_jump_h5";
                } else if (type == NewGiantAdContract.JumpType.IMAGE) {
                    block = "ad_newimax_vid_jump_pic";
                } else if (type == NewGiantAdContract.JumpType.DEFAULT) {
                    block = "ad_jump_defalt";
                } else {
                    block = "NA";
                }
            } else {
                if (type == null || type == NewGiantAdContract.JumpType.NONE) {
                    block = "ad_newimax_pic";
                } else if (type == NewGiantAdContract.JumpType.DEFAULT) {
                    block = "ad_jump_defalt";
                } else if (type == NewGiantAdContract.JumpType.H5) {
                    block = "ad_newimax_pic_jump_h5";
                } else if (type == NewGiantAdContract.JumpType.IMAGE) {
                    block = "ad_newimax_pic_jump_pic";
                } else if (type == NewGiantAdContract.JumpType.PLAY_LIST) {
                    block = "ad_newimax_pic_jump_plid";
                } else if (type == NewGiantAdContract.JumpType.VIDEO_PLAY) {
                    block = "ad_newimax_pic_jump_play";
                } else if (type == NewGiantAdContract.JumpType.CAROUSEL) {
                    block = "ad_newimax_pic_jump_carousel";
                } else {
                    block = "NA";
                }
            }
        }
        LogUtils.i(tag, "block=", block);
        return block;
    }

    @Override
    public boolean isCountingDown() {
        // Handles an ad click and returns true only once a jump has been started. Empty target
        // data shows the no-jump toast and returns false.
        boolean isHandled = false;
        // Every jump type shares these "ad_jump" source fields. The current tab name is read again
        // for each field.
        HomeAdPingbackModel h = new HomeAdPingbackModel();
        h.setH5EnterType(16);
        h.setH5From("ad_jump");
        h.setH5TabSrc("tab_" + PingBackUtils.getTabName());
        h.setPlFrom("ad_jump");
        h.setPlTabSrc("tab_" + PingBackUtils.getTabName());
        h.setVideoFrom("ad_jump");
        h.setVideoTabSource("tab_" + PingBackUtils.getTabName());
        h.setVideoBuySource("");
        h.setCarouselFrom("ad_jump");
        h.setCarouselTabSource("tab_" + PingBackUtils.getTabName());
        // The income source is set even when the click ends in a toast or does nothing.
        PingBackCollectionFieldUtils.setIncomeSrc("others");
        if (adData == null) {
            LogUtils.e(tag, "onClickAd, giant ad model is null!!!");
        } else {
            // A null click type shows the toast instead of jumping.
            NewGiantAdContract.JumpType clickType = adData.jumpModel != null ? adData.jumpModel.mJumpType : null;
            if (clickType == null) {
                LogUtils.e(tag, "onClickAd, ad click type is null!!!");
                showNoJumpTips(view.provideContext());
            } else {
                LogUtils.d(tag,
                        "onClickAd, ClickThroughType,", " ClickThroughType = ",
                        adData.jumpModel.mJumpType, " ClickThroughInfo  = ",
                        adData.jumpModel.mClickThroughInfo);
                // once a jump has started the click counts as handled, even if it fails afterwards
                try {
                    String url;
                    switch (clickType) {
                        case H5:
                            url = adData.jumpModel.mH5Url;
                            if (StringUtils.isEmpty(url)) {
                                showNoJumpTips(view.provideContext());
                            } else {
                                isHandled = true;
                                notifyJump();
                                ARouter.getInstance().build("/web/common")
                                        .withString("pageUrl", url)
                                        .withInt("enterType", h.getH5EnterType())
                                        .withString("from", h.getH5From())
                                        .withString("tabSrc", h.getH5TabSrc())
                                        .navigation(view.provideContext());
                            }
                            break;
                        case VIDEO_PLAY:
                            isHandled = true;
                            notifyJump();
                            Album album = new Album();
                            album.qpId = adData.jumpModel.mAlbumId;
                            album.tvQid = adData.jumpModel.mTvId;
                            BasePlayParamBuilder builder = new BasePlayParamBuilder();
                            PlayParams playParams = new PlayParams();
                            // Plays the album and tv ids from the jump model as an OPEN_API
                            // home-ad source, in play order 0, without clearing the task.
                            playParams.sourceType = SourceType.OPEN_API;
                            playParams.isHomeAd = true;
                            builder.setPlayParams(playParams);
                            builder.setAlbumInfo(album);
                            builder.setPlayOrder(0);
                            builder.setClearTaskFlag(false);
                            builder.setFrom(h.getVideoFrom());
                            builder.setBuySource(h.getVideoBuySource());
                            builder.setTabSource(h.getVideoTabSource());
                            GetInterfaceTools.getPlayerProvider()
                                    .getPlayerPageProvider()
                                    .startBasePlayerPage(view.provideContext(), builder);
                            break;
                        case CAROUSEL:
                            isHandled = true;
                            notifyJump();
                            ChannelCarousel channelCarousel = new ChannelCarousel();
                            // The carousel number and id come in as strings and are parsed to long
                            // here.
                            channelCarousel.tableNo = StringUtils.parseLong(adData.jumpModel.mCarouselNo);
                            channelCarousel.id = StringUtils.parseLong(adData.jumpModel.mCarouselId);
                            channelCarousel.name = adData.jumpModel.mCarouselName;
                            LogUtils.d(tag,
                                    "onClickAd, channelCarousel: id = ",
                                    channelCarousel.id, ", tableNo = ", channelCarousel.tableNo,
                                    ", name = ", channelCarousel.name);
                            CarouselPlayParamBuilder cBuilder = new CarouselPlayParamBuilder();
                            cBuilder.mChannelCarousel = channelCarousel;
                            cBuilder.setFrom(h.getCarouselFrom());
                            cBuilder.setTabSource(h.getCarouselTabSource());
                            GetInterfaceTools.getPlayerProvider()
                                    .getPlayerPageProvider()
                                    .startCarouselPlayerPage(view.provideContext(), cBuilder);
                            break;
                        case PLAY_LIST:
                            isHandled = true;
                            notifyJump();
                            // The playlist opens through the same web route as H5, with
                            // needPlayFunc and play_type -1 instead of a page url.
                            ARouter.getInstance().build("/web/common")
                                    .withBoolean("needPlayFunc", true)
                                    .withInt("play_type", -1)
                                    .withString("id", adData.jumpModel.mPlId)
                                    .withString("from", h.getPlFrom())
                                    .withString("tabSrc", h.getPlTabSrc())
                                    .navigation(view.provideContext());
                            break;
                        // IMAGE, DEFAULT and any unsupported type are handled in this inner
                        // switch. Unsupported types log a warning and show the toast.
                        default: {
                            String imageUrl;
                            switch (clickType) {
                                case IMAGE:
                                    imageUrl = adData.jumpModel.mJumpingShowImageUrl;
                                    if (StringUtils.isEmpty(imageUrl)) {
                                        showNoJumpTips(view.provideContext());
                                    } else {
                                        isHandled = true;
                                        notifyJump();
                                        RouterNavigator.openAdImage(view.provideContext(), imageUrl);
                                    }
                                    break;
                                // DEFAULT opens its url exactly like H5, including the H5 pingback
                                // fields.
                                case DEFAULT:
                                    url = adData.jumpModel.mDefault;
                                    if (StringUtils.isEmpty(url)) {
                                        showNoJumpTips(this.view.provideContext());
                                    } else {
                                        isHandled = true;
                                        notifyJump();
                                        ARouter.getInstance().build("/web/common")
                                                .withString("pageUrl", url)
                                                .withInt("enterType", h.getH5EnterType())
                                                .withString("from", h.getH5From())
                                                .withString("tabSrc", h.getH5TabSrc())
                                                .navigation(view.provideContext());
                                    }
                                    break;
                                default:
                                    LogUtils.w(this.tag, "onClickAd, not support ClickThroughType,",
                                            " ClickThroughType = ",
                                            adData.jumpModel.mJumpType, " ClickThroughInfo  = ",
                                            adData.jumpModel.mClickThroughInfo);
                                    showNoJumpTips(this.view.provideContext());
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(this.tag, "onClickAd, exception: ", e.toString());
                }
            }
        }
        // Stays false when adData is null or no jump was started.
        return isHandled;
    }

    /**
     * Called just before each navigation, and only on paths that set isHandled.
     */
    private void notifyJump() {
        updateView();
    }

    private static void showNoJumpTips(Context context) {
        QToast.makeTextAndShow(context, context.getString(R.string.giant_ad_no_jump_tips), 3000);
    }

    /**
     * Joins the two colors in index order, giving "-14268845|-15916755" with the initial values.
     */
    String getGradientKey() {
        return gradientColors[0] + "|" + gradientColors[1];
    }

    public abstract void updateView();

}
