package com.norlelor.video.lib.share.uikit2.loader.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.uikit.model.Base;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.response.ResponseParser;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.pingback.TVServerPingbackUtils;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.loader.PageCallback;
import com.norlelor.video.lib.share.uikit2.model.PageResultModel;
import com.norlelor.video.lib.share.uikit2.utils.UikitModelTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

abstract class PageInfoLoader extends BaseDataLoader {
    private static final String API_PAGE_PREVIEW = "api/page/preview";
    private static final String API_PAGE_RENDER = "api/page/render";
    private static final String API_PAGE_SIZE = "8";
    private static final String LOG_TAG = "PageInfoDataRequest";
    private static final int NONE_ID_CARD_COUNT = 8;
    private int pageLimit = 800;
    private static boolean cardLogEnabled = false;

    public void loadPage(final int pageNo, final LoaderSetting loaderSetting, final int modId, final PageCallback callback) {
        // Requesting the first page starts a new listing, so the cap left by a previous pass is
        // lifted back to 800 before the check below.
        if (pageNo == 1) {
            pageLimit = 800;
        }
        // pageLimit caps paging. It starts at 800 and drops to the last page index the server
        // reports with hasnext false. A request past it fails at once with no network call. For
        // example, if page 3 came back without a next page, asking for page 4 fails until page 1
        // is requested or resetPageLimit runs.
        if (pageNo > pageLimit) {
            callback.onFail();
            return;
        }
        // the configured page API decides between the preview and the render endpoint
        if (SecretManager.getInstance().getStringValue("FETCH_PAGE_API").contains("preview")) {
            fetchPagePreview(pageNo, loaderSetting, callback);
        } else {
            subscribePage(pageNo, loaderSetting, modId, callback);
        }
    }

    protected Observable<PageInfoModel> createPageObservable(final int pageNo, final LoaderSetting loaderSetting, int modId, PageCallback callback) {
        return Observable.create(new ObservableOnSubscribe<PageInfoModel>() {
            public void subscribe(ObservableEmitter<PageInfoModel> emitter) {
                LogUtils.i(PageInfoLoader.LOG_TAG, "request page");
                // Only home builds with the LCH_app_tab feature send these three page IDs to the
                // feature center. Every other page goes through the render API.
                if (Project.getInstance().getBuild().isHomeVersion() && GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("LCH_app_tab")) {
                    if ("sharp_LCH_app_tab".equals(loaderSetting.getPageId()) || "lmix_LCH_app_tab".equals(loaderSetting.getPageId()) || "xunma_LCH_app_tab".equals(loaderSetting.getPageId())) {
                        GetInterfaceTools.getToBFeatureCenter().subscribePageInfo(emitter);
                    } else {
                        PageInfoLoader.this.fetchPageData(pageNo, loaderSetting, emitter);
                    }
                } else {
                    PageInfoLoader.this.fetchPageData(pageNo, loaderSetting, emitter);
                }
            }
        });
    }

    private void fetchPageData(final int pageNo, final LoaderSetting loaderSetting, final ObservableEmitter<PageInfoModel> emitter) {
        // For the render request, the first page is sent with an empty sessionId and later pages
        // send the id stored from earlier responses. A non-empty custom header is sent as
        // biUnifiedRecommend in place of the built user params. recUid carries the auth cookie
        // only for a logged-in account and the default user id otherwise.
        HttpFactory.get(ServerUrls.getDataServerUrl() + API_PAGE_RENDER).requestName("pageinfo")
                .async(false)
                .param("pageId", loaderSetting.getPageId())
                .param("pageNo", String.valueOf(pageNo))
                .param("pageSize", API_PAGE_SIZE)
                .param("u", AppRuntimeEnv.get().getDefaultUserId())
                .param("pu", GetInterfaceTools.getIGalaAccountManager().getUID())
                .param("local", buildWindowParams(loaderSetting).toJSONString())
                .param("deviceId", TVApiConfig.get().getPassportId())
                .param("area", "HOME_PAGE")
                .param("playPlatform", "TV_GALA")
                .param("drmEnabled", String.valueOf(ITVApiDataProvider.getInstance().getDrmEnableFlag()))
                .param("cardRelationId", String.valueOf(loaderSetting.getTimestamp()))
                .param("dataPos", "0")
                .param("dataNum", "60")
                .param("recPlayPlatform", "TV_IQIYI")
                .param("recSrc", Project.getInstance().getBuild().getPlatformCode())
                .param("recEntitySource", "ppc")
                .param("recPayType", "7")
                .param("recCid", loaderSetting.getSourceId())
                .param("recUid", GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext()) ? GetInterfaceTools.getIGalaAccountManager().getAuthCookie() : AppRuntimeEnv.get().getDefaultUserId())
                .param("recPpuid", GetInterfaceTools.getIGalaAccountManager().getUID())
                .param("recLocationMode", "cn")
                .param("recZebraQipuId", loaderSetting.getRecZebraVideoId())
                .param("recBeeQipuId", loaderSetting.getRecBeeVideoId())
                .param("personQipuId", loaderSetting.getCardId())
                .param("episodeQipuId", loaderSetting.getEpisodeVideoId())
                .param("collectionQipuId", loaderSetting.getCollectionQipuId())
                .param("ipRecommend", loaderSetting.getChannelName())
                .param("cubeRecommend", loaderSetting.getPageParams())
                .param("sessionId", pageNo == 1 ? "" : getExtraQuery())
                .param("vipType", getVipFlag())
                .param("tclp", loaderSetting.getRequestTag())
                .param("episodeList", loaderSetting.getSessionId())
                .param("biVideoRelatedRecommend", loaderSetting.getSortOrder())
                .param("recTrailerAlbumId", loaderSetting.getCookie())
                .param("starRecommend", loaderSetting.getLanguage())
                .param("membershipBenefits", loaderSetting.getRegion())
                .param("tabType", String.valueOf(loaderSetting.getCardType()))
                .param("passportRecordRecommend", buildAuthParams())
                .param("suikeTagVideo", loaderSetting.getExtraInfo())
                .param("episodeVideo", loaderSetting.getTag())
                .param("biUnifiedRecommend", !TextUtils.isEmpty(loaderSetting.getCustomHeader()) ? loaderSetting.getCustomHeader() : buildUserParams(loaderSetting, pageNo == 1).toJSONString())
                .param("channelGuessLike", buildGuessLikeParams())
                .execute(new HttpCallBack<HttpResponse>() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        LogUtils.i(PageInfoLoader.LOG_TAG, "Fetch page data success, pageNo=", Integer.valueOf(pageNo), " ,pageId=", loaderSetting.getPageId());
                        String url = response.getUrl();
                        String content = response.getContent();
                        PageInfoModel pageInfoModel = null;
                        if (StringUtils.isEmpty(content)) {
                            String msg = "Fetch page data failed, pageNo=" + pageNo;
                            LogUtils.e(PageInfoLoader.LOG_TAG, msg);
                            TVServerPingbackUtils.sendErrorPingbackWithDetail("201", msg, new ApiException(200, "", url, new Exception(msg)));
                            // The subscriber's onError sends no pingback for a bare Throwable, and
                            // this failure is already reported just above.
                            emitter.onError(new Throwable());
                            return;
                        }
                        String errorDetails = "";
                        try {
                            JSONObject originalJson = JSON.parseObject(content);
                            ResponseParser.ApiResponse apiResponse = ResponseParser.parse(originalJson);
                            if (ResponseParser.isSuccess(apiResponse)) {
                                PageResultModel pageModel = originalJson.toJavaObject(PageResultModel.class);
                                if (pageModel != null) {
                                    pageInfoModel = pageModel.getData();
                                }
                            } else {
                                TVServerPingbackUtils.sendErrorPingback("201", new ApiException(200, apiResponse.code, url, new Exception(apiResponse.msg)));
                            }
                            LogUtils.i(PageInfoLoader.LOG_TAG, "parse java object success.");
                            // A response that fails ResponseParser's success check leaves
                            // pageInfoModel null, so it ends here as an error after the pingback
                            // sent above.
                            if (pageInfoModel == null) {
                                errorDetails = "page is null";
                                // onError terminates the emitter, so the following onComplete
                                // reaches no observer.
                                emitter.onError(new Throwable());
                                emitter.onComplete();
                            } else {
                                // A page with no cards is still emitted to the subscriber. It is
                                // only reported through an error pingback.
                                if (ListUtils.isEmpty(pageInfoModel.getCards())) {
                                    errorDetails = "cardlist is null";
                                }
                                emitter.onNext(pageInfoModel);
                                emitter.onComplete();
                            }
                            if (!StringUtils.isEmpty(errorDetails)) {
                                TVServerPingbackUtils.sendErrorPingbackWithDetail("201", errorDetails, new ApiException(200, apiResponse.code, url, new Exception(errorDetails)));
                            }
                        } catch (JSONException e) {
                            TVServerPingbackUtils.sendErrorPingbackWithDetail("201", "", new ApiException(200, "", url, e));
                            emitter.onError(e);
                            emitter.onComplete();
                        }
                    }

                    public void onFailure(com.norlelor.tvapi.api.ApiException e) {
                        super.onFailure(e);
                        TVServerPingbackUtils.sendApiErrorPingback("201", e);
                        // When no cause is attached, a Throwable is built from the exception text,
                        // so onError never receives null.
                        Throwable throwable = e.getThrowable() == null ? new Throwable(e.toString()) : e.getThrowable();
                        emitter.onError(throwable);
                    }
                });
    }

    private void subscribePage(final int pageNo, final LoaderSetting loaderSetting, int modId, final PageCallback callback) {
        loadPageObservable(pageNo, loaderSetting, modId, callback).subscribe(new Observer<PageInfoModel>() {
            public void onSubscribe(Disposable d) {
                LogUtils.i(PageInfoLoader.LOG_TAG, "onSubscribe()");
            }

            public void onNext(PageInfoModel pageInfoModel) {
                LogUtils.i(PageInfoLoader.LOG_TAG, "onNext()");
                UikitModelTransformer.transformPage(pageInfoModel);
                if (pageInfoModel == null || pageInfoModel.getBase() == null) {
                    callback.onFail();
                    return;
                }
                // When the server says there is no next page, its page index becomes the last page
                // that requestPage will still fetch.
                if (!pageInfoModel.getBase().getHasnext()) {
                    pageLimit = pageInfoModel.getBase().getPage_index();
                }
                // The session id is stored for the next request only when this page has cards and
                // is not the first page of a home launch. Otherwise the earlier value is kept.
                if (!(ListUtils.isEmpty(pageInfoModel.getCards()) || (loaderSetting.isHomeLaunch() && pageNo == 1))) {
                    PageInfoLoader.this.setExtraQuery(pageInfoModel.getBase().getSessionId());
                }
                // Unless auto retry is set, theme and style suffix are cleared before the page
                // reaches the callback.
                if (!loaderSetting.isAutoRetry()) {
                    pageInfoModel.getBase().setTheme("");
                    pageInfoModel.getBase().setStyle_suffix("");
                }
                if (PageInfoLoader.cardLogEnabled) {
                    PageInfoLoader.this.logCardIds(pageInfoModel);
                }
                // The callback gets the page before the A/B strategies below change the pingback
                // parameters.
                callback.onSuccess(pageInfoModel);
                PageInfoLoader.this.applyAbTestStrategy(pageInfoModel.getBase().recStrategy, pageNo);
                PageInfoLoader.this.applyAbTestStrategy(pageInfoModel.getBase().biFeedStrategy, pageNo);
                PageInfoLoader.this.applyAbTestStrategy(pageInfoModel.getBase().biPosterStrategy, pageNo);
                PageInfoLoader.this.applyAbTestStrategy(pageInfoModel.getBase().biTab6TplStrategy, pageNo);
                PageInfoLoader.this.applyAbTestStrategy(pageInfoModel.getBase().biRecBeeStrategy, pageNo);
                PageInfoLoader.this.applyAbTestStrategy(pageInfoModel.getBase().pageInfinity, pageNo);
                if (!ListUtils.isEmpty(pageInfoModel.getBase().resABTestResult)) {
                    for (Base.RecStrategy abTestStrategy : pageInfoModel.getBase().resABTestResult) {
                        PageInfoLoader.this.applyAbTestStrategy(abTestStrategy, pageNo);
                    }
                }
            }

            public void onError(Throwable e) {
                LogUtils.e(PageInfoLoader.LOG_TAG, "onError()", e);
                e.printStackTrace();
                // Bare Throwables and JSONExceptions are skipped here because fetchPageData sends
                // a pingback for those before emitting them.
                if ((e instanceof Exception) && !(e instanceof JSONException)) {
                    TVServerPingbackUtils.sendErrorPingbackWithDetail("201", "", new ApiException(200, "", "", (Exception) e));
                }
                callback.onFail();
            }

            public void onComplete() {
                LogUtils.i(PageInfoLoader.LOG_TAG, "onComplete()");
            }
        });
    }

    private void logCardIds(PageInfoModel pageInfoModel) {
        // At most the first NONE_ID_CARD_COUNT (8) cards are logged, and each is read as a
        // CardInfoModel.
        for (int i = 0; i < pageInfoModel.getCards().size() && i < NONE_ID_CARD_COUNT; i++) {
            LogUtils.i(LOG_TAG, "index is = " + i);
            LogUtils.i(LOG_TAG, "card id is = " + ((CardInfoModel) pageInfoModel.getCards().get(i)).getId());
        }
    }

    /**
     * Lifts the page cap back to 800 so pages past a previously reported last page can be
     * requested again.
     */
    public void resetPageLimit() {
        pageLimit = 800;
    }

    /**
     * Strategies missing a bucket or a type are skipped. Each remaining one stores type to bucket
     * in the shared pingback parameters and re-initializes PingBack, so a later strategy with the
     * same type overwrites the earlier bucket.
     */
    private void applyAbTestStrategy(Base.RecStrategy data, int pageIndex) {
        if (data != null && !StringUtils.isEmpty(data.bucket) && !StringUtils.isEmpty(data.type)) {
            LogUtils.i(LOG_TAG, "formatAbtest, pageid = " + pageIndex + ", bucket = " + data.bucket + ", type = " + data.type);
            PingBack.InitParams builder = PingBack.getInstance().getPingbackInitParams();
            builder.abTestParams.put(data.type, data.bucket);
            PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), builder);
        }
    }

    private void fetchPagePreview(final int pageNo, final LoaderSetting loaderSetting, final PageCallback callback) {
        // This request uses the same parameters as the render request plus device and build
        // fields, but sessionId is always the stored value, even for page 1.
        HttpFactory.get(ServerUrls.getDataServerUrl() + API_PAGE_PREVIEW)
                .async(false)
                .requestName("pageinfo_preview")
                .param("pageId", loaderSetting.getPageId())
                .param("pageNo", String.valueOf(pageNo))
                .param("pageSize", API_PAGE_SIZE)
                .param("u", AppRuntimeEnv.get().getDefaultUserId())
                .param("pu", GetInterfaceTools.getIGalaAccountManager().getUID())
                .param("local", buildWindowParams(loaderSetting).toJSONString())
                .param("deviceId", TVApiConfig.get().getPassportId())
                .param("area", "HOME_PAGE")
                .param("playPlatform", "TV_GALA")
                .param("drmEnabled", String.valueOf(ITVApiDataProvider.getInstance().getDrmEnableFlag()))
                .param("cardRelationId", String.valueOf(loaderSetting.getTimestamp()))
                .param("dataPos", "0")
                .param("dataNum", "60")
                .param("recPlayPlatform", "TV_IQIYI")
                .param("recSrc", Project.getInstance().getBuild().getPlatformCode())
                .param("recEntitySource", "ppc")
                .param("recPayType", "7")
                .param("recCid", loaderSetting.getSourceId())
                .param("recUid", GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext()) ? GetInterfaceTools.getIGalaAccountManager().getAuthCookie() : AppRuntimeEnv.get().getDefaultUserId())
                .param("recPpuid", GetInterfaceTools.getIGalaAccountManager().getUID())
                .param("recLocationMode", "cn")
                .param("recZebraQipuId", loaderSetting.getRecZebraVideoId())
                .param("recBeeQipuId", loaderSetting.getRecBeeVideoId())
                .param("personQipuId", loaderSetting.getCardId())
                .param("episodeQipuId", loaderSetting.getEpisodeVideoId())
                .param("collectionQipuId", loaderSetting.getCollectionQipuId())
                .param("ip", DeviceUtils.getIpAddress())
                .param("clientVersion", Project.getInstance().getBuild().getVersionString())
                .param("uuid", Project.getInstance().getBuild().getVrsUUID())
                .param("modId", String.valueOf(ITVApiDataProvider.getInstance().getSubManId()))
                .param("siteId", "1")
                .param("branchId", SecretManager.getInstance().getStringValue("pageinfo_branchId"))
                .param("ipRecommend", loaderSetting.getChannelName())
                .param("cubeRecommend", loaderSetting.getPageParams()).
                param("sessionId", getExtraQuery())
                .param("vipType", getVipFlag())
                .param("tclp", loaderSetting.getRequestTag())
                .param("episodeList", loaderSetting.getSessionId())
                .param("biVideoRelatedRecommend", loaderSetting.getSortOrder())
                .param("recTrailerAlbumId", loaderSetting.getCookie())
                .param("starRecommend", loaderSetting.getLanguage())
                .param("membershipBenefits", loaderSetting.getRegion())
                .param("tabType", String.valueOf(loaderSetting.getCardType()))
                .param("passportRecordRecommend", buildAuthParams())
                .param("suikeTagVideo", loaderSetting.getExtraInfo())
                .param("channelGuessLike", buildGuessLikeParams()).param("episodeVideo", loaderSetting.getTag())
                .param("biUnifiedRecommend", !TextUtils.isEmpty(loaderSetting.getCustomHeader()) ? loaderSetting.getCustomHeader() : buildUserParams(loaderSetting, pageNo == 1).toJSONString())
                .execute(new HttpCallBack<String>() {
                    @Override
                    public void onResponse(String json) {
                        // The preview path sends no error pingbacks. An empty body, a parse
                        // failure, a null page or a null base all go straight to callback.onFail.
                        if (!StringUtils.isEmpty(json)) {
                            try {
                                PageResultModel pageResultModel = JSON.parseObject(json, PageResultModel.class);
                                PageInfoModel pageInfoModel = pageResultModel != null ? pageResultModel.getData() : null;
                                LogUtils.i(PageInfoLoader.LOG_TAG, "parse java object success.");
                                if (pageInfoModel == null) {
                                    callback.onFail();
                                    return;
                                }
                                // transformPage runs before the base check, so the check sees the
                                // transformed model.
                                UikitModelTransformer.transformPage(pageInfoModel);
                                if (pageInfoModel.getBase() == null) {
                                    callback.onFail();
                                    return;
                                }
                                if (!pageInfoModel.getBase().getHasnext()) {
                                    PageInfoLoader.this.pageLimit = pageInfoModel.getBase().getPage_index();
                                }
                                if (!(ListUtils.isEmpty(pageInfoModel.getCards()) || (loaderSetting.isHomeLaunch() && pageNo == 1))) {
                                    PageInfoLoader.this.setExtraQuery(pageInfoModel.getBase().getSessionId());
                                }
                                if (!loaderSetting.isAutoRetry()) {
                                    pageInfoModel.getBase().setTheme("");
                                    pageInfoModel.getBase().setStyle_suffix("");
                                }
                                callback.onSuccess(pageInfoModel);
                                PageInfoLoader.this.applyAbTestStrategy(pageInfoModel.getBase().recStrategy, pageNo);
                                PageInfoLoader.this.applyAbTestStrategy(pageInfoModel.getBase().biFeedStrategy, pageNo);
                                PageInfoLoader.this.applyAbTestStrategy(pageInfoModel.getBase().biPosterStrategy, pageNo);
                                PageInfoLoader.this.applyAbTestStrategy(pageInfoModel.getBase().biTab6TplStrategy, pageNo);
                                PageInfoLoader.this.applyAbTestStrategy(pageInfoModel.getBase().biRecBeeStrategy, pageNo);
                                PageInfoLoader.this.applyAbTestStrategy(pageInfoModel.getBase().pageInfinity, pageNo);
                                if (!ListUtils.isEmpty(pageInfoModel.getBase().resABTestResult)) {
                                    for (Base.RecStrategy data : pageInfoModel.getBase().resABTestResult) {
                                        PageInfoLoader.this.applyAbTestStrategy(data, pageNo);
                                    }
                                }
                            } catch (JSONException e) {
                                callback.onFail();
                            }
                        } else {
                            callback.onFail();
                        }
                    }

                    public void onFailure(com.norlelor.tvapi.api.ApiException e) {
                        super.onFailure(e);
                        callback.onFail();
                    }
                });
    }

    /**
     * Supplies the Observable that subscribePage listens to, given the page number, setting,
     * module id and callback in the same order as requestPage.
     */
    protected abstract Observable<PageInfoModel> loadPageObservable(int pageNo, LoaderSetting loaderSetting, int modId, PageCallback pageCallback);
}
