package com.norlelor.tvapi.tv3;

import com.norlelor.tvapi.tv3.api.ABTestApi;
import com.norlelor.tvapi.tv3.api.DeleteHistoryAnonymApi;
import com.norlelor.tvapi.tv3.api.DeleteHistoryApi;
import com.norlelor.tvapi.tv3.api.EpgInfoApi;
import com.norlelor.tvapi.tv3.api.EpgUpdatesApi;
import com.norlelor.tvapi.tv3.api.EpisodeListApi;
import com.norlelor.tvapi.tv3.api.EpisodeVideoApi;
import com.norlelor.tvapi.tv3.api.F4VApi;
import com.norlelor.tvapi.tv3.api.FeedbackStateApi;
import com.norlelor.tvapi.tv3.api.FuncsApi;
import com.norlelor.tvapi.tv3.api.GenerateOptApi;
import com.norlelor.tvapi.tv3.api.GetGiftApi;
import com.norlelor.tvapi.tv3.api.HistoryListApi;
import com.norlelor.tvapi.tv3.api.HostUpgradeRequest;
import com.norlelor.tvapi.tv3.api.HotWordsApi;
import com.norlelor.tvapi.tv3.api.ImgDocsApi;
import com.norlelor.tvapi.tv3.api.TvLoginApi;
import com.norlelor.tvapi.tv3.api.LogoutApi;
import com.norlelor.tvapi.tv3.api.LotteryDrawApi;
import com.norlelor.tvapi.tv3.api.LotteryInitApi;
import com.norlelor.tvapi.tv3.api.MarketLayerApi;
import com.norlelor.tvapi.tv3.api.MergeCollectsApi;
import com.norlelor.tvapi.tv3.api.MergeHistoryApi;
import com.norlelor.tvapi.tv3.api.ModuleUpdateApi;
import com.norlelor.tvapi.tv3.api.MultipleSubjectApi;
import com.norlelor.tvapi.tv3.api.NewDeviceApi;
import com.norlelor.tvapi.tv3.api.OpenIdLoginApi;
import com.norlelor.tvapi.tv3.api.AccessTokenLoginApi;
import com.norlelor.tvapi.tv3.api.PageInfoApi;
import com.norlelor.tvapi.tv3.api.PageInfoDetailApi;
import com.norlelor.tvapi.tv3.api.PayActionApi;
import com.norlelor.tvapi.tv3.api.PlayCheckApi;
import com.norlelor.tvapi.tv3.api.PlayListApi;
import com.norlelor.tvapi.tv3.api.PluginUpdateRequest;
import com.norlelor.tvapi.tv3.api.PointLoginInfoApi;
import com.norlelor.tvapi.tv3.api.PointNoLoginInfoApi;
import com.norlelor.tvapi.tv3.api.PointScoreAddLoginApi;
import com.norlelor.tvapi.tv3.api.PointScoreAddNoLoginApi;
import com.norlelor.tvapi.tv3.api.PointTaskCompleteApi;
import com.norlelor.tvapi.tv3.api.PointTaskListApi;
import com.norlelor.tvapi.tv3.api.QueryStateApi;
import com.norlelor.tvapi.tv3.api.QueryVodInfoApi;
import com.norlelor.tvapi.tv3.api.RecMessageApi;
import com.norlelor.tvapi.tv3.api.RecommendApi;
import com.norlelor.tvapi.tv3.api.RefreshTimeApi;
import com.norlelor.tvapi.tv3.api.RegisterBodyBuilder;
import com.norlelor.tvapi.tv3.api.CellphoneRegApi;
import com.norlelor.tvapi.tv3.api.RelationCardApi;
import com.norlelor.tvapi.tv3.api.RenewCookieApi;
import com.norlelor.tvapi.tv3.api.ResGroupApi;
import com.norlelor.tvapi.tv3.api.ResourceApi;
import com.norlelor.tvapi.tv3.api.SearchApi;
import com.norlelor.tvapi.tv3.api.ControllableSearchApi;
import com.norlelor.tvapi.tv3.api.SearchCouponsApi;
import com.norlelor.tvapi.tv3.api.ActivityDetailApi;
import com.norlelor.tvapi.tv3.api.SearchIntentApi;
import com.norlelor.tvapi.tv3.api.SecureCheckVipApi;
import com.norlelor.tvapi.tv3.api.SendPhoneCodeApi;
import com.norlelor.tvapi.tv3.api.SetPwdApi;
import com.norlelor.tvapi.tv3.api.SignApi;
import com.norlelor.tvapi.tv3.api.StarInfoApi;
import com.norlelor.tvapi.tv3.api.StarVideosApi;
import com.norlelor.tvapi.tv3.api.SubscribeApi;
import com.norlelor.tvapi.tv3.api.SubscribeListApi;
import com.norlelor.tvapi.tv3.api.SubscribeOnlineApi;
import com.norlelor.tvapi.tv3.api.SubscribeStateApi;
import com.norlelor.tvapi.tv3.api.SuggestApi;
import com.norlelor.tvapi.tv3.api.TV40AlbumInfoApi;
import com.norlelor.tvapi.tv3.api.TV40AlbumListApi;
import com.norlelor.tvapi.tv3.api.TV40CurrLiveListApi;
import com.norlelor.tvapi.tv3.api.TV40KeyboardApi;
import com.norlelor.tvapi.tv3.api.TV40LiveChnListApi;
import com.norlelor.tvapi.tv3.api.TV40RegisterApi;
import com.norlelor.tvapi.tv3.api.TV40ThemeListApi;
import com.norlelor.tvapi.tv3.api.TVLoginTokenApi;
import com.norlelor.tvapi.tv3.api.TVShowActVipApi;
import com.norlelor.tvapi.tv3.api.TabInfoApi;
import com.norlelor.tvapi.tv3.api.ThirdPartyLoginApi;
import com.norlelor.tvapi.tv3.api.TimeApi;
import com.norlelor.tvapi.tv3.api.TinyUrlApi;
import com.norlelor.tvapi.tv3.api.UnsubscribeApi;
import com.norlelor.tvapi.tv3.api.AlbumListApi;
import com.norlelor.tvapi.tv3.api.UploadCollectAnonymityApi;
import com.norlelor.tvapi.tv3.api.UploadCollectApi;
import com.norlelor.tvapi.tv3.api.UploadHistoryAnonymApi;
import com.norlelor.tvapi.tv3.api.UploadHistoryApi;
import com.norlelor.tvapi.tv3.api.UserInfoApi;
import com.norlelor.tvapi.tv3.api.UserRelateDeviceApi;
import com.norlelor.tvapi.tv3.api.VipUserApi;
import com.norlelor.tvapi.tv3.api.VipUserTypesApi;
import com.norlelor.tvapi.tv3.api.YinHeAuthApi;
import com.norlelor.tvapi.tv3.api.BindQRCodeDeviceIdApi;
import com.norlelor.tvapi.tv3.api.BuyProductByCodeApi;
import com.norlelor.tvapi.tv3.api.CKActionApi;
import com.norlelor.tvapi.tv3.api.CKLiveApi;
import com.norlelor.tvapi.tv3.api.CancelCollectAnonymityApi;
import com.norlelor.tvapi.tv3.api.CancelCollectApi;
import com.norlelor.tvapi.tv3.api.CheckAccountApi;
import com.norlelor.tvapi.tv3.api.CheckAccountVipApi;
import com.norlelor.tvapi.tv3.api.CheckBindWeChatDeviceIdApi;
import com.norlelor.tvapi.tv3.api.CheckBindWeChatIdApi;
import com.norlelor.tvapi.tv3.api.CheckCollectAnonymityApi;
import com.norlelor.tvapi.tv3.api.CheckCollectApi;
import com.norlelor.tvapi.tv3.api.CheckTokenLoginApi;
import com.norlelor.tvapi.tv3.api.ChildrenModeApi;
import com.norlelor.tvapi.tv3.api.ChnListApi;
import com.norlelor.tvapi.tv3.api.ClearCollectAnonymityApi;
import com.norlelor.tvapi.tv3.api.ClearCollectApi;
import com.norlelor.tvapi.tv3.api.ClearHistoryAnonymApi;
import com.norlelor.tvapi.tv3.api.ClearHistoryApi;
import com.norlelor.tvapi.tv3.api.CollectListAnonymityApi;
import com.norlelor.tvapi.tv3.api.CollectListApi;
import com.norlelor.tvapi.tv3.api.ConfsRequest;
import com.norlelor.tvapi.tv3.result.ABTestResult;
import com.norlelor.tvapi.tv3.result.ActivationCodeInfoResult;
import com.norlelor.tvapi.tv3.result.ActivityDetailResult;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.ApiResultAuthCookie;
import com.norlelor.tvapi.tv3.result.ApiResultAuthCookiePhoneCode;
import com.norlelor.tvapi.tv3.result.ApiResultData;
import com.norlelor.tvapi.tv3.result.ApiResultImgDocs;
import com.norlelor.tvapi.tv3.result.AuthVideoResult;
import com.norlelor.tvapi.tv3.result.BannerShowResult;
import com.norlelor.tvapi.tv3.result.CheckAccountVipResult;
import com.norlelor.tvapi.tv3.result.CheckBindWeChatIdResult;
import com.norlelor.tvapi.tv3.result.ChildrenModeResult;
import com.norlelor.tvapi.tv3.result.ChnListResult;
import com.norlelor.tvapi.tv3.result.CollectListResult;
import com.norlelor.tvapi.tv3.result.ConfsResult;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.tvapi.tv3.result.EpgUpdatesResult;
import com.norlelor.tvapi.tv3.result.EpisodeListResult;
import com.norlelor.tvapi.tv3.result.F4vResult;
import com.norlelor.tvapi.tv3.result.FuncsResult;
import com.norlelor.tvapi.tv3.result.GenerateOptResult;
import com.norlelor.tvapi.tv3.result.HistoryListResult;
import com.norlelor.tvapi.tv3.result.HostUpgradeResult;
import com.norlelor.tvapi.tv3.result.HotWordsResult;
import com.norlelor.tvapi.tv3.result.Let2kbResult;
import com.norlelor.tvapi.tv3.result.LotteryDrawResult;
import com.norlelor.tvapi.tv3.result.LotteryInitResult;
import com.norlelor.tvapi.tv3.result.ModuleUpdateResult;
import com.norlelor.tvapi.tv3.result.MultipleSubjectResult;
import com.norlelor.tvapi.tv3.result.NewDeviceResult;
import com.norlelor.tvapi.tv3.result.PageInfoResult;
import com.norlelor.tvapi.tv3.result.PartnerLoginResult;
import com.norlelor.tvapi.tv3.result.PayActionResult;
import com.norlelor.tvapi.tv3.result.PlayListResult;
import com.norlelor.tvapi.tv3.result.PluginUpdateResult;
import com.norlelor.tvapi.tv3.result.PointLoginInfoResult;
import com.norlelor.tvapi.tv3.result.PointNoLoginInfoResult;
import com.norlelor.tvapi.tv3.result.PointScoreAddLoginResult;
import com.norlelor.tvapi.tv3.result.PointScoreAddNoLoginResult;
import com.norlelor.tvapi.tv3.result.PointTaskCompleteResult;
import com.norlelor.tvapi.tv3.result.PointTaskListResult;
import com.norlelor.tvapi.tv3.result.QuickLoginResult;
import com.norlelor.tvapi.tv3.result.RecMessageResult;
import com.norlelor.tvapi.tv3.result.RecommendResult;
import com.norlelor.tvapi.tv3.result.RefreshTimeResult;
import com.norlelor.tvapi.tv3.result.RegisterResult;
import com.norlelor.tvapi.tv3.result.ResGroupResult;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.tv3.result.SearchCouponsResult;
import com.norlelor.tvapi.tv3.result.SecureCheckVipResult;
import com.norlelor.tvapi.tv3.result.SignResult;
import com.norlelor.tvapi.tv3.result.StarInfoResult;
import com.norlelor.tvapi.tv3.result.SubScribeListResult;
import com.norlelor.tvapi.tv3.result.SubcribeResult;
import com.norlelor.tvapi.tv3.result.SubscribeStateResult;
import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.tvapi.tv3.result.TV40AlbumInfoResult;
import com.norlelor.tvapi.tv3.result.TV40AlbumListResult;
import com.norlelor.tvapi.tv3.result.TV40DeviceCheckResult;
import com.norlelor.tvapi.tv3.result.TVChannelListCarouselResult;
import com.norlelor.tvapi.tv3.result.TVNextProgramListCarouselResult;
import com.norlelor.tvapi.tv3.result.TabInfoResult;
import com.norlelor.tvapi.tv3.result.ThemeListResult;
import com.norlelor.tvapi.tv3.result.TimeResult;
import com.norlelor.tvapi.tv3.result.TinyUrlResult;
import com.norlelor.tvapi.tv3.result.UserInfoResult;
import com.norlelor.tvapi.tv3.result.VipUserResult;
import com.norlelor.tvapi.tv3.result.VodInfoResult;

/**
 * Holds one shared request object per endpoint. Every field is built once while the class
 * initializes, and every getter returns that same instance. Any state an instance keeps is
 * therefore seen by every caller on every thread. The JVM publishes static final fields set during
 * class initialization to all threads, so a getter never returns null once the class is usable. If
 * any constructor below throws, initialization fails with ExceptionInInitializerError, and later
 * uses of the class fail with NoClassDefFoundError. That takes down every endpoint, not only the
 * broken one.
 */
public class ITVApi {
    /**
     * Fields are created in declaration order. A constructor that calls back into this class for a
     * field declared further down sees null, because recursive initialization on the same thread
     * returns without waiting. This one is RegisterBodyBuilder, exposed as registerApi().
     */
    private static final IApi<RegisterResult> registerRequest = new RegisterBodyBuilder(RegisterResult.class);
    private static final IApi<TimeResult> timeRequest = new TimeApi(TimeResult.class);
    private static final IApi<PluginUpdateResult> pluginUpdateRequest = new PluginUpdateRequest(PluginUpdateResult.class);
    private static final IApi<SignResult> signRequest = new SignApi(SignResult.class);
    private static final IApi<HostUpgradeResult> hostUpgradeRequest = new HostUpgradeRequest(HostUpgradeResult.class);
    private static final IApi<QuickLoginResult> tvLoginTokenRequest = new TVLoginTokenApi(QuickLoginResult.class);
    /**
     * userInfo, checkTokenLogin, loginWithCode and thirdPartyLogin all parse into UserInfoResult.
     * A change to that class affects all four responses.
     */
    private static final IApi<UserInfoResult> userInfoRequest = new UserInfoApi(UserInfoResult.class);
    private static final IApi<UserInfoResult> checkTokenLoginRequest = new CheckTokenLoginApi(UserInfoResult.class);
    /**
     * TvLoginApi, exposed as loginWithCodeApi(), is a different class from TVLoginTokenApi above.
     */
    private static final IApi<UserInfoResult> loginWithCodeRequest = new TvLoginApi(UserInfoResult.class);
    private static final IApi<ApiResultAuthCookiePhoneCode> registerByPhoneRequest = new CellphoneRegApi(ApiResultAuthCookiePhoneCode.class);
    private static final IApi<ApiResult> sendPhoneCodeRequest = new SendPhoneCodeApi(ApiResult.class);
    private static final IApi<ApiResultData> renewCookieRequest = new RenewCookieApi(ApiResultData.class);
    private static final IApi<ApiResult> logoutRequest = new LogoutApi(ApiResult.class);
    private static final IApi<UserInfoResult> thirdPartyLoginRequest = new ThirdPartyLoginApi(UserInfoResult.class);
    private static final IApi<ApiResultData> checkAccountRequest = new CheckAccountApi(ApiResultData.class);
    /**
     * SetPwdApi is exposed as setPassportApi().
     */
    private static final IApi<ApiResultAuthCookie> setPassportRequest = new SetPwdApi(ApiResultAuthCookie.class);
    private static final IApi<VipUserResult> vipUserRequest = new VipUserApi(VipUserResult.class);
    /**
     * Shares VipUserResult with vipUserRequest and is exposed as vipUserViptypes().
     */
    private static final IApi<VipUserResult> vipUserTypesRequest = new VipUserTypesApi(VipUserResult.class);
    private static final IApi<SecureCheckVipResult> secureCheckVipRequest = new SecureCheckVipApi(SecureCheckVipResult.class);
    /**
     * CKLiveApi is exposed as authCkLiveApi(). CKActionApi below is exposed as authVipVideoApi().
     */
    private static final IApi<ApiResult> authCkLiveRequest = new CKLiveApi(ApiResult.class);
    private static final IApi<TabInfoResult> tabInfoRequest = new TabInfoApi(TabInfoResult.class);
    private static final IApi<ActivityDetailResult> activityDetailRequest = new ActivityDetailApi(ActivityDetailResult.class);
    /**
     * GetGiftApi uses SignResult, the same result class as signRequest. Changing SignResult
     * affects both.
     */
    private static final IApi<SignResult> getGiftRequest = new GetGiftApi(SignResult.class);
    private static final IApi<PointTaskListResult> pointTaskListRequest = new PointTaskListApi(PointTaskListResult.class);
    /**
     * Exposed as pointTaskCompletApi(). Callers use that spelling, so renaming the getter breaks
     * them.
     */
    private static final IApi<PointTaskCompleteResult> pointTaskCompleteRequest = new PointTaskCompleteApi(PointTaskCompleteResult.class);
    /**
     * The points endpoints come as separate login and no-login instances. Nothing here picks
     * between them; the caller chooses which getter to use.
     */
    private static final IApi<PointScoreAddLoginResult> pointScoreAddLoginRequest = new PointScoreAddLoginApi(PointScoreAddLoginResult.class);
    private static final IApi<PointScoreAddNoLoginResult> pointScoreAddNoLoginRequest = new PointScoreAddNoLoginApi(PointScoreAddNoLoginResult.class);
    private static final IApi<LotteryInitResult> lotteryInitRequest = new LotteryInitApi(LotteryInitResult.class);
    private static final IApi<EpisodeListResult> episodeListRequest = new EpisodeListApi(EpisodeListResult.class);
    /**
     * episodeVideo and episodeList both use EpisodeListResult.
     */
    private static final IApi<EpisodeListResult> episodeVideoRequest = new EpisodeVideoApi(EpisodeListResult.class);
    private static final IApi<AuthVideoResult> authVipVideoRequest = new CKActionApi(AuthVideoResult.class);
    private static final IApi<NewDeviceResult> newDeviceRequest = new NewDeviceApi(NewDeviceResult.class);
    private static final IApi<ChnListResult> chnListRequest = new ChnListApi(ChnListResult.class);
    /**
     * relationCard, pageInfoDetail and pageData all use PageInfoResult. A change there touches all
     * three.
     */
    private static final IApi<PageInfoResult> relationCardRequest = new RelationCardApi(PageInfoResult.class);
    private static final IApi<PageInfoResult> pageInfoDetailRequest = new PageInfoDetailApi(PageInfoResult.class);
    private static final IApi<EpgInfoResult> epgInfoRequest = new EpgInfoApi(EpgInfoResult.class);
    private static final IApi<SearchCouponsResult> searchCouponsRequest = new SearchCouponsApi(SearchCouponsResult.class);
    private static final IApi<PageInfoResult> pageDataRequest = new PageInfoApi(PageInfoResult.class);
    private static final IApi<FuncsResult> funcsRequest = new FuncsApi(FuncsResult.class);
    /**
     * albumList, search, searchIntent and starVideos all use AlbumListResult, and so does the
     * controllable search. Changing AlbumListResult affects all five.
     */
    private static final IApi<AlbumListResult> albumListRequest = new AlbumListApi(AlbumListResult.class);
    private static final IApi<AlbumListResult> searchRequest = new SearchApi(AlbumListResult.class);
    private static final IApi<AlbumListResult> searchIntentRequest = new SearchIntentApi(AlbumListResult.class);
    private static final IApi<ResourceResult> resourceRequest = new ResourceApi(ResourceResult.class);
    private static final IApi<PlayListResult> playListRequest = new PlayListApi(PlayListResult.class);
    private static final IApi<AlbumListResult> starVideosRequest = new StarVideosApi(AlbumListResult.class);
    private static final IApi<StarInfoResult> starInfoRequest = new StarInfoApi(StarInfoResult.class);
    private static final IApi<HotWordsResult> hotWordsRequest = new HotWordsApi(HotWordsResult.class);
    private static final IApi<SuggestResult> suggestRequest = new SuggestApi(SuggestResult.class);
    private static final IApi<RecMessageResult> recMessageRequest = new RecMessageApi(RecMessageResult.class);
    private static final IApi<ConfsResult> confsRequest = new ConfsRequest(ConfsResult.class);
    /**
     * Collect endpoints come in pairs, one plain and one Anonymity variant, each a separate
     * instance. The getters take no arguments, so the caller decides which of a pair to call.
     */
    private static final IApi<ApiResult> checkCollectRequest = new CheckCollectApi(ApiResult.class);
    private static final IApi<ApiResult> checkCollectAnonymityRequest = new CheckCollectAnonymityApi(ApiResult.class);
    private static final IApi<ApiResult> clearCollectRequest = new ClearCollectApi(ApiResult.class);
    private static final IApi<ApiResult> clearCollectAnonymityRequest = new ClearCollectAnonymityApi(ApiResult.class);
    private static final IApi<CollectListResult> collectListRequest = new CollectListApi(CollectListResult.class);
    private static final IApi<CollectListResult> collectListAnonymityRequest = new CollectListAnonymityApi(CollectListResult.class);
    private static final IApi<ApiResult> cancelCollectRequest = new CancelCollectApi(ApiResult.class);
    private static final IApi<ApiResult> cancelCollectAnonymityRequest = new CancelCollectAnonymityApi(ApiResult.class);
    private static final IApi<ApiResult> uploadCollectRequest = new UploadCollectApi(ApiResult.class);
    private static final IApi<ApiResult> uploadCollectAnonymityRequest = new UploadCollectAnonymityApi(ApiResult.class);
    private static final IApi<ApiResult> mergeCollectsRequest = new MergeCollectsApi(ApiResult.class);
    private static final IApi<ApiResult> yinheAuthRequest = new YinHeAuthApi(ApiResult.class);
    /**
     * TVShowActVipApi is exposed as bannerShowApi().
     */
    private static final IApi<BannerShowResult> bannerShowRequest = new TVShowActVipApi(BannerShowResult.class);
    private static final IApi<RecommendResult> recommendRequest = new RecommendApi(RecommendResult.class);
    private static final IApi<CheckAccountVipResult> checkAccountVipRequest = new CheckAccountVipApi(CheckAccountVipResult.class);
    private static final IApi<ApiResultImgDocs> imgDocsRequest = new ImgDocsApi(ApiResultImgDocs.class);
    private static final IApi epgUpdatesRequest = new EpgUpdatesApi(EpgUpdatesResult.class);
    private static final IApi<LotteryDrawResult> lotteryDrawRequest = new LotteryDrawApi(LotteryDrawResult.class);
    /**
     * accessTokenLogin and openIdLogin both use PartnerLoginResult.
     */
    private static final IApi<PartnerLoginResult> accessTokenLoginRequest = new AccessTokenLoginApi(PartnerLoginResult.class);
    private static final IApi<TinyUrlResult> tinyUrlRequest = new TinyUrlApi(TinyUrlResult.class);
    private static final IApi<PayActionResult> payActionRequest = new PayActionApi(PayActionResult.class);
    private static final IApi<F4vResult> f4vRequest = new F4VApi(F4vResult.class);
    private static final IApi<ABTestResult> abTestRequest = new ABTestApi(ABTestResult.class);
    private static final IApi<GenerateOptResult> generateOptRequest = new GenerateOptApi(GenerateOptResult.class);
    private static final IApi<RefreshTimeResult> refreshTimeRequest = new RefreshTimeApi(RefreshTimeResult.class);
    private static final IApi<ApiResultData> playCheckRequest = new PlayCheckApi(ApiResultData.class);
    private static final IApi<ChildrenModeResult> childrenModeRequest = new ChildrenModeApi(ChildrenModeResult.class);
    private static final IApi<PartnerLoginResult> openIdLoginRequest = new OpenIdLoginApi(PartnerLoginResult.class);
    private static final IApi<ResGroupResult> resGroupRequest = new ResGroupApi(ResGroupResult.class);
    /**
     * subscribeOnline and userRelateDevice both use SubcribeResult.
     */
    private static final IApi<SubcribeResult> subscribeOnlineRequest = new SubscribeOnlineApi(SubcribeResult.class);
    /**
     * checkBindWeChat, bindWeChatQrCode and checkBindWeChatDevice all use CheckBindWeChatIdResult.
     */
    private static final IApi<CheckBindWeChatIdResult> checkBindWeChatRequest = new CheckBindWeChatIdApi(CheckBindWeChatIdResult.class);
    /**
     * This is the only field typed as IControllableApi rather than IApi. searchControllableApi()
     * returns that type. The plain search endpoint stays a separate instance behind searchApi().
     */
    private static final IControllableApi<AlbumListResult> searchControllableRequest = new ControllableSearchApi(AlbumListResult.class);
    private static final IApi<MultipleSubjectResult> multipleSubjectRequest = new MultipleSubjectApi(MultipleSubjectResult.class);
    private static final IApi<CheckBindWeChatIdResult> bindWeChatQrCodeRequest = new BindQRCodeDeviceIdApi(CheckBindWeChatIdResult.class);
    private static final IApi<CheckBindWeChatIdResult> checkBindWeChatDeviceRequest = new CheckBindWeChatDeviceIdApi(CheckBindWeChatIdResult.class);
    /**
     * MarketLayerApi uses MultipleSubjectResult, the same as multipleSubjectRequest.
     */
    private static final IApi<MultipleSubjectResult> marketLayerRequest = new MarketLayerApi(MultipleSubjectResult.class);
    private static final IApi<PointNoLoginInfoResult> pointNoLoginInfoRequest = new PointNoLoginInfoApi(PointNoLoginInfoResult.class);
    private static final IApi<PointLoginInfoResult> pointLoginInfoRequest = new PointLoginInfoApi(PointLoginInfoResult.class);
    /**
     * History endpoints follow the same plain and Anonym pairing as collects. The caller picks the
     * variant.
     */
    private static final IApi<ApiResult> uploadHistoryRequest = new UploadHistoryApi(ApiResult.class);
    private static final IApi<ApiResult> uploadHistoryAnonymRequest = new UploadHistoryAnonymApi(ApiResult.class);
    private static final IApi<ApiResult> mergeHistoryRequest = new MergeHistoryApi(ApiResult.class);
    private static final IApi<ApiResult> clearHistoryRequest = new ClearHistoryApi(ApiResult.class);
    private static final IApi<ApiResult> clearHistoryAnonymRequest = new ClearHistoryAnonymApi(ApiResult.class);
    private static final IApi<HistoryListResult> historyListRequest = new HistoryListApi(HistoryListResult.class);
    private static final IApi<ApiResult> deleteHistoryRequest = new DeleteHistoryApi(ApiResult.class);
    private static final IApi<ApiResult> deleteHistoryAnonymRequest = new DeleteHistoryAnonymApi(ApiResult.class);
    private static final IApi<ApiResult> subscribeRequest = new SubscribeApi(ApiResult.class);
    private static final IApi<ApiResult> unSubscribeRequest = new UnsubscribeApi(ApiResult.class);
    private static final IApi<SubscribeStateResult> subscribeStateRequest = new SubscribeStateApi(SubscribeStateResult.class);
    private static final IApi<SubScribeListResult> subscribeListRequest = new SubscribeListApi(SubScribeListResult.class);
    private static final IApi<SubcribeResult> userRelateDeviceRequest = new UserRelateDeviceApi(SubcribeResult.class);
    /**
     * TV40RegisterApi is exposed as tv40deviceCheck().
     */
    private static final IApi<TV40DeviceCheckResult> tv40DeviceCheckRequest = new TV40RegisterApi(TV40DeviceCheckResult.class);
    private static final IApi<ApiResult> feedbackStateRequest = new FeedbackStateApi(ApiResult.class);
    private static final IApi<ApiResult> queryStateRequest = new QueryStateApi(ApiResult.class);
    private static final IApi<ModuleUpdateResult> moduleUpdateRequest = new ModuleUpdateApi(ModuleUpdateResult.class);
    private static final IApi<TV40AlbumListResult> tv40AlbumListRequest = new TV40AlbumListApi(TV40AlbumListResult.class);
    /**
     * The live channel list parses into TVChannelListCarouselResult. The current live list parses
     * into TVNextProgramListCarouselResult.
     */
    private static final IApi<TVChannelListCarouselResult> tv40LiveChnListRequest = new TV40LiveChnListApi(TVChannelListCarouselResult.class);
    private static final IApi<TVNextProgramListCarouselResult> tv40CurrLiveListRequest = new TV40CurrLiveListApi(TVNextProgramListCarouselResult.class);
    private static final IApi<TV40AlbumInfoResult> tv40AlbumInfoRequest = new TV40AlbumInfoApi(TV40AlbumInfoResult.class);
    private static final IApi<ThemeListResult> tv40ThemeListRequest = new TV40ThemeListApi(ThemeListResult.class);
    /**
     * TV40KeyboardApi is exposed as tv40Let2KB().
     */
    private static final IApi<Let2kbResult> tv40Let2KbRequest = new TV40KeyboardApi(Let2kbResult.class);
    private static final IApi<VodInfoResult> queryVodInfoRequest = new QueryVodInfoApi(VodInfoResult.class);
    /**
     * BuyProductByCodeApi is exposed as buyProductByActivationCode().
     */
    private static final IApi<ActivationCodeInfoResult> buyProductByActivationCodeRequest = new BuyProductByCodeApi(ActivationCodeInfoResult.class);

    /**
     * Each getter is static final and returns the stored field directly, with no lazy creation.
     * Repeated calls yield the identical object, so == holds between them. On a static method,
     * final only stops a subclass from hiding it.
     */
    public static final IApi<RegisterResult> registerApi() {
        return registerRequest;
    }

    public static final IApi<TimeResult> timeApi() {
        return timeRequest;
    }

    public static final IApi<PluginUpdateResult> pluginUpdateApi() {
        return pluginUpdateRequest;
    }

    public static final IApi<SignResult> signApi() {
        return signRequest;
    }

    public static final IApi<HostUpgradeResult> hostUpgradeApi() {
        return hostUpgradeRequest;
    }

    public static final IApi<QuickLoginResult> tvLoginTokenApi() {
        return tvLoginTokenRequest;
    }

    public static final IApi<UserInfoResult> userInfoApi() {
        return userInfoRequest;
    }

    public static final IApi<UserInfoResult> checkTokenLoginApi() {
        return checkTokenLoginRequest;
    }

    public static final IApi<UserInfoResult> loginWithCodeApi() {
        return loginWithCodeRequest;
    }

    public static final IApi<ApiResultAuthCookiePhoneCode> registerByPhoneApi() {
        return registerByPhoneRequest;
    }

    /**
     * Getter names do not follow one pattern, with or without an Api suffix and not always
     * matching the field name. Search by the backing class rather than by the getter name.
     */
    public static final IApi<ApiResult> sendPhoneCode() {
        return sendPhoneCodeRequest;
    }

    public static final IApi<ApiResultData> renewCookieApi() {
        return renewCookieRequest;
    }

    public static final IApi<ApiResult> logoutApi() {
        return logoutRequest;
    }

    public static final IApi<UserInfoResult> thirdPartyLogingApi() {
        return thirdPartyLoginRequest;
    }

    public static final IApi<ApiResultData> checkAccountApi() {
        return checkAccountRequest;
    }

    public static final IApi<ApiResultAuthCookie> setPassportApi() {
        return setPassportRequest;
    }

    public static final IApi<VipUserResult> vipUserApi() {
        return vipUserRequest;
    }

    public static final IApi<VipUserResult> vipUserViptypes() {
        return vipUserTypesRequest;
    }

    public static final IApi<SecureCheckVipResult> secureCheckVipApi() {
        return secureCheckVipRequest;
    }

    public static final IApi<ApiResult> authCkLiveApi() {
        return authCkLiveRequest;
    }

    public static final IApi<TabInfoResult> tabInfoApi() {
        return tabInfoRequest;
    }

    public static final IApi<ActivityDetailResult> activityDetailApi() {
        return activityDetailRequest;
    }

    public static final IApi<SignResult> getGiftApi() {
        return getGiftRequest;
    }

    public static final IApi<PointTaskListResult> pointTaskListApi() {
        return pointTaskListRequest;
    }

    public static final IApi<PointTaskCompleteResult> pointTaskCompletApi() {
        return pointTaskCompleteRequest;
    }

    public static final IApi<PointScoreAddLoginResult> pointScoreAddLoginApi() {
        return pointScoreAddLoginRequest;
    }

    public static final IApi<PointScoreAddNoLoginResult> pointScoreAddNoLoginApi() {
        return pointScoreAddNoLoginRequest;
    }

    public static final IApi<LotteryInitResult> lotteryInitApi() {
        return lotteryInitRequest;
    }

    public static final IApi<EpisodeListResult> episodeListApi() {
        return episodeListRequest;
    }

    public static final IApi<EpisodeListResult> episodeVideoApi() {
        return episodeVideoRequest;
    }

    public static final IApi<AuthVideoResult> authVipVideoApi() {
        return authVipVideoRequest;
    }

    /**
     * This getter has the same name as the imported class NewDeviceApi. Java keeps method and type
     * names in separate namespaces, so NewDeviceApi() calls this method, while new
     * NewDeviceApi(...) calls the constructor.
     */
    public static final IApi<NewDeviceResult> NewDeviceApi() {
        return newDeviceRequest;
    }

    public static final IApi<ChnListResult> chnListApi() {
        return chnListRequest;
    }

    public static final IApi<PageInfoResult> relationCardApi() {
        return relationCardRequest;
    }

    public static final IApi<PageInfoResult> pageInfoDetailApi() {
        return pageInfoDetailRequest;
    }

    public static final IApi<EpgInfoResult> epgInfoApi() {
        return epgInfoRequest;
    }

    public static final IApi<SearchCouponsResult> searchCouponsApi() {
        return searchCouponsRequest;
    }

    public static final IApi<PageInfoResult> pageDataApi() {
        return pageDataRequest;
    }

    public static final IApi<FuncsResult> funcsApi() {
        return funcsRequest;
    }

    public static final IApi<AlbumListResult> albumListApi() {
        return albumListRequest;
    }

    public static final IApi<AlbumListResult> searchApi() {
        return searchRequest;
    }

    public static final IApi<AlbumListResult> searchIntentApi() {
        return searchIntentRequest;
    }

    public static final IApi<ResourceResult> resourceApi() {
        return resourceRequest;
    }

    public static final IApi<PlayListResult> playListApi() {
        return playListRequest;
    }

    public static final IApi<AlbumListResult> starVideosApi() {
        return starVideosRequest;
    }

    public static final IApi<HotWordsResult> hotWords() {
        return hotWordsRequest;
    }

    public static final IApi<SuggestResult> suggest() {
        return suggestRequest;
    }

    public static final IApi<RecMessageResult> recMessageApi() {
        return recMessageRequest;
    }

    public static final IApi<ConfsResult> confsApi() {
        return confsRequest;
    }

    public static final IApi<ApiResult> checkCollect() {
        return checkCollectRequest;
    }

    public static final IApi<ApiResult> checkCollectAnonymity() {
        return checkCollectAnonymityRequest;
    }

    public static final IApi<ApiResult> clearCollect() {
        return clearCollectRequest;
    }

    public static final IApi<ApiResult> clearCollectAnonymity() {
        return clearCollectAnonymityRequest;
    }

    public static final IApi<CollectListResult> collectList() {
        return collectListRequest;
    }

    public static final IApi<CollectListResult> collectListAnonymity() {
        return collectListAnonymityRequest;
    }

    public static final IApi<ApiResult> cancelCollect() {
        return cancelCollectRequest;
    }

    public static final IApi<ApiResult> cancelCollectAnonymity() {
        return cancelCollectAnonymityRequest;
    }

    public static final IApi<ApiResult> uploadCollect() {
        return uploadCollectRequest;
    }

    public static final IApi<ApiResult> uploadCollectAnonymity() {
        return uploadCollectAnonymityRequest;
    }

    public static final IApi<ApiResult> mergeCollects() {
        return mergeCollectsRequest;
    }

    public static final IApi<ApiResult> yinheAuthApi() {
        return yinheAuthRequest;
    }

    public static final IApi<BannerShowResult> bannerShowApi() {
        return bannerShowRequest;
    }

    public static final IApi<RecommendResult> recommendApi() {
        return recommendRequest;
    }

    public static final IApi<CheckAccountVipResult> checkAccountVipApi() {
        return checkAccountVipRequest;
    }

    public static final IApi<ApiResultImgDocs> imgDocs() {
        return imgDocsRequest;
    }

    public static final IApi<AlbumListResult> epgUpdates() {
        return epgUpdatesRequest;
    }

    public static final IApi<LotteryDrawResult> lotteryDrawApi() {
        return lotteryDrawRequest;
    }

    public static final IApi<PartnerLoginResult> accessTokenLoginApi() {
        return accessTokenLoginRequest;
    }

    public static final IApi<TinyUrlResult> tinyUrlApi() {
        return tinyUrlRequest;
    }

    public static final IApi<PayActionResult> payActionApi() {
        return payActionRequest;
    }

    public static final IApi<F4vResult> f4vApi() {
        return f4vRequest;
    }

    public static final IApi<ABTestResult> abTestApi() {
        return abTestRequest;
    }

    public static final IApi<GenerateOptResult> generateOptApi() {
        return generateOptRequest;
    }

    public static final IApi<RefreshTimeResult> refreshTimeApi() {
        return refreshTimeRequest;
    }

    public static final IApi<ApiResultData> playCheckApi() {
        return playCheckRequest;
    }

    public static final IApi<ChildrenModeResult> childrenModeApi() {
        return childrenModeRequest;
    }

    public static final IApi<PartnerLoginResult> openIDLoginApi() {
        return openIdLoginRequest;
    }

    public static final IApi<ResGroupResult> resGroupApi() {
        return resGroupRequest;
    }

    public static final IApi<SubcribeResult> subscribeOnlineApi() {
        return subscribeOnlineRequest;
    }

    public static final IApi<CheckBindWeChatIdResult> checkBindWeChatApi() {
        return checkBindWeChatRequest;
    }

    public static final IControllableApi<AlbumListResult> searchControllableApi() {
        return searchControllableRequest;
    }

    public static final IApi<MultipleSubjectResult> multipleSubjectApi() {
        return multipleSubjectRequest;
    }

    public static final IApi<CheckBindWeChatIdResult> bindWeChatQRCodeDeviceIdApi() {
        return bindWeChatQrCodeRequest;
    }

    public static final IApi<CheckBindWeChatIdResult> checkBindWeChatDeviceId() {
        return checkBindWeChatDeviceRequest;
    }

    public static final IApi<MultipleSubjectResult> marketLayerApi() {
        return marketLayerRequest;
    }

    public static final IApi<PointNoLoginInfoResult> pointNoLoginInfoApi() {
        return pointNoLoginInfoRequest;
    }

    public static final IApi<PointLoginInfoResult> pointLoginInfoApi() {
        return pointLoginInfoRequest;
    }

    public static final IApi<ApiResult> uploadHistory() {
        return uploadHistoryRequest;
    }

    public static final IApi<ApiResult> uploadHistoryAnonym() {
        return uploadHistoryAnonymRequest;
    }

    public static final IApi<ApiResult> mergeHistory() {
        return mergeHistoryRequest;
    }

    public static final IApi<ApiResult> clearHistory() {
        return clearHistoryRequest;
    }

    public static final IApi<ApiResult> clearHistoryAnonym() {
        return clearHistoryAnonymRequest;
    }

    public static final IApi<HistoryListResult> getHistoryList() {
        return historyListRequest;
    }

    public static final IApi<ApiResult> deleteHistory() {
        return deleteHistoryRequest;
    }

    public static final IApi<ApiResult> deleteHistoryAnonym() {
        return deleteHistoryAnonymRequest;
    }

    public static final IApi<ApiResult> subscribe() {
        return subscribeRequest;
    }

    public static final IApi<ApiResult> unSubscribe() {
        return unSubscribeRequest;
    }

    public static final IApi<SubscribeStateResult> subscribeState() {
        return subscribeStateRequest;
    }

    public static final IApi<SubScribeListResult> subscribeList() {
        return subscribeListRequest;
    }

    public static final IApi<SubcribeResult> userRelateDeviceApi() {
        return userRelateDeviceRequest;
    }

    public static final IApi<TV40DeviceCheckResult> tv40deviceCheck() {
        return tv40DeviceCheckRequest;
    }

    public static final IApi<ApiResult> feedbackState() {
        return feedbackStateRequest;
    }

    public static final IApi<ApiResult> queryState() {
        return queryStateRequest;
    }

    public static final IApi<ModuleUpdateResult> moduleUpdate() {
        return moduleUpdateRequest;
    }

    public static final IApi<TV40AlbumListResult> tv40AlbumList() {
        return tv40AlbumListRequest;
    }

    public static final IApi<TVChannelListCarouselResult> tv40LiveChnList() {
        return tv40LiveChnListRequest;
    }

    public static final IApi<TVNextProgramListCarouselResult> tv40CurrLiveList() {
        return tv40CurrLiveListRequest;
    }

    public static final IApi<TV40AlbumInfoResult> tv40AlbumInfo() {
        return tv40AlbumInfoRequest;
    }

    public static final IApi<ThemeListResult> tv40ThemeList() {
        return tv40ThemeListRequest;
    }

    public static final IApi<Let2kbResult> tv40Let2KB() {
        return tv40Let2KbRequest;
    }

    public static final IApi<StarInfoResult> starInfo() {
        return starInfoRequest;
    }

    public static final IApi<VodInfoResult> queryVodInfo() {
        return queryVodInfoRequest;
    }

    public static final IApi<ActivationCodeInfoResult> buyProductByActivationCode() {
        return buyProductByActivationCodeRequest;
    }
}
