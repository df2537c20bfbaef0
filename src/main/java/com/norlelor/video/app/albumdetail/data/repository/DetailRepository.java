package com.norlelor.video.app.albumdetail.data.repository;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.config.TvApiConfig;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.request.BaseRequest;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.AuthVideoResult;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.tvapi.tv3.result.VodInfoResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.Action;
import com.norlelor.video.app.albumdetail.data.entry.BannerInfo;
import com.norlelor.video.app.albumdetail.data.entry.ContentbuyInfo;
import com.norlelor.video.app.albumdetail.data.model.BannerInfo2;
import com.norlelor.video.app.albumdetail.data.model.GuideInfo;
import com.norlelor.video.app.albumdetail.data.model.PriceInfo;
import com.norlelor.video.app.albumdetail.data.model.VipInfo2;
import com.norlelor.video.app.albumdetail.data.model.ViewingCardInfo;
import com.norlelor.video.app.albumdetail.data.result.KnowledgeInfo;
import com.norlelor.video.app.albumdetail.data.result.TargetDeliveryInfo;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.a.SingleResult;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;
import com.norlelor.video.lib.share.data.detail.EpgDataResult;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.loader.data.BannerAd;
import com.norlelor.video.lib.share.uikit2.loader.data.BannerAdRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base repository for the album detail page. Each lookup reports through the supplied
 * DataCallback. The methods that use ITVApi pick the call style from the current thread: callAsync
 * when on the main thread, callSync otherwise. Subclasses inherit isMainThread and may override
 * it.
 */
public abstract class DetailRepository implements DetailDataSource {

    private final String logTag = "DetailRepository";
    /**
     * Loads album info for albumId. A failed request reports null, so callers must treat null as
     * "no album".
     */
    @Override
    public void getDetailData(String albumId, DataCallback<AlbumInfo2> callback) {
        // On the main thread the request goes through callAsync. Any other thread uses callSync,
        // so the work happens on the caller's worker thread.
        if(isMainThread()){
            ITVApi.epgInfoApi().callAsync(new IApiCallback<EpgInfoResult>() {
                @Override
                public void onSuccess(EpgInfoResult result) {
                    LogUtils.d(logTag, ">>RDetailDataJob onSuccess");
                    EpgDataResult albumInfo = new EpgDataResult(result.data);
                    // The callback runs only when the wrapped EPG data yields album info; a null
                    // album info is not forwarded.
                    if(albumInfo.getAlbumInfo() != null) {
                        AlbumInfo2 info = albumInfo.getAlbumInfo();
                        callback.onResult(info);
                    }
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                    LogUtils.d("Detail-Init", ">>RDetailDataJob onError", e);
                    // Failure is reported as a null result, the same shape callers see for "no
                    // album".
                    callback.onResult(null);
                }
            }, albumId);
        }else {
            ITVApi.epgInfoApi().callSync(new IApiCallback<EpgInfoResult>() {
                @Override
                public void onSuccess(EpgInfoResult result) {
                    LogUtils.d(logTag, ">>RDetailDataJob onSuccess");
                    EpgDataResult albumInfo = new EpgDataResult(result.data);
                    if(albumInfo.getAlbumInfo() != null) {
                        AlbumInfo2 info = albumInfo.getAlbumInfo();
                        callback.onResult(info);
                    }
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                    LogUtils.d("Detail-Init", ">>RDetailDataJob onError", e);
                    callback.onResult(null);
                }
            },albumId);
        }
    }

    /**
     * Reports the episode total as a string. An empty string means "unknown", both when the
     * response has no data and when the request fails.
     */
    @Override
    public void getVodTotal(String aid, DataCallback<String> callback) {
        if(isMainThread()){
            ITVApi.queryVodInfo().callAsync(new IApiCallback<VodInfoResult>() {
                @Override
                public void onSuccess(VodInfoResult result) {
                    onVodResult(result);
                }

                public void onVodResult(VodInfoResult result) {
                    LogUtils.i("Detail-Init", ">>RVodDataJob onSuccess");
                    // Defaults to "" so a null result or null data still completes the callback
                    // with a non-null value.
                    String total = "";
                    if (null != result && null != result.data) {
                        total = result.data.total;
                        LogUtils.i(logTag, "vod total -> ", result.data.total);
                    }
                    callback.onResult(total);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                    LogUtils.i("Detail-Init", ">>RVodDataJob onError e" + e);
                    callback.onResult("");
                }
            }, aid);
        } else {
            ITVApi.queryVodInfo().callSync(new IApiCallback<VodInfoResult>() {
                @Override
                public void onSuccess(VodInfoResult result) {
                    onVodResult(result);
                }

                public void onVodResult(VodInfoResult result) {
                    LogUtils.i("Detail-Init", ">>RVodDataJob onSuccess");
                    String total = "";
                    if (null != result && null != result.data) {
                        total = result.data.total;
                        LogUtils.i(logTag, "vod total -> ", result.data.total);
                    }
                    callback.onResult(total);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                    LogUtils.i("Detail-Init", ">>RVodDataJob onError e" + e);
                    callback.onResult("");
                }
            }, aid);
        }
    }

    /**
     * Asks whether VIP preview applies to the episode pair. The Boolean passed on is the negation
     * of canPreview(): true means preview is not allowed. A null result and an exception both
     * report false.
     */
    @Override
    public void checkVipPreview(String userId, String eposideId, String episodeId, DataCallback<Boolean> callback) {
        if (isMainThread()) {
            ITVApi.authVipVideoApi().callAsync(new IApiCallback<AuthVideoResult>() {
                @Override
                public void onSuccess(AuthVideoResult result) {
                    onAuthResult(result);
                }

                public void onAuthResult(AuthVideoResult result) {
                    LogUtils.i("Detail-Init", ">>RAuthVipVideoJob onSuccess");
                    if (null == result) {
                        LogUtils.e(logTag, "fetchVip success, null == result");
                        callback.onResult(false);
                    } else {
                        LogUtils.i(logTag, "onSuccess: canPreview = ", result.canPreview()
                                , ", previewEpisodes = "
                                , Arrays.toString(result.getPreviewEpisodes()));
                        // Inverted on purpose. The callback's true means "cannot preview", so
                        // callers must not read it as canPreview.
                        callback.onResult(!result.canPreview());
                    }
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                    LogUtils.i("Detail-Init", ">>RAuthVipVideoJob exception ", e);
                    callback.onResult(false);
                }
            }, eposideId, episodeId, "0", userId);
        } else {
            ITVApi.authVipVideoApi().callSync(new IApiCallback<AuthVideoResult>() {
                @Override
                public void onSuccess(AuthVideoResult result) {
                    onAuthResult(result);
                }

                public void onAuthResult(AuthVideoResult result) {
                    LogUtils.i("Detail-Init", ">>RAuthVipVideoJob onSuccess");
                    if (null == result) {
                        LogUtils.e(logTag, "fetchVip success, null == result");
                        callback.onResult(false);
                    } else {
                        LogUtils.i(logTag, "onSuccess: canPreview = ", result.canPreview()
                                , ", previewEpisodes = "
                                , Arrays.toString(result.getPreviewEpisodes())
                        );
                        callback.onResult(!result.canPreview());
                    }
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                    LogUtils.i("Detail-Init", ">>RAuthVipVideoJob exception ", e);
                    callback.onResult(false);
                }
            }, eposideId, episodeId, "0", userId);
        }
    }

    /**
     * Reports whether the item is in the user's collection. The response body is never inspected.
     * Any successful call means true, and any exception means false.
     */
    @Override
    public void checkCollect(boolean cachedLogin, String userId, String qpid, String tvid, String productTypeId, DataCallback<Boolean> callback) {
        // cachedLogin selects the logged-in API; otherwise the anonymous variant is called with
        // the same arguments, in the API's order: the favourite's kind and key (qpid, tvid), the
        // user, the channel.
        if (cachedLogin) {
            if (isMainThread()) {
                ITVApi.checkCollect().callAsync(new IApiCallback<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        onCollectResult(result);
                    }

                    public void onCollectResult(ApiResult result) {
                        LogUtils.d(logTag, ">>getFav onSuccess");
                        // Success alone is taken as "collected". The ApiResult content is not
                        // checked.
                        callback.onResult(true);
                    }

                    @Override
                    public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                        LogUtils.d(logTag, ">>getFav error,", e);
                        callback.onResult(false);
                    }
                }, qpid, tvid, userId, productTypeId);
            } else {
                ITVApi.checkCollect().callSync(new IApiCallback<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        onCollectResult(result);
                    }

                    public void onCollectResult(ApiResult result) {
                        LogUtils.d(logTag, ">>getFav onSuccess");
                        callback.onResult(true);
                    }

                    @Override
                    public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                        LogUtils.d(logTag, ">>getFav error,", e);
                        callback.onResult(false);
                    }
                }, qpid, tvid, userId, productTypeId);
            }

        } else {
            if (isMainThread()) {
                ITVApi.checkCollectAnonymity().callAsync(new IApiCallback<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        onCollectResult(result);
                    }

                    public void onCollectResult(ApiResult result) {
                        LogUtils.d(logTag, ">>getFav onSuccess");
                        callback.onResult(true);
                    }

                    @Override
                    public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                        LogUtils.d(logTag, ">>getFav error,", e);
                        callback.onResult(false);
                    }
                }, qpid, tvid, userId, productTypeId);
            } else {
                ITVApi.checkCollectAnonymity().callSync(new IApiCallback<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        onCollectResult(result);
                    }

                    public void onCollectResult(ApiResult result) {
                        LogUtils.d(logTag, ">>getFav onSuccess");
                        callback.onResult(true);
                    }

                    @Override
                    public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                        LogUtils.d(logTag, ">>getFav error,", e);
                        callback.onResult(false);
                    }
                }, qpid, tvid, userId, productTypeId);
            }

        }
    }

    /**
     * Fetches the single-episode recommendation list for an album from the data server's recommend
     * endpoint. The path suffix is the caller name.
     */
    @Override
    public void getSingleEpisodeInfo(boolean cachedLogin, String aid, String caller, String cid, DataCallback<SingleResult> callback) {
        // For a cached login, uid carries the account auth cookie and ppuid carries the account
        // UID. Without a login, uid carries the passport id and ppuid stays empty.
        String authCookie;
        String ppuid = "";
        if (cachedLogin) {
            authCookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
            ppuid = GetInterfaceTools.getIGalaAccountManager().getUID();
        } else {
            authCookie = TVApiConfig.get().getPassportId();
        }
        // The VIP state is read at call time, so a login change between calls changes the request.
        String vipType = GetInterfaceTools.getIGalaAccountManager().isVip() ? "4" : "1";

        // Authorization is sent here as a query parameter, not a header.
        HttpFactory.get(ServerUrls.getDataServerUrl() + "api/recommend/" + caller)
                .requestName("singleepisodelist")
                .param("Authorization", ITVApiDataProvider.getInstance().getAuthorization())
                .param("area", "t_swan")
                .param("play_platform", "TV_CLIENT")
                .param("uid", authCookie)
                .param("cid", cid)
                .param("ppuid", ppuid)
                .param("num", "60")
                .param("vipType", vipType)
                .param("album_id", aid)
                .execute(new HttpCallBack<String>() {
                    @Override
                    public void onResponse(String response) {
                        onSingleEpisodeResult(response);
                    }

                    @Override
                    public void onFailure(com.norlelor.tvapi.api.ApiException apiException) {
                        super.onFailure(apiException);
                        LogUtils.i(logTag, "getSingleEpisodeInfo result onError ", apiException);
                        // Failure sets failed=true, keeps the exception, and leaves epgList null,
                        // so callers can tell a failure apart from an empty list.
                        SingleResult singleResult = new SingleResult();
                        singleResult.failed = true;
                        singleResult.exception = apiException;
                        singleResult.epgList = null;
                        callback.onResult(singleResult);
                    }

                    public void onSingleEpisodeResult(String response) {
                        LogUtils.i(logTag, "getSingleEpisodeInfo result success");
                        SingleResult result = new SingleResult();
                        result.failed = false;
                        result.exception = null;

                        // The response is expected to be a JSON object with an "epg" array. Each
                        // element is bound to EPGData in server order.
                        JSONObject object = JSONObject.parseObject(response);
                        JSONArray array = object.getJSONArray("epg");
                        // When "epg" is missing or empty, epgList is never assigned. The result
                        // still reports failed=false.
                        if (array != null && array.size() > 0) {
                            List<EPGData> epgList = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {
                                EPGData epg = JSONObject.toJavaObject(
                                        array.getJSONObject(i),
                                        EPGData.class
                                );
                                epgList.add(epg);
                            }
                            result.epgList = epgList;
                        }
                        callback.onResult(result);
                    }
                });
    }

    /**
     * Loads the guide bubble for position key "001" on the targetActivity endpoint.
     */
    @Override
    public void getTargetedDeliveryInfo(DataCallback<GuideInfo> callback) {
        // Works only off the main thread; on the main thread this method does nothing.
        if (!isMainThread()) {
            HttpFactory.get(ServerUrls.getDataServerUrl() + "api/targetActivity")
                    .requestName("targetdelivery")
                    .param("uid", GetInterfaceTools.getIGalaAccountManager().getUID())
                    .param("deviceId", TvApiConfig.get().getPassportId())
                    .param("positionKey", "001")
                    .param("deviceNo", AppRuntimeEnv.get().getDefaultUserId())
                    .execute(new HttpCallBack<TargetDeliveryInfo>() {
                        @Override
                        public void onResponse(TargetDeliveryInfo response) {
                            onTargetDeliveryResult(response);
                        }

                        @Override
                        public void onFailure(com.norlelor.tvapi.api.ApiException apiException) {
                            super.onFailure(apiException);
                            LogUtils.d(logTag, "getTargetedDeliveryInfo error apiException = ", apiException);
                            callback.onResult(null);
                        }

                        public void onTargetDeliveryResult(TargetDeliveryInfo response) {
                            GuideInfo guideInfo = new GuideInfo();
                            // The map key must match the positionKey parameter sent above.
                            // Changing one requires changing the other.
                            if (response != null && response.data != null && response.data.get("001") != null) {
                                TargetDeliveryInfo.PositionValues positionValue = response.data.get("001");

                                LogUtils.d(logTag, "getTargetedDeliveryInfo positionValue = ", positionValue);
                                guideInfo.guideMsg = positionValue.doc2;
                                // guideTimestamp takes the activity id, not a time value.
                                guideInfo.guideTimestamp = positionValue.activityId;
                                if (positionValue.kv != null) {
                                    // showDay and showTime come from the optional kv map. Without
                                    // it they keep their defaults.
                                    guideInfo.showDay = positionValue.kv.get("bubble_freq");
                                    guideInfo.showTime = positionValue.kv.get("bubble_length");
                                }
                            }

                            LogUtils.d(logTag, "getTargetedDeliveryInfo entity = ", guideInfo);
                            // An empty GuideInfo means the request worked but had no matching
                            // position. A null result means the request failed.
                            callback.onResult(guideInfo);
                        }
                    });
        }
    }

    /**
     * Queries purchase and viewing-card data for an album. Works only off the main thread.
     */
    @Override
    public void getContentBuy(String deviceId,String aid, DataCallback<ViewingCardInfo> callback) {
        if (!isMainThread()) {
            // Unique per call: prefix, millisecond clock, then passport id. For example, clock
            // 1700000000000 and passport id "abc" give "CLIENTAPK1700000000000abc".
            String messageId = "CLIENTAPK" + System.currentTimeMillis() + TVApiConfig.get().getPassportId();
            HttpFactory.get("https://serv.vip.tvportal.example/"
                    + "vip-query/general/supernatant/data.action")
                    .requestName("contentbuy")
                    .param("device_id", TVApiConfig.get().getPassportId())
                    .param("messageId", messageId)
                    .param("P00001", deviceId)
                    .param("aid", aid)
                    .param("platform", "YOUR_PLATFORM_ID")
                    .param("app_type", "tvapp")
                    .param("app_version", Project.getInstance().getBuild().getVersionString())
                    .param("version", "1.0")
                    .param("lang", "zh_CN")
                    .param("platformType", "tv_app")
                    .execute(new HttpCallBack<ContentbuyInfo>() {
                        @Override
                        public void onResponse(ContentbuyInfo response) {
                            onContentBuyResult(response);
                        }

                        @Override
                        public void onFailure(com.norlelor.tvapi.api.ApiException apiException) {
                            super.onFailure(apiException);
                            LogUtils.d(logTag, "getContentBuy onFailure apiException = ", apiException);
                            // Failure yields an empty ViewingCardInfo, never null, so callers can
                            // read its fields directly.
                            callback.onResult(new ViewingCardInfo());
                        }

                        public void onContentBuyResult(ContentbuyInfo response) {
                            ViewingCardInfo viewingCardInfo = new ViewingCardInfo();
                            // Each block is optional. Missing sections leave the matching fields
                            // at their defaults. Prices are turned into strings from the VOD
                            // block.
                            if (response.getData() != null) {
                                if (response.getData().getViewingCardStructureRes() != null) {
                                    viewingCardInfo.supportsViewingCard = response.getData().getViewingCardStructureRes().isViewingCardUsable();
                                }
                                if (response.getData().getVodStructureRes() != null) {
                                    viewingCardInfo.price = String.valueOf(response.getData().getVodStructureRes().getPrice());
                                    viewingCardInfo.costPrice = String.valueOf(response.getData().getVodStructureRes().getCostPrice());
                                }
                            }
                            LogUtils.d(logTag, "getContentBuy success ContentBuyEntity = ", viewingCardInfo);
                            callback.onResult(viewingCardInfo);
                        }
                    });
        }
    }

    /**
     * Looks up the EPG entry for the follow episode and passes on the parsed "data" object. Works
     * only off the main thread, and a failure reports null.
     */
    @Override
    public void followEpisode(String aid, String eid, DataCallback<EPGData> callback) {
        if (!isMainThread()){
            // Unlike the episode list request, Authorization goes in a request header here.
            BaseRequest request = HttpFactory.get(ServerUrls.getDataServerUrl() + "api/followEpisode");
            request.requestName("followEpisode")
                    .header("Authorization", ITVApiDataProvider.getInstance().getAuthorization())
                    .param("episodeId", eid)
                    .param("albumId", aid)
                    .execute(new HttpCallBack<String>() {
                        @Override
                        public void onResponse(String s) {
                            onFollowEpisodeResult(s);
                        }

                        @Override
                        public void onFailure(com.norlelor.tvapi.api.ApiException apiException) {
                            LogUtils.d(logTag, "getFollowEpisodeInfo apiException = ", apiException);
                            callback.onResult(null);
                        }

                        public void onFollowEpisodeResult(String response) {
                            LogUtils.d(logTag, "getFollowEpisodeInfo success response = ", response);

                            JSONObject object = JSON.parseObject(response);
                            // Only the "data" field is bound to EPGData. Other top-level fields
                            // are ignored.
                            EPGData ep = JSON.parseObject(object.getString("data"), EPGData.class);
                            callback.onResult(ep);
                        }
                    });
        }
    }

    /**
     * Fetches the knowledge-payment buy layer for a content id. Unlike most methods here, it runs
     * on any thread.
     */
    @Override
    public void getKnowledgePayment(String deviceId, String contentId, DataCallback<PriceInfo> callback) {
        BaseRequest request = HttpFactory.get("https://api-kpp.tvportal.example/api/v1/qimao/query/content/buyLayer");
        // P00001 is sent only when deviceId is non-empty. Otherwise the request goes out without
        // it.
        if (!StringUtils2.isAllEmpty(new String[]{deviceId})) {
            request.param("P00001", deviceId);
        }
        request.param("contentId", contentId)
                .param("platform", "YOUR_PLATFORM_ID")
                .param("fott", "1")
                .param("ifVersion", "1.0")
                .requestName("api_kpp_buyLayer")
                .execute(new HttpCallBack<KnowledgeInfo>() {
                    @Override
                    public void onResponse(KnowledgeInfo response) {
                        onBuyLayerResult(response);
                    }

                    @Override
                    public void onFailure(com.norlelor.tvapi.api.ApiException apiException) {
                        super.onFailure(apiException);
                        LogUtils.i(logTag, ">>RKnowledgePaymentJob onError");
                        // Failure yields an empty PriceInfo rather than null.
                        PriceInfo priceTipsInfo = new PriceInfo();
                        callback.onResult(priceTipsInfo);
                    }

                    public void onBuyLayerResult(KnowledgeInfo response) {
                        LogUtils.i(logTag, ">>RKnowledgePaymentJob onSuccess");

                        PriceInfo infoKnowledge = new PriceInfo();

                        if (response != null && response.getData() != null) {
                            // successCode, contentName and right are set only when data is
                            // present. Price and rule fields also need the vod block.
                            infoKnowledge.resultCode = response.getResultCode();
                            infoKnowledge.contentName = response.getData().getContentName();
                            infoKnowledge.right = response.getData().getRight();

                            if (response.getData().getVod() != null) {
                                infoKnowledge.originPrice = response.getData().getVod().getOriginPrice();
                                infoKnowledge.realPrice = response.getData().getVod().getRealPrice();

                                List<KnowledgeInfo.DataBean.VodBean.HitRulesBean> hitRulesBeanList =
                                        response.getData().getVod().getHitRules();
                                if (hitRulesBeanList != null) {
                                    // names holds the hit rule names, with the same size and order
                                    // as the list.
                                    String[] names = new String[hitRulesBeanList.size()];
                                    for (int index = 0;index < hitRulesBeanList.size();index++) {
                                        names[index] = hitRulesBeanList.get(index).getRuleName();
                                    }
                                    infoKnowledge.names = names;
                                }

                                List<KnowledgeInfo.DataBean.VodBean.UnhitRulesBean> unhitRulesBeanList =
                                        response.getData().getVod().getUnhitRules();
                                if(unhitRulesBeanList != null){
                                    // urls holds the rule names of the unhit rules, not links. It
                                    // keeps the same size and order as the list.
                                    String[] urls = new String[unhitRulesBeanList.size()];
                                    for (int index = 0;index < unhitRulesBeanList.size();index++) {
                                        urls[index] = unhitRulesBeanList.get(index).getRuleName();
                                    }
                                    infoKnowledge.urls = urls;
                                }
                                infoKnowledge.validity = response.getData().getVod().getValidity();
                            }
                        }
                        callback.onResult(infoKnowledge);
                    }
                });

    }

    /**
     * Loads the interact banner. Only the first data entry and its first cover are used. An empty
     * VipInfo2 is returned on failure or when there is no data, never null.
     */
    @Override
    public void getInteractBanner(String vipInfo, String vpid, String promotionFilterRightsStr, String pid, DataCallback<VipInfo2> callback) {
        HttpFactory.get("https://act.vip.tvportal.example/interact/api/v2/show")
                .param("P00001", vipInfo)
                .param("platform", "YOUR_PLATFORM_ID")
                .param("interfaceCode", "b0478ea5840ef940")
                .param("deviceID", TvApiConfig.get().getPassportId())
                .param("version", Project.getInstance().getBuild().getVersionString())
                .param("lang", "zh_cn")
                .param("app_im", "cn")
                .param("uuid", Project.getInstance().getBuild().getVrsUUID())
                .param("manId", String.valueOf(ITVApiDataProvider.getInstance().getManId()))
                .param("cid", pid)
                .param("vt", promotionFilterRightsStr)
                .requestName("interact_show_v2")
                .param("vid", vpid)
                .execute(new HttpCallBack<BannerInfo>() {
                    @Override
                    public void onResponse(BannerInfo response) {
                        onBannerResult(response);
                    }

                    @Override
                    public void onFailure(com.norlelor.tvapi.api.ApiException apiException) {
                        super.onFailure(apiException);
                        // Logging is gated on the debug flag so release builds skip these calls.
                        if(LogUtils.mIsDebug){
                            LogUtils.d("Detail-Init", ">>RBannerJob onError ", apiException);
                        }
                        callback.onResult(new VipInfo2());
                    }

                    public void onBannerResult(BannerInfo response) {
                        if(LogUtils.mIsDebug){
                            LogUtils.d("Detail-Init", ">>RBannerJob onSuccess ");
                        }

                        VipInfo2 info = new VipInfo2();
                        List<BannerInfo.DataBean> dataBeans = response.getData();
                        if(ListUtils.isEmpty(dataBeans)){
                            // 无数据时返回空的结果
                            callback.onResult(info);
                            return;
                        }

                        // Only the first entry is used; any others are ignored.
                        BannerInfo.DataBean dataBean = dataBeans.get(0);
                        info.interfaceCode = dataBean.getInterfaceCode();
                        BannerInfo.DataBean.InterfaceDataBean interfaceDataBean = dataBean.getInterfaceData();
                        // Each nested level is optional. Fields from a missing level stay at their
                        // VipInfo2 defaults.
                        if (interfaceDataBean != null) {
                            info.respCode = interfaceDataBean.getRespCode();

                            BannerInfo.DataBean.InterfaceDataBean.RespDataBean respDataBean = interfaceDataBean.getRespData();

                            if (respDataBean != null) {
                                List<BannerInfo.DataBean.InterfaceDataBean.RespDataBean.CoversBean> coversBeans = respDataBean.getCovers();
                                String strategyCode = respDataBean.getStrategyCode();
                                int type = respDataBean.getType();
                                int validPeriod = respDataBean.getValidPeriod();

                                info.strategyCode = strategyCode;
                                info.respType = type;
                                info.validPeriod = validPeriod;
                                // Only the first cover is read. A null first cover leaves every
                                // cover field unset even if later covers exist.
                                if (!ListUtils.isEmpty(coversBeans)) {
                                    final BannerInfo.DataBean.InterfaceDataBean.RespDataBean.CoversBean coversBean = coversBeans.get(0);
                                    if (coversBean != null) {
                                        String code = coversBean.getCode();
                                        BannerInfo.DataBean.InterfaceDataBean.RespDataBean.CoversBean.DetailBean detailBean = coversBean.getDetail();
                                        String fc = coversBean.getFc();
                                        String fv = coversBean.getFv();
                                        coversBean.getPingback();

                                        info.coverCode = code;
                                        // fc maps to detailLinkName and fv maps to featureValue.
                                        info.detailLinkName = fc;
                                        info.featureValue = fv;

                                        if (detailBean != null) {
                                            info.detailImgUrl = detailBean.getImgUrl();
                                            BannerInfo.DataBean.InterfaceDataBean.RespDataBean.CoversBean.DetailBean.LinkTypeBean linkTypeBean = detailBean.getLinkType();

                                            if (linkTypeBean != null) {
                                                String autoRenew = linkTypeBean.getAutoRenew();
                                                String type1 = linkTypeBean.getType();
                                                String url = linkTypeBean.getUrl();
                                                String vipProduct = linkTypeBean.getVipProduct();
                                                String vipType = linkTypeBean.getVipType();
                                                info.detailLinkAutoRenew = autoRenew;
                                                info.detailLinkType = type1;
                                                info.detailLinkUrl = url;
                                                info.detailLinkVipProduct = vipProduct;
                                                info.detailLinkVipType = vipType;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        callback.onResult(info);
                    }
                });
    }



    /**
     * Builds a banner from the first ad for this album and tvid. Reports null on the main thread,
     * when no ad JSON comes back, or when parsing yields no ads.
     */
    @Override
    public void getAdBannerInfo(String aid, String tvid, String tagName, DataCallback<BannerInfo2> callback) {
        // The ad fetch is done directly on the calling thread, so main-thread calls are turned
        // away with null.
        if (isMainThread()) {
            LogUtils.i(logTag, ">>getAdBannerInfo in main thread error");
            callback.onResult(null);
            return;
        }
        // The same slot code "633" goes to both fetch and parse. The two must stay equal.
        String adJson = GetInterfaceTools.getIAdApi().fetchAztAd("633", tvid, aid, tagName);
        if (adJson == null) {
            callback.onResult(null);
        } else {
            BannerInfo2 banner = new BannerInfo2();
            // Every ad that fails to parse sends an error pingback through AdsClientUtils.
            List<BannerAd> adList = BannerAdRequest.parseBannerAds(AdsClientUtils.getInstance(), adJson, "633", new BannerAdRequest.AdFailureCallback() {
                @Override
                public void onAdFailed(String montarget, int errorcode) {
                    AdsClientUtils.sendAdErrorPingback(0L, errorcode, montarget);
                }
            }, true);
            // An empty or null list reports null, the same as a missing ad JSON.
            if (adList != null && adList.size() > 0) {
                // 只取第一个
                BannerAd bannerAd = adList.get(0);
                String imageUrl = bannerAd.imageUrl;
                boolean needAdBadge = bannerAd.needAdBadge;

                Action clickAction = BannerAdRequest.buildClickAction(bannerAd);

                banner.imageUrl = imageUrl;
                banner.needAdBadge = needAdBadge;
                banner.action = clickAction;
                banner.bannerAd = bannerAd;
                callback.onResult(banner);
            } else {
                callback.onResult(null);
            }
        }
    }

    /**
     * True only when the current thread is the main looper's thread. Every thread branch in this
     * class depends on it.
     */
    protected boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
