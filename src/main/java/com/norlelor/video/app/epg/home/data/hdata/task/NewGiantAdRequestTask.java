package com.norlelor.video.app.epg.home.data.hdata.task;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.basecore.utils.HttpUtils;
import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.task.GalaTask;
import com.norlelor.video.app.epg.ads.cache.AdCacheProxy;
import com.norlelor.video.app.epg.giantad.GiantScreenAdJumpModel;
import com.norlelor.video.app.epg.giantad.GiantScreenAdManager;
import com.norlelor.video.app.epg.giantad.GiantScreenAdModel;
import com.norlelor.video.app.epg.newgiantad.GiantAdWrapper;
import com.norlelor.video.app.epg.newgiantad.NewGiantAdContract;
import com.norlelor.video.app.epg.newgiantad.NewGiantAdData;
import com.norlelor.video.app.epg.newgiantad.NewGiantAdPingBack;
import com.norlelor.video.app.epg.newgiantad.NewGiantScreenAdJumpModel;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.DomainPrefixUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.adcache.AdCacheManager;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdHelper;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.contract.GiantScreenAdContract;
import com.norlelor.video.pushservice.JSONUtils;
import com.norvabex.ads.AdsClient;
import com.norvabex.ads.CupidAd;
import com.norvabex.ads.CupidAdSlot;
import com.norvabex.ads.IAdsDataCallback;
import com.norvabex.ads.constants.ClickThroughType;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests one giant-screen ad from AdsClient, parses its creative map and hands the result to
 * GiantScreenAdManager or to ExtendDataBus as a sticky GiantAdWrapper. Every failure path reports
 * through abortGiantAd so both pending show flags in NewGiantAdSaver get cleared.
 */
public class NewGiantAdRequestTask
{
    private AdsClient adsClient;
    /**
     * Elapsed-realtime mark taken just before requestAd; prepareTime and timeOffset are measured
     * from it. It stays 0 if the ad feature is disabled.
     */
    private long requestStartTime = 0;

    public void start()
    {
        adsClient = AdsClientUtils.getInstance();

        requestGiantAd();
    }

    /**
     * The AdsClient callback does no parsing itself. All slot and ad lookups run in a GalaTask
     * background runnable.
     */
    private void requestGiantAd()
    {
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"fetchGiantAd at ", Long.valueOf(SystemClock.elapsedRealtime())});
        if (!Project.getInstance().getBuild().enableGiantAd())
        {
            LogUtils.i("task/NewGiantAdRequestTask", "fetchGiantAd, giantAd disable, return!");
            return;
        }

        // Set before the request goes out, so the offsets below include network and parse time.
        this.requestStartTime = SystemClock.elapsedRealtime();
        HashMap<String, Object> regionCodeMap = null;
        if (Project.getInstance().getBuild().needDomainPrefix()) {
            regionCodeMap = new HashMap<String, Object>();
            regionCodeMap.put("iptvDomainPrefix", DomainPrefixUtils.getDomainPrefix());
        }
        // The result id is only a handle. Slots and ads are fetched from adsClient with it
        // afterwards, and a value of 0 or less means no result.
        adsClient.requestAd(2, regionCodeMap, new IAdsDataCallback()
        {
            @Override
            public void callbackResultId(final int resultId)
            {
                LogUtils.i("task/NewGiantAdRequestTask",
                        new Object[]
                        {"fetchGiantAd resultId=", Integer.valueOf(resultId)});
                GalaTask.runBackground(new Runnable()
                {
                    @Override
                    public void run() {
                        // Stored before the check, so a non-positive result id is recorded too.
                        NewGiantAdSaver.getInstance().adPosition = resultId;
                        // Only the first slot and its first ad are used; further entries are
                        // ignored.
                        if (resultId > 0) {
                            /*获取第一个位置 ID*/
                            List<CupidAdSlot> slots = adsClient.getSlotSchedules(resultId);
                            if (!ListUtils.isEmpty(slots)) {
                                CupidAdSlot cupidAdSlot = slots.get(0);
                                if (cupidAdSlot != null) {
                                    /*获取第一个广告*/
                                    List<CupidAd> ads = adsClient.getAdSchedules(cupidAdSlot.getSlotId());
                                    if (!ListUtils.isEmpty(ads)) {
                                        CupidAd ad = ads.get(0);
                                        if (ad != null) {
                                            NewGiantAdSaver.getInstance().giantAdId = ad.getAdId();
                                            String templateType = ad.getTemplateType();
                                            LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"templateType = ", templateType});
                                            // The creative map is parsed by template.
                                            // "mobile_giant_screen" accepts image or video and may
                                            // go to either display path, while "spotlight" accepts
                                            // video only. Any other template aborts with a data
                                            // error.
                                            if ("mobile_giant_screen".equals(templateType)) {
                                                Map<String, Object> screenAds = ad.getCreativeObject();
                                                LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"screenAds: ", screenAds});
                                                if (screenAds != null) {
                                                    Object renderType = screenAds.get("renderType");
                                                    if (renderType != null) {
                                                        String type = String.valueOf(renderType);
                                                        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"renderType = ", type});
                                                        NewGiantAdData data = null;
                                                        // renderType is compared as text, so only the exact
                                                        // lowercase "image" or "video" is accepted.
                                                        if ("image".equals(type)) {
                                                            data = new NewGiantAdData(0);
                                                        } else if ("video".equals(type)) {
                                                            data = new NewGiantAdData(1);
                                                            // A video ad is still built when small-window play
                                                            // is unsupported; supportVideo only records that for
                                                            // the consumer.
                                                            data.supportVideo = Project.getInstance().getBuild().isSupportSmallWindowPlay();
                                                        }
                                                        if (data == null) {
                                                            NewGiantAdPingBack.postImaxRequest("", "0");
                                                            abortGiantAd("unknown render_type = " + type, true);
                                                        } else {
                                                            // Parse failures come back as a returned Throwable,
                                                            // not a thrown one. Fields filled before the failure
                                                            // stay on data, but data is dropped.
                                                            Throwable throwable = parseGiantData(data, screenAds, ad);
                                                            LogUtils.i("task/NewGiantAdRequestTask", "fillGiantAdData throwable=", throwable);
                                                            if (throwable == null) {
                                                                NewGiantAdSaver.getInstance().adKey = data.isVideoAd() ? "video" : "image";
                                                                NewGiantAdSaver.getInstance().adType = data.displayType;
                                                                LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"displayType = ", Integer.valueOf(data.displayType)});
                                                                String adType;
                                                                String status;
                                                                if (data.isVideoAd()) {
                                                                    adType = "vid";
                                                                    boolean cached = isVideoCached(data.gTvUrl);
                                                                    LogUtils.i("task/NewGiantAdRequestTask", new Object[]{data.gTvUrl, " hasCached? ", Boolean.valueOf(cached)});
                                                                    if (cached) {
                                                                        status = "vid_local";
                                                                    } else {
                                                                        status = "vid_download";
                                                                    }
                                                                    // A download is queued only on a cache miss, so a
                                                                    // cached video is not fetched again.
                                                                    if ((!cached) && (data.ad != null)) {
                                                                        addVideoToCache(data.gTvUrl, data.ad.getOrderItemEndTime());
                                                                    }
                                                                } else {
                                                                    adType = "pic";
                                                                    status = "pic_download";
                                                                }

                                                                // displayType 0 goes to GiantScreenAdManager as a
                                                                // converted model. Any other value (only 1 from
                                                                // parseGiantData) goes out as a sticky bus value.
                                                                // Each branch marks its own flag in NewGiantAdSaver
                                                                // done before delivering.
                                                                if (data.displayType == 0) {
                                                                    NewGiantAdSaver.getInstance().onNewGiantShowDone();
                                                                    NewGiantAdPingBack.postOldImaxRequest(adType, status);
                                                                    GiantScreenAdModel giantModel = convertToModel(data);
                                                                    giantModel.prepareTime = (SystemClock.elapsedRealtime() - requestStartTime);
                                                                    GiantScreenAdManager.getInstance().onAdRequestFinished(giantModel);
                                                                } else {
                                                                    NewGiantAdSaver.getInstance().onOldGiantShowDone();
                                                                    NewGiantAdPingBack.postImaxRequest(adType, status);
                                                                    GiantAdWrapper adWrapper = new GiantAdWrapper();
                                                                    adWrapper.timeOffset = (SystemClock.elapsedRealtime() - requestStartTime);
                                                                    adWrapper.adData = data;
                                                                    // Sticky, so a subscriber registering after this
                                                                    // post still receives the ad.
                                                                    ExtendDataBus.getInstance().postStickyValue(adWrapper);
                                                                }
                                                            } else {
                                                                NewGiantAdPingBack.postImaxRequest("", "0");
                                                                abortGiantAd("fill data throwable", true);
                                                            }
                                                        }
                                                    } else {
                                                        NewGiantAdPingBack.postImaxRequest("", "0");
                                                        abortGiantAd("renderType is null", true);
                                                    }
                                                } else {
                                                    NewGiantAdPingBack.postImaxRequest("", "0");
                                                    abortGiantAd("screenAds is null", true);
                                                }
                                            } else if ("spotlight".equals(templateType)) {
                                                Map<String, Object> screenAds = ad.getCreativeObject();
                                                LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"screenAds=", screenAds});
                                                if (screenAds != null) {
                                                    Object renderType = screenAds.get("renderType");
                                                    if (renderType != null) {
                                                        String type = String.valueOf(renderType);
                                                        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"renderType=", type});
                                                        if ("video".equals(type)) {
                                                            NewGiantAdData data = new NewGiantAdData(1);
                                                            // Playability for spotlight comes from
                                                            // NewGiantAdHelper, not from the build's
                                                            // small-window flag used for giant-screen video.
                                                            data.supportVideo = NewGiantAdHelper.isSpotLightPlayable();
                                                            Throwable throwable = parseSpotlightData(data, screenAds, ad);
                                                            LogUtils.i("task/NewGiantAdRequestTask", "fillSpotLightData throwable=", throwable);
                                                            if (throwable == null) {
                                                                // Spotlight always reports through the bus path, so
                                                                // only the old show flag is marked here.
                                                                NewGiantAdSaver.getInstance().onOldGiantShowDone();
                                                                if (data.isVideoAd()) {
                                                                    boolean cached = isVideoCached(data.gTvUrl);
                                                                    LogUtils.i("task/NewGiantAdRequestTask", new Object[]{data.gTvUrl, " hasCached? ", Boolean.valueOf(cached)});
                                                                    NewGiantAdPingBack.postSpotlightRequest("vid", cached ? "vid_local" : "vid_download");
                                                                    if ((!cached) && (data.ad != null)) {
                                                                        addVideoToCache(data.gTvUrl, data.ad.getOrderItemEndTime());
                                                                    }
                                                                } else {
                                                                    NewGiantAdPingBack.postSpotlightRequest("pic", "pic_download");
                                                                }

                                                                GiantAdWrapper adWrapper = new GiantAdWrapper();
                                                                adWrapper.timeOffset = (SystemClock.elapsedRealtime() - requestStartTime);
                                                                adWrapper.adData = data;
                                                                ExtendDataBus.getInstance().postStickyValue(adWrapper);
                                                            } else {
                                                                NewGiantAdPingBack.postSpotlightRequest("", "0");
                                                                abortGiantAd("fill slotLight data throwable", true);
                                                            }
                                                        } else {
                                                            NewGiantAdPingBack.postSpotlightRequest("", "0");
                                                            abortGiantAd("renderType is not video", true);
                                                        }
                                                    } else {
                                                        NewGiantAdPingBack.postSpotlightRequest("", "0");
                                                        abortGiantAd("renderType is null", true);
                                                    }
                                                } else {
                                                    NewGiantAdPingBack.postSpotlightRequest("", "0");
                                                    abortGiantAd("screenAds is null", true);
                                                }
                                            } else {
                                                NewGiantAdPingBack.postImaxRequest("", "0");
                                                abortGiantAd("templateType is error", true);
                                            }
                                        } else {
                                            NewGiantAdPingBack.postImaxRequest("", "0");
                                            // From here down no ad was returned, so addData is
                                            // false and no data error event is counted. The
                                            // earlier aborts pass true because an ad existed but
                                            // its data was unusable.
                                            abortGiantAd("ad is null", false);
                                        }
                                    } else {
                                        NewGiantAdPingBack.postImaxRequest("", "0");
                                        abortGiantAd("ads is null", false);
                                    }
                                } else {
                                    NewGiantAdPingBack.postImaxRequest("", "0");
                                    abortGiantAd("cupidAdSlot is null", false);
                                }
                            } else {
                                NewGiantAdPingBack.postImaxRequest("", "0");
                                abortGiantAd("slots < 0", false);
                            }
                        } else {
                            // Only a non-positive result id reports "error"; every other failure
                            // reports "0".
                            NewGiantAdPingBack.postImaxRequest("", "error");
                            abortGiantAd("resultId <= 0", false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Clears both show flags whatever the cause, so a waiter on either display path is released
     * when no ad will come.
     */
    private void abortGiantAd(String reason, boolean addData)
    {
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"no giantad because: ", reason});
        NewGiantAdSaver.getInstance().onNewGiantShowDone();
        NewGiantAdSaver.getInstance().onOldGiantShowDone();
        if (addData)
        {
            NewGiantAdSaver.getInstance().addDataErrorEvent();
        }
    }

    private GiantScreenAdModel convertToModel(NewGiantAdData data)
    {
        // Only type 1 maps to VIDEO; every other type becomes IMAGE.
        GiantScreenAdModel model = new GiantScreenAdModel(data.type == 1 ? GiantScreenAdContract.GiantScreenAdType.VIDEO : GiantScreenAdContract.GiantScreenAdType.IMAGE);
        model.ad = data.ad;
        model.adId = data.adId;
        model.duration = data.playDuration;
        model.gTvUrl = data.gTvUrl;
        model.imageUrl = data.imageUrl;
        // playType is only ever 2 or 0 after parsing. 0 means muted, so any source value other
        // than 2 gives "true".
        model.isMute = (data.playType == 0 ? "true" : "false");
        // data.jumpModel is always assigned by both parse methods before they return null, so it
        // is non-null here.
        model.jumpModel = convertJumpModel(data.jumpModel);
        model.needAdBadge = data.needAdBadge;
        model.title = data.title;

        return model;
    }

    private GiantScreenAdJumpModel convertJumpModel(NewGiantScreenAdJumpModel newModel)
    {
        GiantScreenAdJumpModel jumpModel = new GiantScreenAdJumpModel();
        jumpModel.mAlbumId = newModel.mAlbumId;
        jumpModel.mJumpType = convertJumpType(newModel.mJumpType);
        jumpModel.mCarouselId = newModel.mCarouselId;
        jumpModel.mCarouselName = newModel.mCarouselName;
        jumpModel.mCarouselNo = newModel.mCarouselNo;
        jumpModel.mClickThroughInfo = newModel.mClickThroughInfo;
        jumpModel.mDefault = newModel.mDefault;
        jumpModel.mH5Url = newModel.mH5Url;
        jumpModel.mJumpingShowImageUrl = newModel.mJumpingShowImageUrl;
        jumpModel.mPlId = newModel.mPlId;
        jumpModel.mTvId = newModel.mTvId;

        return jumpModel;
    }

    /**
     * null and unlisted values fall back to NONE. parseClickThrough can return early without
     * setting mJumpType, so null must be handled.
     */
    private GiantScreenAdContract.JumpType convertJumpType(NewGiantAdContract.JumpType oldJumpType)
    {
        if (oldJumpType != null)
        {
            switch (oldJumpType)
            {
                case NONE:
                    return GiantScreenAdContract.JumpType.NONE;
                case H5:
                    return GiantScreenAdContract.JumpType.H5;
                case IMAGE:
                    return GiantScreenAdContract.JumpType.IMAGE;
                case DEFAULT:
                    return GiantScreenAdContract.JumpType.DEFAULT;
                case CAROUSEL:
                    return GiantScreenAdContract.JumpType.CAROUSEL;
                case PLAY_LIST:
                    return GiantScreenAdContract.JumpType.PLAY_LIST;
                case VIDEO_PLAY:
                    return GiantScreenAdContract.JumpType.VIDEO_PLAY;
                default:
                    return GiantScreenAdContract.JumpType.NONE;
            }
        }

        return GiantScreenAdContract.JumpType.NONE;
    }

    /**
     * ad is the target being filled and data is the creative map. Returns null on success, or a
     * Throwable when imageUrl is missing or playType or displayType is not a whole number. imageUrl
     * is required even for video ads.
     */
    private Throwable parseGiantData(NewGiantAdData ad, Map<String, Object> data, CupidAd cupidAd)
    {
        LogUtils.i("task/NewGiantAdRequestTask", "----------- parse giant data start -----------");
        ad.ad = cupidAd;

        ad.adId = cupidAd.getAdId();
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"AdId: ", Integer.valueOf(cupidAd.getAdId())});

        Object duration = data.get("duration");
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"duration: ", duration});
        try
        {
            // A missing duration makes toString throw, and a non-numeric one makes valueOf throw.
            // Both land in the catch and leave Integer.MIN_VALUE as the marker for an unparsed
            // duration.
            ad.playDuration = Integer.valueOf(duration.toString()).intValue();
        }
        catch (Exception e)
        {
            LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"parseDuration exception: ", e.toString()});
            ad.playDuration = -2147483648;
        }

        Object title = data.get("title");
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"title: ", title});
        ad.title = (title == null ? "" : title.toString());

        Object needAdBadge = data.get("needAdBadge");
        // The badge defaults to shown. Only a present value other than "true" (any case) hides it,
        // e.g. "TRUE" gives true and "no" gives false.
        boolean needBadge = (needAdBadge == null) || ("true".equalsIgnoreCase(needAdBadge.toString()));
        ad.needAdBadge = needBadge;
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"needAdBadge: ", Boolean.valueOf(needBadge)});

        Object imageUrl = data.get("imageUrl");
        ad.imageUrl = (imageUrl == null ? "" : imageUrl.toString());
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"imageUrl=", ad.imageUrl});
        /*图片链接*/
        if (StringUtils.isEmpty(ad.imageUrl)) {
            return new Throwable("need ImageUrl but imageUrl is null");
        }
        // An absent gTvUrl becomes "", not null. That empty string is what isVideoCached and the
        // cache task receive for such a video.
        Object gTvUrl = data.get("gTvUrl");
        ad.gTvUrl = (gTvUrl == null ? "" : gTvUrl.toString());
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"gTvUrl: ", ad.gTvUrl});

        Object playType = data.get("playType");
        // Only exactly 2 is kept and any other number becomes 0. A value that is not a whole
        // number is returned as the failure.
        try
        {
            ad.playType = ((playType != null) && (Integer.valueOf(playType.toString()).intValue() == 2) ? 2 : 0);
        }
        catch (NumberFormatException e)
        {
            return e;
        }
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"playType: ", Integer.valueOf(ad.playType)});


        Object displayType = data.get("displayType");
        // Only exactly 1 is kept and any other number becomes 0, so this parser never yields
        // displayType 2. A value that is not a whole number is returned as the failure.
        try
        {
            ad.displayType = ((displayType != null) && (Integer.valueOf(displayType.toString()).intValue() == 1) ? 1 : 0);
        }
        catch (NumberFormatException e)
        {
            return e;
        }
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"displayType: ", Integer.valueOf(ad.displayType)});

        Object buttonTitle = data.get("buttonTitle");
        // Falls back to the built-in label when the field is absent or empty.
        ad.buttonTitle = ((buttonTitle != null) && (!StringUtils.isEmpty(buttonTitle.toString())) ? buttonTitle.toString() : "了解详情");
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"buttonTitle: ", ad.buttonTitle});

        NewGiantScreenAdJumpModel jumpModel = new NewGiantScreenAdJumpModel();
        // Runs last, so the click-through data is parsed only after every required field has
        // passed.
        parseClickThrough(cupidAd, jumpModel);
        ad.jumpModel = jumpModel;

        LogUtils.i("task/NewGiantAdRequestTask", "----------- parse giant data end -----------");
        return null;
    }

    /**
     * Spotlight variant of parseGiantData. The title comes from "imageTitle", the video URL from
     * "dynamicUrl", the badge is always on and displayType is fixed at 2.
     */
    private Throwable parseSpotlightData(NewGiantAdData ad, Map<String, Object> data, CupidAd cupidAd)
    {
        LogUtils.i("task/NewGiantAdRequestTask", "----------- parse spotlight data start -----------");
        ad.ad = cupidAd;

        ad.adId = cupidAd.getAdId();
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"AdId: ", Integer.valueOf(cupidAd.getAdId())});

        Object duration = data.get("duration");
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"duration: ", duration});
        try
        {
            ad.playDuration = Integer.valueOf(duration.toString()).intValue();
        }
        catch (Exception e)
        {
            LogUtils.e("task/NewGiantAdRequestTask", "parseDuration error=", e);
            ad.playDuration = -2147483648;
        }

        Object imageTitle = data.get("imageTitle");
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"title: ", imageTitle});
        ad.title = (imageTitle == null ? "" : imageTitle.toString());

        ad.needAdBadge = true;
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"needAdBadge: ", Boolean.valueOf(true)});

        Object imageUrl = data.get("imageUrl");
        ad.imageUrl = (imageUrl == null ? "" : imageUrl.toString());
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"imageUrl=", ad.imageUrl});
        /*图片链接*/
        if (StringUtils.isEmpty(ad.imageUrl)) {
            return new Throwable("need imageUrl but imageUrl is null");
        }
        // The caller always builds type 1 data here, so this block runs whenever isVideoAd()
        // reports that type as video. Otherwise gTvUrl and playType keep their defaults.
        if (ad.isVideoAd())
        {
            Object dynamicUrl = data.get("dynamicUrl");
            ad.gTvUrl = (dynamicUrl == null ? "" : dynamicUrl.toString());
            LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"gtvUrl=", ad.gTvUrl});

            Object playType = data.get("playType");
            try
            {
                ad.playType = ((playType != null) && (Integer.valueOf(playType.toString()).intValue() == 2) ? 2 : 0);
            }
            catch (NumberFormatException e)
            {
                return e;
            }
        }

        // Fixed at 2 to keep spotlight apart from the 0 and 1 values produced by parseGiantData.
        ad.displayType = 2;
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"displayType: ", Integer.valueOf(ad.displayType)});

        Object buttonTitle = data.get("buttonTitle");
        ad.buttonTitle = ((buttonTitle != null) && (!StringUtils.isEmpty(buttonTitle.toString())) ? buttonTitle.toString() : "了解详情");
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"buttonTitle: ", ad.buttonTitle});

        NewGiantScreenAdJumpModel jumpModel = new NewGiantScreenAdJumpModel();
        parseClickThrough(cupidAd, jumpModel);
        ad.jumpModel = jumpModel;

        LogUtils.i("task/NewGiantAdRequestTask", "----------- parse spotlight data end -----------");
        return null;
    }

    /**
     * Fills jumpModel from the ad's click-through type and URL. On any early return,
     * mClickThroughInfo and mJumpType stay unset, and convertJumpType later reads a null type as
     * NONE.
     */
    private void parseClickThrough(CupidAd cupidAd, NewGiantScreenAdJumpModel jumpModel) {
        if (cupidAd == null) {
            LogUtils.w("task/NewGiantAdRequestTask", "parseAdRawData, raw ad data is null");
            return;
        }
        if (jumpModel == null) {
            LogUtils.w("task/NewGiantAdRequestTask", "parseAdRawData, CupidAdModel is null");
            return;
        }
        ClickThroughType clickInfo = cupidAd.getClickThroughType();
        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"clickInfo=", clickInfo});
        if (clickInfo == null) {
            LogUtils.w("task/NewGiantAdRequestTask", "parseAdRawData, ad click type is null");
            return;
        }
        String clickThroughInfo = cupidAd.getClickThroughUrl();
        if (StringUtils.isEmpty(clickThroughInfo)) {
            LogUtils.w("task/NewGiantAdRequestTask", "parseAdRawData, ad click info is null");
            return;
        }
        LogUtils.i("task/NewGiantAdRequestTask",
                new Object[] { "clickType: ", clickInfo, ", clickUrl: " + clickThroughInfo });

        jumpModel.mClickThroughInfo = clickThroughInfo;
        // NONE is the baseline, so any case that breaks without matching leaves the ad
        // non-clickable. The raw URL is kept in mClickThroughInfo either way.
        jumpModel.mJumpType = NewGiantAdContract.JumpType.NONE;
        switch (clickInfo) {
            case WEBVIEW:
                if (StringUtils.isEmpty(clickThroughInfo))
                {
                    jumpModel.mJumpType = NewGiantAdContract.JumpType.NONE;
                    break;
                }
                jumpModel.mJumpType = NewGiantAdContract.JumpType.H5;
                jumpModel.mH5Url = clickThroughInfo;
                break;
            case DEFAULT:
                if (StringUtils.isEmpty(clickThroughInfo))
                {
                    jumpModel.mJumpType = NewGiantAdContract.JumpType.NONE;
                    break;
                }
                jumpModel.mJumpType = NewGiantAdContract.JumpType.DEFAULT;
                jumpModel.mH5Url = clickThroughInfo;
                jumpModel.mDefault = clickThroughInfo;
                break;
            case IMAGE:
                if (StringUtils.isEmpty(clickThroughInfo))
                {
                    jumpModel.mJumpType = NewGiantAdContract.JumpType.NONE;
                    break;
                }
                jumpModel.mJumpType = NewGiantAdContract.JumpType.IMAGE;
                jumpModel.mJumpingShowImageUrl = clickThroughInfo;
                break;
            // find() scans anywhere in the string, and each group captures to the end of input.
            // For example, "//plid=77" gives plId "77", and "//albumId=5&tvId=9" gives albumId "5"
            // and tvId "9".
            case VIDEO:
                // "//plid=..." 表示播放列表，"//albumId=...&tvId=..." 表示播放视频

                String playAlbumPattern = "//plid=(.*)"; // [plId]
                Pattern r1 = Pattern.compile(playAlbumPattern);
                Matcher m1 = r1.matcher(clickThroughInfo);
                boolean isAlbum = m1.find();

                // The albumId group is greedy, so if "&tvId=" appears twice, albumId runs up to
                // the last occurrence.
                String playDetailPattern = "//albumId=(.*)&tvId=(.*)"; //[albumId, tvId]
                Pattern r2 = Pattern.compile(playDetailPattern);
                Matcher m2 = r2.matcher(clickThroughInfo);
                boolean isDetail = m2.find();

                // The play-list form is checked first, so a URL matching both patterns becomes
                // PLAY_LIST.
                if (isAlbum) {
                    String playListId = m1.group(1);
                    jumpModel.mPlId = playListId;
                    jumpModel.mJumpType = NewGiantAdContract.JumpType.PLAY_LIST;
                } else if (isDetail) {
                    String albumId = m2.group(1);
                    String tvId = m2.group(2);
                    jumpModel.mAlbumId = albumId;
                    jumpModel.mTvId = tvId;
                    jumpModel.mJumpType = NewGiantAdContract.JumpType.VIDEO_PLAY;
                } else {
                    LogUtils.w("task/NewGiantAdRequestTask",
                            new Object[]{"clickThroughType is ", ClickThroughType.VIDEO, "(play a video in the APP)",
                                    " but the jumping info format is illegal, ", "info : ", clickThroughInfo});
                    jumpModel.mJumpType = NewGiantAdContract.JumpType.NONE;
                }

                break;
            case CAROUSEL_STATION:
                // With carousel turned off, the case ends with jump type NONE from the baseline
                // above.
                if (!Project.getInstance().getControl().isOpenCarousel()) {
                    LogUtils.i("task/NewGiantAdRequestTask", "Dynamic interface , not support carousel, filter carousel ad");
                    break;
                }
                // For example, "//carouselId=3&carouselNo=12&carouselName=News" gives "3", "12"
                // and "News". The last group captures everything after "carouselName=".
                String carouselPattern = "//carouselId=(.*)&carouselNo=(.*)&carouselName=(.*)"; //[carouselId, carouselNo, carouselName]
                Pattern r = Pattern.compile(carouselPattern);
                Matcher m = r.matcher(clickThroughInfo);
                boolean matches = m.find();
                if (matches) {
                    String carouselId = m.group(1);
                    String carouselNo = m.group(2);
                    String carouserName = m.group(3);
                    jumpModel.mCarouselId = carouselId;
                    jumpModel.mCarouselNo = carouselNo;
                    jumpModel.mCarouselName = carouserName;
                    jumpModel.mJumpType = NewGiantAdContract.JumpType.CAROUSEL;
                } else {
                    LogUtils.w("task/NewGiantAdRequestTask",
                            new Object[]{"clickThroughType is ", ClickThroughType.CAROUSEL_STATION,
                                    " but the jumping info format is illegal, info : ", clickThroughInfo});
                    jumpModel.mJumpType = NewGiantAdContract.JumpType.NONE;
                }
                break;
            default:
                LogUtils.w("task/NewGiantAdRequestTask",
                        new Object[]{"can not parse ClickThroughType: ", clickInfo, " value No. is ",
                                Integer.valueOf(clickInfo.value())});
        }
    }

    /**
     * Uses the same cache type (4) as addVideoToCache; a different type would not find the queued
     * download.
     */
    public boolean isVideoCached(String videoUrl)
    {
        AdCacheManager cacheManager = AdCacheProxy.getInstance();
        IAdCacheManager.AdCacheTaskInfo info = new IAdCacheManager.AdCacheTaskInfo();
        info.setUrl(videoUrl);
        info.setAdCacheType(4);

        return cacheManager.isCached(info);
    }

    /**
     * The cache window starts at local midnight of the server's current day and ends at
     * endTimeSeconds, both in seconds. The work runs in the background because it makes a blocking
     * HTTP GET.
     */
    public void addVideoToCache(final String videoUrl, final long endTimeSeconds)
    {
        GalaTask.runBackground(new Runnable()
        {
            @Override
            public void run()
            {
                // The millisecond timestamp is sent as the query for the time request.
                String postData = "t=" + System.currentTimeMillis();
                String url = ServerUrls.getDataServerUrl() + "api/time";
                String result = HttpUtils.sendGet(url, postData);
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // The server answers in seconds and is converted to milliseconds. A missing
                    // field reads as 0 and skips queuing the download.
                    long currentTime = JSONUtils.getLong(jsonObject, "time", 0L);
                    currentTime *= 1000;
                    if (currentTime != 0L) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date(currentTime));
                        // Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND in the
                        // device's default time zone. For example, a server time of 14:25:30
                        // becomes 00:00:00 of the same day. Milliseconds are left as they were and
                        // dropped by the division below.
                        calendar.set(11, 0);
                        calendar.set(12, 0);
                        calendar.set(13, 0);
                        long startTime = calendar.getTime().getTime();
                        startTime /= 1000;
                        LogUtils.i("task/NewGiantAdRequestTask", new Object[]{"addVideoToCache, startTime=", Long.valueOf(startTime), ", endTime=", Long.valueOf(endTimeSeconds)});

                        AdCacheManager cacheManager = AdCacheProxy.getInstance();
                        IAdCacheManager.AdCacheTaskInfo info = new IAdCacheManager.AdCacheTaskInfo();
                        info.setUrl(videoUrl);
                        info.setAdCacheType(4);
                        info.setStartTimeSecond(startTime);
                        info.setEndTimeSecond(endTimeSeconds);
                        cacheManager.addTask(info);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }
}
