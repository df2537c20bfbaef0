package com.norlelor.video.app.epg.ads.preload;

import android.os.SystemClock;
import android.util.Log;

import com.norlelor.video.app.epg.ads.model.StartAdModel;
import com.norlelor.video.app.epg.ads.model.StartUpAdData;
import com.norlelor.video.app.epg.ads.startup.StartScreenAdManager;
import com.norlelor.video.app.epg.giantad.GiantScreenAdManager;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.DomainPrefixUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.Thread8K;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdHelper;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.DevicesInfo;
import com.norvabex.ads.AdsClient;
import com.norvabex.ads.CupidAd;
import com.norvabex.ads.CupidAdSlot;
import com.norvabex.ads.IAdsDataCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runnable that resets the start-up ad state and requests the start-screen ad; every outcome ends
 * in a sticky StartUpAdData post or in a request pingback.
 */
public class StartAdRequestTask implements Runnable {
    private AdsClient adsClient;
    /**
     * Set from SystemClock.elapsedRealtime() when the request begins; all "td" pingback values and
     * time-cost logs are measured from it.
     */
    private long startTimeMs = 0L;

    public StartAdRequestTask() {
        this.adsClient = AdsClientUtils.getInstance();
        LogUtils.i("StartScreen/-ReqTask", new Object[]{"MD5MacAddr: ", DeviceUtils.getMd5FormatMacAddr()});
    }

    @Override
    public void run() {
        // The three managers are reset before the request so that no state from an earlier run is
        // mixed with this result.
        GiantScreenAdManager.getInstance().reset();
        StartScreenAdManager.getInstance().reset();
        NewGiantAdSaver.getInstance().reset();
        requestAd();
    }

    private void requestAd() {
        try {
            LogUtils.i("StartScreen/-ReqTask", new Object[]{"AdsClientVersion: ", AdsClient.getSDKVersion()});
            // elapsedRealtime is monotonic, so a wall-clock change during the request cannot make
            // the measured time negative.
            this.startTimeMs = SystemClock.elapsedRealtime();
            StartScreenAdManager.getInstance().pauseTime = this.startTimeMs;
            Map<String, Object> context = new HashMap<>();
            context.put("playerId", "qc_100001_100145");
            context.put("clientType", "gtv");
            context.put("appId", "1");
            context.put("supportMiniPlayer", Project.getInstance().getBuild().isSupportSmallWindowPlay() ? "1" : "0");
            context.put("supportVideoPlay", NewGiantAdHelper.isSpotLightPlayable() ? "1" : "0");
            if (Project.getInstance().getBuild().needDomainPrefix()) {
                context.put("iptvDomainPrefix", DomainPrefixUtils.getDomainPrefix());
            }

            // SDK status is set even when start-up ads are not supported, so the context is always
            // filled before the branch below.
            this.adsClient.setSdkStatus(context);
            if (FunctionModeTool.get().isSupportStartupAD()) {
                // The map is reused as the request parameters: null on a normal start, or a
                // one-entry map on first start.
                context = null;
                if (DevicesInfo.isFirstStart(AppRuntimeEnv.get().getApplicationContext())) {
                    // On first start the no-ad result is posted at once, so nothing is shown, but
                    // the request is still sent with the firstStartGtvApp flag.
                    Log.i("StartScreen/-ReqTask", "is first load, force onNoAd");
                    postNoAd();

                    context = new HashMap<>();
                    context.put("firstStartGtvApp", "true");
                }
                // The request id is reported through the callback; the result is handled on a new
                // thread rather than on the callback's thread.
                this.adsClient.requestAd(1, context, new IAdsDataCallback() {
                    @Override
                    public void callbackResultId(final int resultId) {
                        LogUtils.i("StartScreen/-ReqTask", new Object[]{"mAdsClient, callbackResultId -> ", Integer.valueOf(resultId)});
                        // Any id is stored, including zero or negative ones, which handleAdResult
                        // treats as no ad.
                        StartScreenAdManager.getInstance().requestCount = resultId;
                        new Thread8K(new Runnable() {
                            @Override
                            public void run() {
                                long spendTime = SystemClock.elapsedRealtime() - StartAdRequestTask.this.startTimeMs;
                                LogUtils.i("StartScreen/-ReqTask", new Object[]{"fetch ad timeCost=", Long.valueOf(spendTime)});
                                // once the start screen has given up waiting, only the timeout is reported
                                if (!StartScreenAdManager.getInstance().ready) {
                                    StartAdRequestTask.this.handleAdResult(resultId, null);
                                } else {
                                    StartAdRequestTask.this.sendRequestPingBack("timeout", spendTime);
                                }
                            }
                        }).start();
                    }
                });
            } else {
                LogUtils.i("StartScreen/-ReqTask", "low memory device not support ad, force onNoAd");
                postNoAd();
            }
        } catch (Exception exception) {
            LogUtils.e("StartScreen/-ReqTask", "requestAd Exception ", exception);
            // Any exception while building or sending the request takes the "error" path, which
            // also posts no-ad.
            handleAdResult(-1, exception);
        }
    }

    /**
     * Success posts nothing here: fillAdData has already posted the ad data. Every failure posts
     * the no-ad value and a request pingback.
     */
    private void handleAdResult(int resultId, Exception exception) {
        if (exception != null) {
            this.adsClient.onRequestMobileServerFailed();
            this.adsClient.sendAdPingBacks();
            long spendTime = SystemClock.elapsedRealtime() - this.startTimeMs;
            LogUtils.i("StartScreen/-ReqTask", "fetch ad, Exception->", exception);
            postNoAd();
            sendRequestPingBack("error", spendTime);
            return;
        }
        long spendTime = SystemClock.elapsedRealtime() - this.startTimeMs;
        // A non-positive id means the server returned no usable result; the SDK is told of the
        // failure before its pending pingbacks are flushed.
        if (resultId <= 0) {
            this.adsClient.onRequestMobileServerFailed();
            this.adsClient.sendAdPingBacks();
            LogUtils.i("StartScreen/-ReqTask", "fetch ad, resultId<=0, no ad");
            postNoAd();
            sendRequestPingBack("0", spendTime);
        } else if (!parseAds(resultId)) {
            postNoAd();
            sendRequestPingBack("0", spendTime);
        }
    }

    /**
     * Only the first slot and its first ad are considered. The ad must have creative type
     * "image_start_screen" and renderType "image" or "video". Any other case, or any exception,
     * returns false so the caller posts no-ad.
     */
    private boolean parseAds(int resultId) {
        long startSpendTime = SystemClock.elapsedRealtime();
        try {
            List<CupidAdSlot> slots = this.adsClient.getSlotSchedules(resultId);
            if (slots == null || slots.size() <= 0) {
                LogUtils.i("StartScreen/-ReqTask", "slots is empty");
                // Pending SDK pingbacks are flushed only when there are no slots; the caller still
                // posts no-ad.
                this.adsClient.sendAdPingBacks();
            } else {
                CupidAdSlot slot = slots.get(0);
                if (slot != null) {
                    List<CupidAd> ads = this.adsClient.getAdSchedules(slot.getSlotId());
                    if (ads == null || ads.size() <= 0) {
                        LogUtils.i("StartScreen/-ReqTask", "ads is empty");
                    } else {
                        CupidAd ad = ads.get(0);
                        if (ad != null) {
                            if ("image_start_screen".equals(ad.getCreativeType())) {
                                Map<String, Object> creativeObj = ad.getCreativeObject();
                                LogUtils.i("StartScreen/-ReqTask", new Object[]{"screenAds: ", creativeObj});
                                if (creativeObj != null) {
                                    Object renderTypeObj = creativeObj.get("renderType");
                                    if (renderTypeObj != null) {
                                        String render = renderTypeObj.toString();
                                        LogUtils.i("StartScreen/-ReqTask", new Object[]{"screen ad render type is ", render});
                                        StartUpAdData startUpAdData = null;
                                        if ("image".equals(render) || "video".equals(render)) {
                                            startUpAdData = new StartUpAdData(render);
                                        }
                                        if (startUpAdData != null) {
                                            return fillAdData(startUpAdData, creativeObj, ad, startSpendTime);
                                        }
                                    } else {
                                        LogUtils.i("StartScreen/-ReqTask", "renderType is null.");
                                    }
                                } else {
                                    LogUtils.i("StartScreen/-ReqTask", "creativeObj is null");
                                }
                            } else {
                                LogUtils.i("StartScreen/-ReqTask", new Object[]{"creative type: ", ad.getCreativeType()});
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LogUtils.e("StartScreen/-ReqTask", "parseAd exception", exception);
        }
        LogUtils.i("StartScreen/-ReqTask", new Object[]{"parse ad timeCost=", Long.valueOf(SystemClock.elapsedRealtime() - startSpendTime)});
        return false;
    }

    /**
     * Returns true only after the data has been posted. An image ad without landScapeUrl or a
     * video ad without dynamicUrl returns false, and the caller then posts no-ad.
     */
    private boolean fillAdData(StartUpAdData data, Map<String, Object> creativeObj, CupidAd ad, long startSpendTime) {
        boolean adPosted = true;
        data.ad = ad;
        data.mAdId = ad.getAdId();
        // The bus receives a copy, so later changes to the SDK's map do not reach the posted data.
        data.creativeObj = copyCreativeObject(creativeObj);
        Object needAdBadgeObj = creativeObj.get("needAdBadge");
        // Flags are matched on their string form, so both Boolean.TRUE and "true" count, and any
        // other value counts as false.
        if (needAdBadgeObj != null && Boolean.TRUE.toString().equals(needAdBadgeObj.toString())) {
            data.mIsNeedAdBadge = true;
        }
        boolean isDelivered = false;
        Object addDeliveryObj = creativeObj.get("addDelivery");
        // When addDelivery is absent, mIsDelivery keeps its default and the NewGiantAdSaver fields
        // are left as reset in run().
        if (addDeliveryObj != null) {
            isDelivered = Boolean.TRUE.toString().equals(addDeliveryObj.toString());
            data.mIsDelivery = isDelivered;
            NewGiantAdSaver.getInstance().adShown = isDelivered;
            NewGiantAdSaver.getInstance().adSource = data.renderType;
        }
        Object isSkippObj = creativeObj.get("isSkippable");
        if (isSkippObj != null) {
            data.mEnableJump = Boolean.TRUE.toString().equals(isSkippObj.toString());
        }
        data.mStartAdModel = buildAdModel(ad);
        if ("image".equals(data.renderType)) {
            Object imgSrcObj = creativeObj.get("landScapeUrl");
            if (imgSrcObj != null) {
                data.mImgUrl = imgSrcObj.toString();
                NewGiantAdSaver.getInstance().adTag = data.mImgUrl;
                Object durationObj = creativeObj.get("duration");
                if (durationObj != null) {
                    // Image ads default to a duration of 3 when the key is missing, and 3 is also
                    // the fallback passed to the parser.
                    data.mAdDuration = StringUtils.parse(durationObj.toString(), 3);
                } else {
                    data.mAdDuration = 3;
                }
                data.mImagePingbackBlock = getImageBlock(data.mStartAdModel);
                LogUtils.i("StartScreen/-ReqTask", new Object[]{"parse ad timeCost=", Long.valueOf(SystemClock.elapsedRealtime() - startSpendTime)});
                ExtendDataBus.getInstance().postStickyValue(data);
                return adPosted;
            }
        } else if ("video".equals(data.renderType)) {
            Object playUrlObj = creativeObj.get("dynamicUrl");
            if (playUrlObj != null) {
                String originUrl = playUrlObj.toString();
                data.mVideoUrl = GetInterfaceTools.getIAdApi().getScreenVideoDownLoadUrl(originUrl);
                Object lastFrameObj = creativeObj.get("lastFrameUrl");
                if (lastFrameObj != null) {
                    data.mLastFrameUrl = lastFrameObj.toString();
                    NewGiantAdSaver.getInstance().adTag = data.mLastFrameUrl;
                }
                Object durationObj = creativeObj.get("duration");
                if (durationObj != null) {
                    // Video ads default to 0, which turns off mIsExecuteStartShow below.
                    data.mAdDuration = StringUtils.parse(durationObj.toString(), 0);
                } else {
                    data.mAdDuration = 0;
                }
                // For example, addDelivery "true" with duration "5" gives true; a missing duration
                // gives false.
                data.mIsExecuteStartShow = data.mIsDelivery && data.mAdDuration > 0;
                Object playTypeObj = creativeObj.get("playType");
                if (playTypeObj != null) {
                    // A playType of "0" means muted playback; with no playType key, mMutePlay
                    // keeps its default.
                    data.mMutePlay = "0".equals(playTypeObj.toString());
                }
                data.mEndValidTime = ad.getOrderItemEndTime();
                data.mVideoPingbackBlock = getVideoBlock(data.mStartAdModel);
                LogUtils.i("StartScreen/-ReqTask", new Object[]{"parse ad timeCost=", Long.valueOf(SystemClock.elapsedRealtime() - startSpendTime)});
                ExtendDataBus.getInstance().postStickyValue(data);
                return adPosted;
            }
        }
        adPosted = false;
        return adPosted;
    }

    private StartAdModel buildAdModel(CupidAd ad) {
        StartAdModel adModel = new StartAdModel();
        adModel.setAdId(ad.getAdId());
        adModel.setAdType("StartScreen");
        GetInterfaceTools.getIAdProcessingUtils().parseAdRawData(ad, adModel);
        return adModel;
    }

    private HashMap<String, Object> copyCreativeObject(Map<String, Object> creativeObject) {
        HashMap<String, Object> creativeObj = new HashMap<>();
        if (creativeObject != null) {
            creativeObj.putAll(creativeObject);
        }
        return creativeObj;
    }

    /**
     * Maps the ad's click type to the pingback block name. "ad_start_vid" is used when the model
     * is null or the type is not listed.
     */
    private String getVideoBlock(StartAdModel adData) {
        String block = "ad_start_vid";
        if (adData != null) {
            switch (adData.getAdClickType()) {
                case H5:
                    block = "ad_start_vid_jump_h5";
                    break;
                case DEFAULT:
                    block = "ad_jump_defalt";
                    break;
                case IMAGE:
                    block = "ad_start_vid_jump_pic";
                    break;
                case VIDEO:
                    block = "ad_start_vid_jump_play";
                    break;
                case CAROUSEL:
                    block = "ad_start_vid_jump_carousel";
                    break;
                case PLAY_LIST:
                    block = "ad_start_vid_jump_plid";
                    break;
            }
            LogUtils.i("StartScreen/-ReqTask", new Object[]{"getVideoBlock: ", block, ", type=", adData.getAdClickType()});
        }
        return block;
    }

    /**
     * Same mapping as getVideoBlock with "pic" names; the fallback is also "ad_start_vid".
     */
    private String getImageBlock(StartAdModel adData) {
        String block = "ad_start_vid";
        if (adData != null) {
            switch (adData.getAdClickType()) {
                case H5:
                    block = "ad_start_pic_jump_h5";
                    break;
                case DEFAULT:
                    block = "ad_jump_defalt";
                    break;
                case IMAGE:
                    block = "ad_start_pic_jump_pic";
                    break;
                case VIDEO:
                    block = "ad_start_pic_jump_play";
                    break;
                case CAROUSEL:
                    block = "ad_start_pic_jump_carousel";
                    break;
                case PLAY_LIST:
                    block = "ad_start_pic_jump_plid";
                    break;
            }
            LogUtils.i("StartScreen/-ReqTask", new Object[]{"getImageBlock: ", block, ", type=", adData.getAdClickType()});
        }
        return block;
    }

    /**
     * An empty render type is the no-ad signal; it matches neither "image" nor "video".
     */
    private void postNoAd() {
        ExtendDataBus.getInstance().postStickyValue(new StartUpAdData(""));
    }

    /**
     * st is the outcome: "timeout", "error" or "0" for no ad. td is the milliseconds since
     * startTimeMs.
     */
    private void sendRequestPingBack(String st, long td) {
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams().add("ri", "ad_startapk").add("st", st).add("td", String.valueOf(td)).add("t", "11").add("ct", "150619_request").add("continue", "0").build());
    }
}
