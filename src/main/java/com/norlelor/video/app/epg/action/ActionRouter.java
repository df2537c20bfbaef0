package com.norlelor.video.app.epg.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.download.DownloaderAPI;
import com.norlelor.download.base.FileRequest;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.vrs.model.ChannelCarousel;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.app.epg.feedback.FeedBackHelper;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.data.pingback.TagNameUtils;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.app.epg.home.setting.HomeEntryUtils;
import com.norlelor.video.app.epg.openapk.OpenApkModeManager;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.SysPropUtils;
import com.norlelor.video.lib.share.common.model.MultiSubjectInfoModel;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.LivePlayParamBuilder;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.BindWechatStatusCallback;
import com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.SubscribeUtils;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.AlbumInfoFactory;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.utils.AlbumUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackResultCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.QRPushData;
import com.norlelor.video.lib.share.modulemanager.api.ISettingApi;
import com.norlelor.video.lib.share.network.NetworkChecker;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingBackDetailState;
import com.norlelor.video.lib.share.pingback.PingBackIdentity;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.pingback.PingbackRouterBase;
import com.norlelor.video.lib.share.pingback.SubscribePingback;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.router.RouterNavigator;
import com.norlelor.video.lib.share.sdk.player.AIWatchBIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.uikit2.action.IActionRouter;
import com.norlelor.video.lib.share.uikit2.action.data.AppJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.BindWechatJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.HistoryJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.LoginJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.StarActionData;
import com.norlelor.video.lib.share.uikit2.action.data.VoiceJumpData;
import com.norlelor.video.lib.share.uikit2.action.server.data.ActionRouterDataAdapter;
import com.norlelor.video.lib.share.uikit2.action.server.data.CarouselLabel;
import com.norlelor.video.lib.share.uikit2.action.server.data.CarouselPlayParamFactory;
import com.norlelor.video.lib.share.uikit2.action.server.data.CMSModel;
import com.norlelor.video.lib.share.uikit2.action.server.data.ChannelModel;
import com.norlelor.video.lib.share.uikit2.data.data.Model.FilterPingbackModel;
import com.norlelor.video.lib.share.uikit2.loader.data.BannerAd;
import com.norlelor.video.lib.share.utils.ClickPingbackSender;
import com.norlelor.video.lib.share.utils.SearchEnterUtils;
import com.norlelor.video.lib.share.voice.aidl.VoiceTransClientProvider;
import com.norlelor.video.app.epg.ui.allview.AllViewEnterUtils;
import com.norlelor.video.module.v2.ModuleManager;
import com.gitvfoxconn.video.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Routes uikit actions to pages or global operations, keyed by the scheme, the first path segment
 * and query parameters.
 */
public class ActionRouter extends IActionRouter.ActionRouterBase
{
    public static final String TAG = "ActionRouter";
    /**
     * Read once when the class loads. Only the value 1 turns on the extra debug logs.
     */
    private static boolean DEBUG_ENABLED = SysPropUtils.getInt("log.action.router.debug", 0) == 1;

    @Override
    public void startAction(Context context, Action action, Object data, Object eventSource, Object... extra){
        // A null action or context does nothing.
        if(action != null && context != null){
            String url = ActionRouter.buildActionUrl(action);
            startAction(context, Uri.parse(url), data, eventSource, extra);
        }
    }

    @Override
    public void startAction(Context context, Uri path, Object jsonData, Object eventSourceObject, Object... extraData) {
        // Every exception thrown while routing, such as a failed cast or parse of jsonData or
        // extras, is caught here and only printed, so a bad action ends without navigation and
        // without any message to the user.
        try {
            dispatchUri(context, path, jsonData, eventSourceObject, extraData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void startAction(Context context, String path, Object jsonData, Object eventSourceObject, Object... extraData) {
        startAction(context, Uri.parse(path), jsonData, eventSourceObject, extraData);
    }

    private void dispatchUri(Context context, Uri path, Object jsonData, Object eventSourceObject, Object... extras){
        String scheme = path.getScheme();
        if(DEBUG_ENABLED){
            Log.d(TAG,"Full path:" + path.toString());
        }
        // Only the "detail" and "global" schemes are routed. Any other scheme is logged and
        // dropped.
        if("detail".equals(scheme)){//scheme is detail
            PageActionRouter.routePage(context, path, jsonData, eventSourceObject, extras);
        }else if("global".equals(scheme)) {//scheme is global
            GlobalActionHandler.handleGlobal(context, path, jsonData, eventSourceObject, extras);
        } else {
            Log.e(TAG, "Please check your action struct");
        }
    }

    private static String buildActionUrl(Action action){
        StringBuilder urlbuilder = new StringBuilder(action.scheme).append("://");
        urlbuilder.append(action.host).append(File.separator).append(action.path);
        return urlbuilder.toString();
    }

    private static class PageActionRouter{
        public static void routePage(Context context, Uri path, Object jsonData, Object eventSourceObject, Object... extras){
            List<String> segments = path.getPathSegments();
            // At least one path segment is needed to select a page. Without one the error toast is
            // shown.
            if(ListUtils.getCount(segments) < 1){//the min number of segment is 1
                showScreenSaverError(context);
                return;
            }
            String page = segments.get(0);
            String data = null;
            Log.d(TAG, "page: " + page);
            if(jsonData != null) {
                // jsonData must be a fastjson JSONObject; any other type fails this cast. When it
                // is null, routing continues with data left null.
                data = ((JSONObject)jsonData).toJSONString();
                Log.d(TAG, "data: " + data);
            }else {
                Log.e(TAG, "Please check your json data!");
            }

            // These pages are local settings screens and open without a network. Every other page
            // returns here without any message when the network is unavailable.
            if(!"app_launcher".equals(page) && !"setting_main".equals(page)&& !"tab_manager".equals(page)
                && !"about".equals(page) && !"concern_we_chat".equals(page) && !"menu_setting".equals(page)) {
                NetworkChecker.getInstance().init(context);
                if (!NetworkChecker.getInstance().isNetworkAvailable()) {
                    return;
                }
            }

            if("album_detail".equals(page)){//detail page
                routeDetailPage(context, data, getSecondSegment(segments), path, extras);
            }else if("player".equals(page)){//player page
                routePlayer(context, data, getSecondSegment(segments), path, extras);
            }else if("web_subject".equals(page)){//album list page
                routeWebSubject(context, data, getSecondSegment(segments), path, extras);
            }else if("cube_topic_detail".equals(page)){//cube ugc list page
                routeCubeTopicDetail(context, data, path);
            }else if("web_common".equals(page)){//webview common page
                routeWebCommon(context, data, getSecondSegment(segments), path, extras);
            }else if("multi_subject".equals(page)) {
                String from = PingbackPageHelper.getFrom(context, "_rec");
                String pageId = ActionRouterDataAdapter.parsePageId(data);

                String fromPlid = null;
                String fromSrcPlid = null;
                // The plid values are read only when at least three extras are passed. Both must
                // be Strings or the cast fails. This page only sends a click pingback and opens
                // nothing.
                if(extras.length >= 3) {
                    fromPlid = (String)extras[1];
                    fromSrcPlid = (String)extras[2];
                }

                ClickPingbackSender.sendClickPingback(context, pageId, "tabrec", from, fromPlid, fromSrcPlid);
            }else if("record_favourite".equals(page)) {
                // Non-operator builds always open the page. Operator builds open it only when the
                // login check passes.
                if(!Project.getInstance().getBuild().isOperatorVersion() || GetInterfaceTools.getOperatorFeatureCenter().checkLogin()) {
                    routeRecordFavourite(context, segments, extras);
                }
            }else if("ucenter".equals(page)){
            }else if("setting_main".equals(page)){
                routeSettingPage(context, path);
            }else if("menu_setting".equals(page))
            {
                ARouter.getInstance().build("/setting/settingMenu").navigation(context);
            }
            else if("tab_manager".equals(page))
            {
                HomeEntryUtils.startTabManager(context, "");
            }
            else if("about".equals(page))
            {
                ModuleManager.getModule("Setting", ISettingApi.class).startAboutSettingActivity(context);
            }
            else if("account_manage".equals(page))
            {
                ARouter.getInstance().build("/setting/accountManage").navigation(context);
            }
            else if("concern_we_chat".equals(page))
            {
                ARouter.getInstance().build("/setting/concernWechat").navigation(context);
            }
            else if("album".equals(page)){//routeChannelPage
                routeChannelPage(context, data, segments, extras);
            }else if("solo_tab".equals(page)){//routeSoloTab
                routeSoloTab(context, data, segments);
            }else if("sport_center".equals(page)){
                routeStub(context, data, segments);
            }else if("star".equals(page)){
                StarActionData actionData = JSONObject.parseObject(data, StarActionData.class);
                String from;
                if(extras != null && extras.length > 0 && extras[0] instanceof MultiSubjectInfoModel){
                    MultiSubjectInfoModel multiSubjectInfoModel = (MultiSubjectInfoModel)extras[0];
                    // Source precedence for a star click: detail-page multi-subject clicks use a
                    // fixed detail source, then the event source's mFrom, then the page source
                    // with a suffix.
                    if("detail".equals(multiSubjectInfoModel.getFrom()) || "openAPI_detail".equals(multiSubjectInfoModel.getFrom())){
                        from = "detail_card_\u76f8\u5173\u660e\u661f_star";
                    }else if(eventSourceObject != null && eventSourceObject instanceof PingbackRouterBase){
                        from = ((PingbackRouterBase) eventSourceObject).mFrom;
                    }else{
                        from = PingbackPageHelper.getFrom(context, "_\u660e\u661f");
                    }
                }else{
                    if(eventSourceObject != null && eventSourceObject instanceof PingbackRouterBase){
                        from = ((PingbackRouterBase) eventSourceObject).mFrom;
                    }else{
                        from = PingbackPageHelper.getFrom(context, "_\u660e\u661f");
                    }
                }
                String id = actionData.getId();
                // Without an id, the qipu id is used, converted to text.
                if(TextUtils.isEmpty(id)){
                    id = actionData.getQipuId() + "";
                }

                AlbumUtils.startSearchPeoplePage(context, actionData.getName(), id, from);
            }else if("app_launcher".equals(page)){
                String data_type = path.getQueryParameter("data_type");
                AppJumpData appJumpData = JSON.parseObject(data, AppJumpData.class);
            }else if("custom_app".equals(page)){
            }else if("qsearch".equals(page)){
                SearchEnterUtils.startSearchActivity(context);
            }else if("msg_center".equals(page)){
                ARouter.getInstance().build("/msg/msgCenter").navigation(context);
            }else if("ad_image".equals(page)){
                routeAdClick(context, data, getSecondSegment(segments), path, extras);
            }else if(TextUtils.equals("login", page)){//路由到登录页
                LoginJumpData loginJumpData = JSON.parseObject(data, LoginJumpData.class);
                // The login data's s1 value is passed to the login page as its S2 source.
                String mePageS2 = loginJumpData.getS1();
                int loginSucessTo = loginJumpData.getLoginSucessTo();
                GetInterfaceTools.getLoginProvider().startLoginActivity(context, mePageS2, loginSucessTo);
            }else if(TextUtils.equals("allview", page)){
                routeAllView(context, jsonData, getSecondSegment(segments));
            }else if(TextUtils.equals("child_model", page)){
                CreateInterfaceTools.createEpgEntry().startChildModeActivity(context);
            }else if(TextUtils.equals("composite_subject", page)){
                routeCompositeSubject(context, jsonData, extras);
            }else if(TextUtils.equals("mode_switch_openapk_to_apk", page)){
                OpenApkModeManager.getInstance().switchMode(context, "tab_mine");
            }else if(TextUtils.equals("home", page)){
                routeDetailHome(context, data, getSecondSegment(segments), path, extras);
            }
        }

        private static void routeStub(Context context, String data, List<String> segments){
        }

        private static void routeCompositeSubject(Context context, Object jsonData, Object... extras){
            if (jsonData == null)
            {
                LogUtils.e(TAG, "routerCompositeSubject jsonData = null");
                return;
            }

            String defaultTypeL2 = ((JSONObject)jsonData).getString("defaultTypeL2");
            String groupDefaultId = ((JSONObject)jsonData).getString("groupdetailId");
            String defaultIdTvid = ((JSONObject)jsonData).getString("defaultIdTvId");
            String defaultResId = ((JSONObject)jsonData).getString("defaultResId");
            String defaultPlsId = ((JSONObject)jsonData).getString("defaultPlsId");
            String defaultIdAlbumId = ((JSONObject)jsonData).getString("defaultAlbumId");
            String tvShowName = ((JSONObject)jsonData).getString("tvShowName");
            String showLevel = ((JSONObject)jsonData).getString("showLevel");

            // The default source is the current tab title plus "_rec". A non-empty player card
            // source from a multi-subject extra replaces it.
            String from  = HomePingbackSender.getInstance().getTabTitle() + "_rec";
            if (extras != null && extras.length > 0 && extras[0] instanceof MultiSubjectInfoModel) {
                MultiSubjectInfoModel multiSubjectInfoModel = (MultiSubjectInfoModel)extras[0];
                if (!StringUtils.isEmpty(multiSubjectInfoModel.getPlayerCardFrom())) {
                    from = multiSubjectInfoModel.getPlayerCardFrom();
                }
            }

            LogUtils.e(TAG, "routerCompositeSubject defaultTypeL2:", defaultTypeL2, ", groupDefaultId :", groupDefaultId, " ,defaultIdTvid", defaultIdTvid,
                " ,defaultResId :", defaultResId, " showLevel:", showLevel, " from :", from);

            PlayerLauncher.openCompoundTopic(context, showLevel, defaultTypeL2, groupDefaultId, defaultIdTvid, defaultResId, defaultPlsId, defaultIdAlbumId, from, tvShowName,
                "tab_" + HomePingbackSender.getInstance().getTabTitle());
        }

        private static void routeAllView(Context context, Object jsonData, String pageFeature){
            if (jsonData == null)
            {
                LogUtils.e(TAG, "routerAllView jsonData = null");
                return;
            }

            if (TextUtils.equals(pageFeature, "more_source")) {
                String sourceCode = ((JSONObject)jsonData).getString("sourceId");
                String cardId = ((JSONObject)jsonData).getString("cardId");
                String subCardId = ((JSONObject)jsonData).getString("subcardId");
                String moreParams = "";
                // moreParams stays "" when the key is absent.
                if(((JSONObject)jsonData).containsKey("moreParams")){
                    moreParams = ((JSONObject)jsonData).getString("moreParams");
                }
                AllViewEnterUtils.startFromCard(context, (HomeTabInfo) HomePingbackSender.getInstance().getTabInfo(), sourceCode, cardId, "tab_" + HomePingbackSender.getInstance().getTabTitle(), "", subCardId, moreParams);
            } else if (TextUtils.equals(pageFeature, "more_nonstand_source")){
                String jsonString = jsonData.toString();
                LogUtils.i(TAG, "jsonString size = ", jsonString.length());
                // The whole payload is serialized and parsed again as a CardInfoModel.
                CardInfoModel cardInfoModel = JSON.parseObject(jsonString, CardInfoModel.class);
                AllViewEnterUtils.startFromModel(context, cardInfoModel, "tab_" + HomePingbackSender.getInstance().getTabTitle(), "");
            } else {
                LogUtils.e(TAG, "routerAllView unsupported pageFeature, pageFeature = ", pageFeature);
            }
        }

        private static void routeAdClick(Context context, String data, String type, Uri path, Object... extras){
            String item_type = path.getQueryParameter("item_type");
            if ("ad".equals(item_type)) {
                BannerAd bannerAd = JSON.parseObject(data, BannerAd.class);

                final String BANNER_TV = "tv_banner";
                final String FOCUS_MOBILE = "mobile_focus";

                HomeAdPingbackModel adsModel = null;
                // Any type other than the mobile focus type is handled as a TV banner.
                if (BANNER_TV.equals(bannerAd.type)) {
                    adsModel = onClickBannerImageAd(bannerAd, extras);
                } else if (FOCUS_MOBILE.equals(bannerAd.type)) {
                    adsModel = onClickFocusImageAd(bannerAd, extras);
                } else {
                    adsModel = onClickBannerImageAd(bannerAd, extras);
                }

                // Both a click-through URL and a locally cached copy are required. Either one
                // missing shows the error toast. The viewer is opened with the remote URL, not the
                // local path.
                String imageUrl = bannerAd.clickThroughInfo;
                if (StringUtils.isEmpty(imageUrl)) {
                    showScreenSaverError(context);
                } else {
                    // 获取图片本地缓存路径
                    FileRequest fileRequest = new FileRequest(imageUrl);
                    String path4File = DownloaderAPI.getDownloader().getLocalPath(fileRequest);
                    if (DEBUG_ENABLED) {
                        LogUtils.w(TAG, "onClickAd, local image path, ", path4File);
                    }
                    if (StringUtils.isEmpty(path4File)) {
                        showScreenSaverError(context);
                    } else {
                        // 打开大图
                        RouterNavigator.openAdImage(context, imageUrl);
                    }
                }
            }
        }

        private static void routeDetailHome(Context context, String data, String type, Uri path, Object... extras){
            String item_type = path.getQueryParameter("item_type");
            // Only the "detailHome" item type leads to the normal-mode home. Other values do
            // nothing.
            if ("detailHome".equals(item_type)) {
                CreateInterfaceTools.createEpgEntry().startNormalModeActivity(context);
            }
        }

        /**
         * Fills a pingback model for a banner ad click. Returns null, without reporting the click,
         * when bannerAd is null.
         */
        private static HomeAdPingbackModel onClickBannerImageAd(BannerAd bannerAd, Object... extras)
        {
            HomeAdPingbackModel adsModel = null;
            if (bannerAd == null)
            {
                if (DEBUG_ENABLED) {
                    LogUtils.d(TAG, "onClickForBannerImageAd, Banner image ad item data is null");
                }
                return adsModel;
            }

            // 后台Ads点击统计
            AdsClientUtils.getInstance().onAdClicked(bannerAd.adId);

            adsModel = new HomeAdPingbackModel();
            adsModel.setH5EnterType(16);
            adsModel.setH5From("ad_jump");
            adsModel.setPlFrom("ad_jump");

            String tabSource = getTabSource(extras);

            // With no tab source from the extras, both sources fall back to "tab_" plus the
            // current home tab title; for a title "Movies" this gives "tab_Movies".
            if(tabSource == null || tabSource.equals(""))
            {
                adsModel.setVideoTabSource("tab_" + HomePingbackSender.getInstance().getTabTitle());
                adsModel.setCarouselTabSource("tab_" + HomePingbackSender.getInstance().getTabTitle());
            }
            else
            {
                adsModel.setVideoTabSource(tabSource);
                adsModel.setCarouselTabSource(tabSource);
            }

            adsModel.setVideoFrom("ad_jump");
            adsModel.setVideoBuySource("");
            adsModel.setCarouselFrom("ad_jump");

            return adsModel;
        }

        /**
         * Sets the same field values as onClickBannerImageAd, in a different order. Returns null
         * when bannerAd is null.
         */
        private static HomeAdPingbackModel onClickFocusImageAd(BannerAd bannerAd, Object... extras)
        {
            HomeAdPingbackModel adsModel = null;
            if (bannerAd == null)
            {
                if (DEBUG_ENABLED) {
                    LogUtils.d(TAG, "onClickForFocusImageAd, focus image ad item data is null");
                }
                return adsModel;
            }

            // 后台Ads点击统计
            AdsClientUtils.getInstance().onAdClicked(bannerAd.adId);

            adsModel = new HomeAdPingbackModel();

            String tabSource = getTabSource(extras);

            if(tabSource == null || tabSource.equals(""))
            {
                adsModel.setVideoTabSource("tab_" + HomePingbackSender.getInstance().getTabTitle());
                adsModel.setCarouselTabSource("tab_" + HomePingbackSender.getInstance().getTabTitle());
            }
            else
            {
                adsModel.setVideoTabSource(tabSource);
                adsModel.setCarouselTabSource(tabSource);
            }

            adsModel.setH5EnterType(16);
            adsModel.setH5From("ad_jump");
            adsModel.setPlFrom("ad_jump");
            adsModel.setVideoFrom("ad_jump");
            adsModel.setVideoBuySource("");
            adsModel.setCarouselFrom("ad_jump");

            return adsModel;
        }

        private static String getTabSource(Object... extras)
        {
            if(extras != null && extras.length > 0 && extras[0] != null)
            {
                // The cast is unchecked: any non-null extras[0] must implement
                // IMultiSubjectInfoModel, or this throws. The ad click paths that call this pass
                // their extras straight through.
                IMultiSubjectInfoModel model = (IMultiSubjectInfoModel) extras[0];
                if(model != null)
                    return model.getTabSrc();
                else
                    return null;
            }
            else
                return null;
        }

        private static void routeDetailPage(Context context, String data, String type, Uri path, Object... extras){
            Album album;
            String detailPageS2;
            String from;
            PlayParams playParams;
            String buySource;
            if(TextUtils.isEmpty(type)){
                CarouselPlayParamFactory.CarouselDataHolder cdh = new CarouselPlayParamFactory.CarouselDataHolder(data, extras).load(context);

                IMultiSubjectInfoModel multiSubjectInfoModel = cdh.getMultiSubjectInfo();
                album = cdh.getAlbum();

                JSONObject json = JSONObject.parseObject(data);
                // A playTime field in the raw data overrides the value the holder loaded into the
                // album.
                if (json.containsKey("playTime"))
                {
                    album.playTime = json.getInteger("playTime");
                }

                // Precedence for "from": the model's player card source, then the model's own
                // from, then the holder's default.
                if(multiSubjectInfoModel != null && !StringUtils.isEmpty(multiSubjectInfoModel.getPlayerCardFrom())){
                    from = multiSubjectInfoModel.getPlayerCardFrom();
                }else if(multiSubjectInfoModel != null && !StringUtils.isEmpty(multiSubjectInfoModel.getFrom())){
                    from = multiSubjectInfoModel.getFrom();
                }else{
                    from = cdh.getFrom();
                }

                // A null or empty tab source leaves detailPageS2 null, so the detail page gets no
                // tab value.
                if(multiSubjectInfoModel == null || multiSubjectInfoModel.getTabSrc() == null || multiSubjectInfoModel.getTabSrc().equals(""))
                {
                    detailPageS2 = null;
                }
                else
                {
                    detailPageS2 = multiSubjectInfoModel.getTabSrc();
                }

                playParams = cdh.getPlayParams();
                buySource = cdh.getTabSource();

                // Albums whose businessTypes contain "4" go straight to the base player and never
                // reach the detail page. The clicked and original albums come from the
                // multi-subject model when there is one.
                if (!TextUtils.isEmpty(album.businessTypes) && album.businessTypes.contains("4"))
                {
                    Album originalAlbum = null;
                    if (multiSubjectInfoModel != null)
                    {
                        if (playParams != null)
                        {
                            playParams.clickedAlbum = multiSubjectInfoModel.getCacheAlbum();
                        }

                        originalAlbum = multiSubjectInfoModel.getOriginalAlbum();
                    }

                    PlayerLauncher.playBasePlayer(context, album, originalAlbum, from, playParams, buySource, PingBackDetailState.getInstance().getRecommendParams());
                    return;
                }
            } else if("record".equals(type)){//play from history, clicked history item
                HistoryJumpData historyJumpData = JSON.parseObject(data, HistoryJumpData.class);
                album = historyJumpData.getAlbum();
                from = historyJumpData.getFrom();
                playParams = historyJumpData.getPlayParams();
                buySource = historyJumpData.getBuySource();

                // On the history and voice paths, an empty businessTypes skips the direct-play
                // check and opens the detail page.
                if (!TextUtils.isEmpty(album.businessTypes) && (album.businessTypes.contains("4")))
                {
                    PlayerLauncher.playBasePlayer(context, album, null, from, playParams, buySource, null);
                    return;
                }

                detailPageS2 = null;
            } else if("voice".equals(type)){//play from voice
                VoiceJumpData voiceJumpData = JSON.parseObject(data, VoiceJumpData.class);
                album = voiceJumpData.getAlbum();
                from = voiceJumpData.getFrom();
                playParams = voiceJumpData.getPlayParams();
                buySource = voiceJumpData.getBuySource();
                String userActionReport = voiceJumpData.getVoiceUserActionReport();
                LogUtils.d(TAG, "userActionReport = ", userActionReport);
                // The voice action is reported before playback starts, whichever of the two
                // launches follows.
                VoiceTransClientProvider.getClient().sendMessageWithExtra("searchResultData", userActionReport, "");

                if (!TextUtils.isEmpty(album.businessTypes) && (album.businessTypes.contains("4")))
                {
                    PlayerLauncher.playBasePlayer(context, album, null, from, playParams, buySource, null);
                    return;
                }

                detailPageS2 = null;
            } else{
                // Any other sub-type stops here without opening a page.
                Log.e(TAG, "Please check your path action");
                return;
            }
            Log.e(TAG, "routerDetailPage detailPageS2: " + from + " tab :" + detailPageS2);
            PlayerLauncher.playAlbumDetail(context, album, from, playParams, buySource, detailPageS2);
        }
        private static void routeChannelPage(Context context, String data, List<String> segments, Object... extras){
            String type = getSecondSegment(segments);
            FilterPingbackModel pingbackPage = null;
            if(extras != null && extras.length > 0 && extras[0] != null && extras[0] instanceof FilterPingbackModel){
                pingbackPage = (FilterPingbackModel) extras[0];
            }
            if(pingbackPage != null){
                // The caller's filter model is changed in place: ZS in aged mode, PS otherwise.
                if(GetInterfaceTools.getHomeModeHelper().isAgedMode()){
                    pingbackPage.setSource(FilterPingbackModel.SOURCE.ZS);
                }else{
                    pingbackPage.setSource(FilterPingbackModel.SOURCE.PS);
                }
            }

            if("chnlist".equals(type)){
                ChannelModel channelModel = JSON.parseObject(data, ChannelModel.class);
                Channel channel = ActionRouterDataAdapter.toChannel(channelModel);

                String from = PingbackPageHelper.getFrom(context, "_" + channelModel.getName());

                LogUtils.d(TAG, "onItemClick, CHANNEL, current channel tab model is null");
                AlbumUtils.startChannelPage(context, channel, from, pingbackPage);
            }else if("tag_tv".equals(type)){
                CMSModel cmsModel = JSON.parseObject(data, CMSModel.class);
                int channelId = StringUtils.parseInt(cmsModel.getChnId());
                String tagId = cmsModel.getTagId();
                // With no tag id the multi-data page gets the comma-split categories, so "1,2"
                // gives ["1","2"]; an empty list is passed as null.
                if (StringUtils.isEmpty(tagId))
                {
                    String threeCateds = cmsModel.getThreeCategory();
                    String posterPath = "";
                    Channel channel = AlbumInfoFactory.getChannelByChannelId(channelId);
                    List tags = channel != null ? channel.tags : null;
                    String builtTagName = TagNameUtils.buildChannelTitle(channelId, threeCateds, tags, "_");
                    String from = PingbackPageHelper.getFrom(context, "_" + builtTagName);
                    AlbumUtils.startChannelMultiDataPage(context, TextUtils.isEmpty(threeCateds) ? null : threeCateds.split(","), channelId, from, posterPath, pingbackPage);
                }
                else
                {
                    AlbumUtils.startChannelPage(context, tagId, channelId, "null", pingbackPage);
                }
            }else if("tag_tv_all".equals(type)){
                CMSModel cmsModel = JSON.parseObject(data, CMSModel.class);
            }else if("vip_video".equals(type)){
                AlbumUtils.startChannelNewVipPage(context, "viplibrary", "account_vipchannel", pingbackPage);
            }
        }
        private static void routeRecordFavourite(Context context, List<String> segments, Object... extras){
            String type = getSecondSegment(segments);
            int flag = 0;
            // The flag is used only when extras[0] is an Integer. Otherwise it stays 0.
            if(extras != null && extras.length > 0 && extras[0] != null && extras[0] instanceof Integer)
            {
                flag = (Integer) extras[0];
            }
            LogUtils.d(TAG, "routerRecordFavouritePage(), flag = ", flag);

            if("playback".equals(type)){
                AlbumUtils.startPlaybackHitoryActivity(context);
            }else if("record".equals(type)){
                AlbumUtils.startFootPlayhistoryPage(context, flag);
            }else if("ucenter_record".equals(type)){
                AlbumUtils.startFootPlayhistoryPage(context);
            }else if("subscribe".equals(type)){
                AlbumUtils.startFootSubscribePage(context);
            }else if("collection".equals(type)){
                AlbumUtils.startFootFavouritePage(context);
            }else if("follow".equals(type)){
                AlbumUtils.startFootFollowPage(context);
            }else if("kids_record".equals(type)){
                AlbumUtils.startFootPlayHistoryForKidsPage(context);
            }
        }
        private static void routeSoloTab(Context context, String data, List<String> segments){
            final String S_TAB = "tab_" + HomePingbackSender.getInstance().getTabTitle();
            boolean isVipVideo = "vip_video".equals(getSecondSegment(segments));
            if (isVipVideo) {
                boolean isTab = TabProvider.getInstance().hasVipTab();
                TabModel vipTabModel = TabProvider.getInstance().getTabByChannelId(1000002);

                // The VIP tab opens only when it is present and its tab model is found. Otherwise
                // the VIP channel page opens, in open-API form when isOpenApi is true.
                if (isTab && vipTabModel != null) {
                    GetInterfaceTools.getISoloTabEnterProvider().start(context, vipTabModel, S_TAB, "viplibrary");
                } else {
                    JSONObject json = (JSONObject) JSONObject.parse(data);

                    Boolean isOpenApi = json.getBoolean("isOpenApi");
                    Integer flag = json.getInteger("flag");

                    LogUtils.w(TAG, "onItemClick, VIP_VIDEO, vip tabModel:", vipTabModel, ", hasVipTab : ", isTab);
                    if (isOpenApi != null && isOpenApi) {
                        // A missing flag is passed as 0.
                        AlbumUtils.startChannelNewVipPageOpenApi(context, flag == null ? 0 : flag);
                    } else {
                        AlbumUtils.startChannelNewVipPage(context, "viplibrary", "account_vipchannel", null);
                    }
                }
            } else {
                CMSModel cmsModel = JSON.parseObject(data, CMSModel.class);
                if(cmsModel == null){
                    // Needs at least two path segments. The copy keeps the second segment as the
                    // channel type for routeChannelPage, which is called here without extras, so
                    // it gets no pingback model.
                    List<String> newSegs = new ArrayList<>(2);
                    newSegs.add(segments.get(0));
                    newSegs.add(segments.get(1));
                    newSegs.set(0, "album");
                    routeChannelPage(context, data, newSegs);
                    return;
                }
                // A positive page id opens a solo page by id. Otherwise the channel's tab is
                // looked up, and a channel page opens when there is none.
                if (cmsModel.getPageId() > 0) {
                    String soloId = String.valueOf(cmsModel.getPageId());
                    String soloTitle =cmsModel.getTvShowName();
                    String from = PingbackPageHelper.getFrom(context, "_solo" + cmsModel.getTvShowName());
                    GetInterfaceTools.getISoloTabEnterProvider().start(context, soloId, soloTitle, S_TAB, from);
                } else {
                    int channelId = StringUtils.parseInt(cmsModel.getChnId());
                    TabModel tabModel = TabProvider.getInstance().getTabByChannelId(channelId);
                    if (tabModel == null) {
                        List<String> newSegs = new ArrayList<>(2);
                        newSegs.add(segments.get(0));
                        newSegs.add(segments.get(1));
                        newSegs.set(0, "album");
                        routeChannelPage(context, data, newSegs);
                    } else {
                        String from = PingbackPageHelper.getFrom(context, "_solo" + tabModel.getTitle());
                        GetInterfaceTools.getISoloTabEnterProvider().start(context, tabModel, S_TAB, from);
                    }
                }
            }
        }
        private static void routeWebCommon(Context context, String data, String type, Uri path, Object... extras){
            String item_type = path.getQueryParameter("item_type");
            // The item_type query parameter is checked before the path type, so "ad" and
            // "inactiveuser" items take these branches whatever the second segment is.
            if("ad".equals(item_type)){//item type is ad
                BannerAd bannerAd = JSON.parseObject(data, BannerAd.class);

                final String BANNER_TV = "tv_banner";
                final String FOCUS_MOBILE = "mobile_focus";

                HomeAdPingbackModel adsModel = null;
                if (BANNER_TV.equals(bannerAd.type)) {
                    adsModel = onClickBannerImageAd(bannerAd, extras);
                } else if (FOCUS_MOBILE.equals(bannerAd.type)) {
                    adsModel = onClickFocusImageAd(bannerAd, extras);
                } else {
                    adsModel = onClickBannerImageAd(bannerAd, extras);
                }

                if (StringUtils.isEmpty(bannerAd.clickThroughInfo)) {
                    showScreenSaverError(context);
                } else if (!Project.getInstance().getBuild().isOpenApkMixShieldVipBuy()) {
                    if (Project.getInstance().getBuild().isOperatorVersion()) {
                        GetInterfaceTools.getOperatorFeatureCenter().startPay(null, context, 0);
                    } else {
                        ARouter.getInstance().build("/web/common")
                                .withString("pageUrl", bannerAd.clickThroughInfo)
                                .withInt("enterType", adsModel != null ? adsModel.getH5EnterType() : -1024)
                                .withString("from", adsModel != null ? adsModel.getH5From() : "")
                                .navigation(context);
                    }
                }
            } else if ("inactiveuser".equals(item_type)) {
                Postcard postcard = ARouter.getInstance().build("/web/common");
                // A parse failure is only printed. The page still opens, carrying whichever fields
                // were set before the failure.
                try {
                    JSONObject jsonObject = JSONObject.parseObject((data));
                    postcard
                        .withString("pageUrl", jsonObject.getString("key_url"))
                        .withString("from", jsonObject.getString("key_id"))
                        .withString("businessParams",
                                WebUtils.generateBusinessParams("distributionActivity", "activityDetail", JSONObject.parseObject(jsonObject.getString("key_info"))));
                    LogUtils.d(TAG, "pageUrl = ", jsonObject.getString("key_url"), ", from = ", jsonObject.getString("key_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                postcard.navigation(context);
            }
            else if("common".equals(type)){
            }else if("vip_buy".equals(type)){//vip buy-go to pay for vip
                Postcard postcard = ARouter.getInstance().build("/web/common")
                        .withInt("currentPageType", 1)
                        .withString("from", "\u6211\u7684_rec")
                        .withString("buyFrom", "become_vip")
                        .withInt("enterType", 3)
                        .withString("incomeSrc", PingBackCollectionFieldUtils.getIncomeSrc());
                //网球会员直接跳转到网球会员购买界面
                if("tennis_vip".equals(item_type)) {
                    // Tennis VIP items add vipType "1" so the tennis purchase page opens.
                    postcard.withString("vipType", "1");
                }

                String cid = "";
                String sid = "";
                if ("marketing".equals(item_type)) {
                    // Marketing items replace the default enterType of 3 with 39, since the later
                    // value for the same key wins. fc and fv are read from the data and stay "" if
                    // parsing fails.
                    postcard.withInt("enterType", 39);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject((data));
                        cid = jsonObject.getString("fc");
                        sid = jsonObject.getString("fv");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "routerWebCommonPage: marketing item jump vip purchase uri error");
                    }
                } else {
                    // Outside marketing, fc stays "" and fv is chosen by login and VIP state.
                    boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(context);
                    boolean isVip = GetInterfaceTools.getIGalaAccountManager().isVip();
                    if (!isLogin) {
                        sid = "a4773789d3b4a74b";
                    } else if (isVip) {
                        sid = "b02c53998eb2836e";
                    } else {
                        sid = "96c2044353609c95";
                    }
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("fc", cid);
                params.put("fv", sid);
                postcard.withString("pageUrl", WebUtils.generateCommonPageUrl(1, params));
                postcard.navigation(context);
            }else if("jump_to_h5".equals(type)){
                if("helpcenter".equals(item_type)){
                    ARouter.getInstance().build("/web/common")
                            .withInt("currentPageType", 0)
                            .navigation(context);
                }else{
                    CMSModel cmsModel = JSON.parseObject(data, CMSModel.class);
                    Postcard postcard = ARouter.getInstance().build("/web/common")
                            .withString("pageUrl", cmsModel.getPageUrl())
                            .withString("from", "viprights")
                            .withString("buyFrom", "become_vip")
                            .withString("incomeSrc", PingBackCollectionFieldUtils.getIncomeSrc());
                    // 区分H5跳转营销H5的逻辑和非营销的
                    if("marketing".equals(item_type)) {
                        postcard.withInt("enterType", 39);
                    } else {
                        postcard.withInt("enterType", 3);
                    }
                    postcard.navigation(context);
                }
            }else if("multi_screen".equals(type)){
                ARouter.getInstance().build("/web/common")
                        .withInt("currentPageType", 6)
                        .navigation(context);
            }else if("bind_wechat".equals(type)){
                BindWechatJumpData bindWechatJumpData = JSON.parseObject(data, BindWechatJumpData.class);
                int day = 0;
                String s1 = "";
                // Missing bind data yields day 0 and an empty s1. For day 7 and s1 "abc" the query
                // is "?day=7&bindWxType=3&s1=abc".
                if (bindWechatJumpData != null) {
                    day = bindWechatJumpData.getDay();
                    s1 = bindWechatJumpData.getS1();
                }

                ARouter.getInstance()
                        .build("/web/common")
                        .withInt("currentPageType", 12)
                        .withString("pageUrl", "http://cms.example/common/tv/account/wechat-attention.html?day=" + day + "&bindWxType=3&s1=" + s1)
                        .navigation(context);
            }else if ("web_project_screen".equals(type)) {

                JSONObject object;
                try {
                    object = JSONObject.parseObject(data);
                    // A null or unparsable payload opens nothing.
                    if (object == null) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "routerWebCommonPage: parse data ocurr exception, data=" + data, e);
                    return;
                }
                Log.d(TAG, "routerWebCommonPage: PAGE_FEATURE_WEB_PROJECT_SCREEN data=" + object);

                QRPushData qrPushData = new QRPushData();
                qrPushData.template = object.getString("template");
                qrPushData.contentType = object.getString("contentType");
                qrPushData.videoIds = object.getString("qipuId");
                // Template "1" reads the image and show-name fields. Every other template reads
                // title and introduce instead.
                if ("1".equals(qrPushData.template)) {
                    qrPushData.tvImg = object.getString("tvImg");
                    qrPushData.mobileImg = object.getString("mobileImg");
                    qrPushData.videoTitle = object.getString("tvShowName");
                } else {
                    qrPushData.videoTitle = object.getString("title");
                    qrPushData.introduction = object.getString("introduce");
                }
                String tabSource = "tab_" + HomePingbackSender.getInstance().getTabTitle();
                qrPushData.tabSource = tabSource;

                ARouter.getInstance()
                    .build("/web/common")
                    .withInt("currentPageType", 14)
                    .withSerializable("qrPushData", qrPushData)
                    .navigation(context);
            }
            else if ("jump_to_home".equals(type)) {
            }
        }
        private static void routeSettingPage(final Context context, Uri path){
            String item_type = path.getQueryParameter("item_type");
            if("netsetting".equals(item_type)){
                ModuleManager.getModule("Setting", ISettingApi.class).startNetworkSettingActivity(context);
            }else if("displaysetting".equals(item_type)){
                ModuleManager.getModule("Setting", ISettingApi.class).startPlaySettingActivity(context);
            }else if("commsetting".equals(item_type)){
                ModuleManager.getModule("Setting", ISettingApi.class).startCommonSettingActivity(context);
            }else if("helpcenter".equals(item_type)){
                ARouter.getInstance().build("/web/common")
                        .withInt("currentPageType", 0)
                        .navigation(context);
            }else if("newhelpcenter".equals(item_type)){
                ModuleManager.getModule("Setting", ISettingApi.class).starNewHelpCenterActivity(context);
            }else if("feedback".equals(item_type)){
            }else if("deviceinfo".equals(item_type)){
                ModuleManager.getModule("Setting", ISettingApi.class).startAboutSettingActivity(context);
            }else if("accountsetting".equals(item_type)){
                GetInterfaceTools.getLoginProvider().startMineTab(context);
            }else if("myaccount".equals(item_type)){

            }else if("login".equals(item_type)){

            }
        }
        private static void routeWebSubject(Context context, String data, String type, Uri path, Object... extras){
            String item_type = path.getQueryParameter("item_type");
            if("ad".equals(item_type)){
                BannerAd bannerAd = JSON.parseObject(data, BannerAd.class);

                final String BANNER_TV = "tv_banner";
                final String FOCUS_MOBILE = "mobile_focus";

                HomeAdPingbackModel adsModel = null;
                if (BANNER_TV.equals(bannerAd.type)) {
                    adsModel = onClickBannerImageAd(bannerAd, extras);
                } else if (FOCUS_MOBILE.equals(bannerAd.type)) {
                    adsModel = onClickFocusImageAd(bannerAd, extras);
                } else {
                    adsModel = onClickBannerImageAd(bannerAd, extras);
                }

                // There is no return here: the plId check below still runs and shows the same
                // toast again if plId is empty too.
                if (StringUtils.isEmpty(bannerAd.clickThroughInfo)) {
                    showScreenSaverError(context);
                }

                if (!StringUtils.isEmpty(bannerAd.plId)) {
                    ARouter.getInstance().build("/web/common")
                            .withBoolean("needPlayFunc", true)
                            .withInt("play_type", -1)
                            .withInt("currentPageType", 2)
                            .withString("id", bannerAd.plId)
                            .withString("name", "")
                            .withString("from", adsModel != null ? adsModel.getPlFrom() : "")
                            .navigation(context);

                } else {
                    showScreenSaverError(context);
                }
            }else if("play_list".equals(type)){//playlist data
                String from = null;

                if(extras != null && extras.length > 0 && extras[0] instanceof MultiSubjectInfoModel){
                    MultiSubjectInfoModel multiSubjectInfoModel = (MultiSubjectInfoModel)extras[0];
                    from = !StringUtils.isEmpty(multiSubjectInfoModel.getPlayerCardFrom()) ? multiSubjectInfoModel.getPlayerCardFrom() : PingbackPageHelper.getFrom(context, "_rec");
                }else{
                    from = PingbackPageHelper.getFrom(context, "_rec");
                }
                CarouselLabel plLable = ActionRouterDataAdapter.buildCarouselLabel(data);
                Postcard postcard = ARouter.getInstance().build("/web/common")
                        .withBoolean("needPlayFunc", true)
                        .withInt("play_type", -1)
                        .withString("id", plLable.qipuId)
                        .withString("name", plLable.description)
                        .withString("from", from);

                // The resource group id is added only when the current pingback page is the
                // multi-subject page.
                if(PingbackPageHelper.getPage(context) == PingbackPage.MultiSubject){
                    postcard.withString("resGroupId", PingBackIdentity.getInstance().getBindId());
                }
                postcard.navigation(context);

            }else if("live".equals(type)){
                CarouselPlayParamFactory.CarouselDataHolder cdh = new CarouselPlayParamFactory.CarouselDataHolder(data, extras).load(context);
                Album liveAlbum = cdh.getAlbum();

                // A live item without an album opens nothing.
                if(liveAlbum == null)
                {
                    LogUtils.e(TAG, "open h5 live page ---ResourceType.LIVE--- album = null");
                    return;
                }

                IMultiSubjectInfoModel multiSubjectInfoModel = cdh.getMultiSubjectInfo();

                // A null or empty model source falls back to the holder's from. tabSrc is passed
                // on as null when the model has none.
                String from = multiSubjectInfoModel != null && multiSubjectInfoModel.getFrom() != null && !multiSubjectInfoModel.getFrom().equals("") ? multiSubjectInfoModel.getFrom() : cdh.getFrom();
                String tabSource = multiSubjectInfoModel != null && multiSubjectInfoModel.getTabSrc() != null && !multiSubjectInfoModel.getTabSrc().equals("") ?
                        multiSubjectInfoModel.getTabSrc() : null;

                LogUtils.i(TAG, "open h5 live page, data = ", data);
                HashMap<String, String> params = new HashMap<>();
                params.put("qipuId", liveAlbum.qpId);
                Postcard postcard = ARouter.getInstance().build("/web/common")
                        .withString("pageUrl", WebUtils.generatePlayerPageUrl(2, params))
                        .withBoolean("needPlayFunc", true)
                        .withInt("play_type", 1)
                        .withString("eventId", PingBackUtils.createEventId())
                        .withString("from", from)
                        .withString("tabSrc", tabSource)
                        .withString("businessParams", WebUtils.generateBusinessParams("live", "sourceData", JSONObject.parseObject(data)));

                postcard.navigation(context);
            }
        }
        private static void routeCubeTopicDetail(Context context, String data, Uri path){
            try {
                JSONObject json = JSONObject.parseObject(data);
                int topicId = json.getIntValue("topicId");
                String topic = json.getString("topic");
                String topicName = json.getString("topicName");
                // A missing topicId also reads as 0. The throw is caught below and logged, so no
                // page opens.
                if (topicId == 0) {
                    throw new NullPointerException("topicId is zero");
                }

                Postcard postcard = ARouter.getInstance().build("/web/common")
                        .withBoolean("needPlayFunc", true)
                        .withInt("play_type", -1);

                if(PingbackPageHelper.getPage(context) == PingbackPage.MultiSubject){
                    postcard.withString("resGroupId", PingBackIdentity.getInstance().getBindId());
                }

                String from = PingbackPageHelper.getFrom(context, "_rec");
                postcard.withString("id", topicId + "")
                        .withString("name", TextUtils.isEmpty(topic) ? "" : topic)
                        .withString("from", from)
                        .withString("is_topic", "1")
                        .withString("topic_name", TextUtils.isEmpty(topicName) ? "" : topicName)
                        .navigation(context);

            } catch (Exception e) {
                LogUtils.e(TAG, String.format("routerWebCubeTopicDetail error:msg=%s", e.getMessage()), e);
            }
        }

        private static void routePlayer(Context context, String data, String type, Uri path, Object... extras){
            String item_type = path.getQueryParameter("item_type");
            String data_type = path.getQueryParameter("data_type");
            if("ad".equals(item_type)){
                BannerAd bannerAd = JSON.parseObject(data, BannerAd.class);

                final String BANNER_TV = "tv_banner";
                final String FOCUS_MOBILE = "mobile_focus";

                HomeAdPingbackModel adsModel = null;
                if (BANNER_TV.equals(bannerAd.type)) {
                    adsModel = onClickBannerImageAd(bannerAd, extras);
                } else if (FOCUS_MOBILE.equals(bannerAd.type)) {
                    adsModel = onClickFocusImageAd(bannerAd, extras);
                } else {
                    adsModel = onClickBannerImageAd(bannerAd, extras);
                }

                // An ad of type live_channel opens the carousel player with the ad's carousel
                // number, id and name. Other ads open the base player with a bare album holding
                // only its ids.
                if ("live_channel".equals(type)) {
                    ChannelCarousel channelCarousel = new ChannelCarousel();
                    channelCarousel.tableNo = StringUtils.parseLong(bannerAd.carouselNo);
                    channelCarousel.id = StringUtils.parseLong(bannerAd.carouselId);
                    channelCarousel.name = bannerAd.carouselName;
                    if (DEBUG_ENABLED)
                    {
                        LogUtils.d(TAG, "onClickAdItem, channelCarousel: id = ", channelCarousel.id,
                                ", tableNo = ", channelCarousel.tableNo, ", name = ", channelCarousel.name);
                    }

                    CarouselPlayParamBuilder builder = new CarouselPlayParamBuilder();
                    builder.setChannel(channelCarousel);
                    builder.setFrom(adsModel != null ? adsModel.getVideoFrom() : "");
                    builder.setTabSource(adsModel != null ? adsModel.getCarouselTabSource() : "");
                    LogUtils.d(TAG, "onClickAdItem live, from : ", builder.mFrom, ", TabSource = ", builder.mTabSource);
                    GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startCarouselPlayerPage(context, builder);
                } else {
                    Album album = new Album();
                    album.qpId = bannerAd.albumId;
                    album.tvQid = bannerAd.tvId;

                    BasePlayParamBuilder builder = new BasePlayParamBuilder();
                    PlayParams playParams = new PlayParams();
                    // Marked as a home ad with OPEN_API source. Play order 0 and
                    // setClearTaskFlag(false) are set on the builder.
                    playParams.isHomeAd = true;
                    playParams.sourceType = SourceType.OPEN_API;
                    builder.setPlayParams(playParams);
                    builder.setAlbumInfo(album);
                    builder.setPlayOrder(0);
                    builder.setClearTaskFlag(false);
                    builder.setFrom(adsModel != null ? adsModel.getVideoFrom() : "");
                    builder.setBuySource(adsModel != null ? adsModel.getVideoBuySource() : "");
                    builder.setTabSource(adsModel != null ? adsModel.getVideoTabSource() : "");
                    LogUtils.d(TAG, "onClickAdItem, from : ", builder.mFrom, ", TabSource = ", builder.mTabSource);
                    GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startBasePlayerPage(context, builder);
                }
            }else if("common".equals(type)){
                CarouselPlayParamFactory.CarouselDataHolder cdh = new CarouselPlayParamFactory.CarouselDataHolder(data, extras).load(context);
                IMultiSubjectInfoModel multiSubjectInfoModel = cdh.getMultiSubjectInfo();
                Album album = cdh.getAlbum();
                String from;
                if(multiSubjectInfoModel != null && !StringUtils.isEmpty(multiSubjectInfoModel.getPlayerCardFrom())){
                    // "openAPI_detail" is passed on as "openAPI". Any other source from the model
                    // is used unchanged.
                    if(multiSubjectInfoModel.getPlayerCardFrom().equals("openAPI_detail")) {
                        from = "openAPI";
                    } else {
                        from = multiSubjectInfoModel.getPlayerCardFrom();
                    }
                }else if(multiSubjectInfoModel != null && !StringUtils.isEmpty(multiSubjectInfoModel.getFrom())){
                    if(multiSubjectInfoModel.getFrom().equals("openAPI_detail")) {
                        from = "openAPI";
                    } else {
                        from = multiSubjectInfoModel.getFrom();
                    }
                }else{
                    from = cdh.getFrom();
                }
                Album originalAlbum = null;
                PlayParams playParams = cdh.getPlayParams();
                if (multiSubjectInfoModel != null)
                {
                    if (playParams != null)
                    {
                        playParams.clickedAlbum = multiSubjectInfoModel.getCacheAlbum();
                    }
                    originalAlbum = multiSubjectInfoModel.getOriginalAlbum();
                    LogUtils.d(TAG, "onClickAdItem, sourceType :", multiSubjectInfoModel.getSourceType());
                    LogUtils.d(TAG, "onClickAdItem, originalAlbum :", originalAlbum);
                    if(null != playParams){
                        // A related item takes precedence over a trailer. In both cases
                        // playParams.from is replaced with the detail page block.
                        if(multiSubjectInfoModel.isRelated()){
                            playParams.isDetailRelated = true;
                            playParams.from = PingBackDetailState.getInstance().getPageBlock();
                        }else if(multiSubjectInfoModel.isTrailer()){
                            playParams.isDetailTrailer = true;
                            playParams.from = PingBackDetailState.getInstance().getPageBlock();
                        }
                    }
                }

                String buySource = cdh.getTabSource();
                AIWatchBIRecommendParams aIWatchBIRecommendParams = PingBackDetailState.getInstance().getRecommendParams();

                LogUtils.d(TAG, "PAGE_FEATURE_COMMON, detailPageS2 :", from);
                PlayerLauncher.playBasePlayer(context, album, originalAlbum, from, playParams, buySource, aIWatchBIRecommendParams);

            }else if("live_channel".equals(type)) {
                // A list item builds only the from and tab source, with no channel set on the
                // builder. Other items let the factory build the parameters from the data and its
                // data_type.
                if("list_live_channel".equals(item_type)) {
                    ChannelModel channelModel = JSON.parseObject(data, ChannelModel.class);
                    Channel channel = ActionRouterDataAdapter.toChannel(channelModel);
                    CarouselPlayParamBuilder carouselPlayParamBuilder = new CarouselPlayParamBuilder();
                    carouselPlayParamBuilder.setFrom(PingbackPageHelper.getFrom(context, "_" + channel.name));
                    carouselPlayParamBuilder.setTabSource(PingbackPageHelper.getTabSource(context));
                    GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startCarouselPlayerPage(context, carouselPlayParamBuilder);
                } else {
                    CarouselPlayParamBuilder carouselPlayParamBuilder = CarouselPlayParamFactory.createPlayParamBuilder(context, data, data_type);
                    GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startCarouselPlayerPage(context, carouselPlayParamBuilder);
                }
            }else if("live".equals(type)){
                CarouselPlayParamFactory.CarouselDataHolder cdh = new CarouselPlayParamFactory.CarouselDataHolder(data, extras).load(context);
                Album liveAlbum = cdh.getAlbum();
                ArrayList<Album> albumList = ActionRouterDataAdapter.buildFollowerAlbums(cdh.getEpgData());

                if(liveAlbum == null)
                {
                    LogUtils.e(TAG, "openDetailOrPlay ---ResourceType.LIVE--- album = null");
                    return;
                }

                IMultiSubjectInfoModel multiSubjectInfoModel = cdh.getMultiSubjectInfo();
                String from = multiSubjectInfoModel != null && multiSubjectInfoModel.getFrom() != null && !multiSubjectInfoModel.getFrom().equals("") ? (multiSubjectInfoModel.getFrom().equals("openAPI_detail") ? "openAPI" : multiSubjectInfoModel.getFrom()) : cdh.getFrom();
                String buySource =cdh.getTabSource();
                // The tab source here comes from PingBackUtils rather than from the multi-subject
                // model, unlike the web live path.
                String tabSrc = PingBackUtils.getTabSrc();

                LivePlayParamBuilder livePlayParamBuilder = new LivePlayParamBuilder();
                livePlayParamBuilder
                        .setLiveAlbum(liveAlbum)
                        .setFlowerList(albumList)
                        .setFrom(from)
                        .setBuySource(buySource)
                        .setTabSource(tabSrc);

                GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startLivePlayerPage(context, livePlayParamBuilder);

            }else if("record".equals(type)){//play from history, clicked history item
                HistoryJumpData historyJumpData = JSON.parseObject(data, HistoryJumpData.class);
                PlayerLauncher.playBasePlayer(context, historyJumpData.getAlbum(), null, historyJumpData.getFrom(), historyJumpData.getPlayParams(), historyJumpData.getBuySource(), null);
            }else if("voice".equals(type)){//play from voice
                VoiceJumpData voiceJumpData = JSON.parseObject(data, VoiceJumpData.class);
                String userActionReport = voiceJumpData.getVoiceUserActionReport();
                LogUtils.d(TAG, "userActionReport = ", userActionReport);
                VoiceTransClientProvider.getClient().sendMessageWithExtra("searchResultData", userActionReport, "");
                PlayerLauncher.playBasePlayer(context, voiceJumpData.getAlbum(), null, voiceJumpData.getFrom(), voiceJumpData.getPlayParams(), voiceJumpData.getBuySource(), null);
            }
        }

        /**
         * Returns "" rather than null when there is no second segment, so callers can compare the
         * type with equals() directly. In routeDetailPage this empty value selects the
         * carousel-data branch.
         */
        private static String getSecondSegment(List<String> segments){
            return ListUtils.getCount(segments) > 1 ?
                    segments.get(1) : "";
        }
    }

    private static class GlobalActionHandler
    {
        public static void handleGlobal(Context context, Uri path, Object jsonData, Object eventSourceObject, Object... extras)
        {
            List<String> segments = path.getPathSegments();
            // A global action with no segment is ignored silently.
            if(ListUtils.getCount(segments) < 1){//at least one segment after host
                return;
            }

            String segType = segments.get(0);
            if ("subscribe".equals(segType)) {
                handleSubscribe(context, path);
            } else if ("upgrade".equals(segType)) {
                ModuleManager.getModule("Setting", ISettingApi.class).checkUpgrade(context);
            } else if ("security".equals(segType)) {
            } else if("logout_account".equals(segType)) {
                CreateInterfaceTools.createLogOutProvider().showLogoutDialog(context);
                Log.d(TAG, "global_logout");
            } else if("new_user_gift".equals(segType)) {
            } else if (TextUtils.equals("trouble_feedback", segType)) {
                FeedBackHelper.showFeedback(context, NewFeedbackEntry.CLICK_FEEDBACK, NewFeedbackType.NOT_SCAN_QR, true, IFeedbackResultCallback.SourceType.failfb);
            }
        }

        private static void handleSubscribe(Context context, Uri path) {
            String qpId = path.getQueryParameter("subscribe_qpid");
            String albumName = path.getQueryParameter("subscribe_album_name");
            int subscribeType = 0;
            try {
                // If parsing throws NumberFormatException, the type stays 0, which starts a new
                // subscription.
                subscribeType = StringUtils.parseInt(path.getQueryParameter("subscribe_type"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            subscribeByType(context, qpId, subscribeType, albumName);
        }

        private static void subscribeByType(Context context, String qpId, int subscribeType, String albumName) {
            if (DEBUG_ENABLED) {
                LogUtils.d(TAG, TAG, "----initBtnClickListener,onClick== mQpId=", qpId, ",subscribeType=", subscribeType);
            }

            // Mapping of subscribe_type: 0 subscribes, 1 or 2 cancels, -1 shows the not-supported
            // message, and any other value does nothing.
            if (subscribeType == 0) {
                startSubscribe(context, qpId, albumName);
            } else if (subscribeType == 1 || subscribeType == 2) {
                cancelSubscribe2(context, qpId);
            } else if (subscribeType == -1) {
                routeSubscribeAlbum(context, qpId);
            }
        }

        private static void startSubscribe(final Context context, final String qpId, final String albumName) {
            final boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(context);
            LogUtils.d(TAG, "startSubscribe isLogin :", isLogin);
            if (isLogin) {
                // The add request is sent before the WeChat bind check, and the check does not
                // wait for its result. The success message depends only on the bind status, and it
                // is shown once for whichever lookup reports a binding.
                addSubscribe2(context, qpId);

                GetInterfaceTools.getISubscribeProvider().checkWeChatBindStatusbyUid(new BindWechatStatusCallback() {//已登录

                    @Override
                    public void onBind() {//绑定
                        SubscribeUtils.showSubscribeSuccess(context, qpId);
                        LogUtils.d(TAG, "startSubscribe bind uid ");
                    }

                    @Override
                    public void onNotBind() {//未绑定
                        LogUtils.d(TAG, "startSubscribe not bind uid ");

                        // A user with no binding by account id is checked again by device id. The
                        // binding page opens only when neither lookup finds a binding.
                        GetInterfaceTools.getISubscribeProvider().checkWeChatBindStatusbyDeviceId(new BindWechatStatusCallback() {

                            @Override
                            public void onBind() {//绑定
                                SubscribeUtils.showSubscribeSuccess(context, qpId);
                                LogUtils.d(TAG, "startSubscribe bind deviceId ");

                            }

                            @Override
                            public void onNotBind() {
                                LogUtils.d(TAG, "startSubscribe not bind deviceId ");
                                // The binding page URL carries qpid, bindWxType=1 and albumName.
                                // Any lookup exception is only logged, so nothing is shown to the
                                // user.
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("qpid", qpId);
                                params.put("bindWxType", String.valueOf(1));
                                params.put("albumName", albumName);
                                ARouter.getInstance()
                                        .build("/web/common")
                                        .withInt("currentPageType", 12)
                                        .withString("pageUrl", WebUtils.generateCommonPageUrl(12, params))
                                        .navigation(context);
                            }

                            @Override
                            public void onException(ApiException e) {
                                LogUtils.e(TAG, "startSubscribe checkWeChatBindStatusbyDeviceId exception : ", e);

                            }
                        });
                    }

                    @Override
                    public void onException(ApiException e) {//异常
                        LogUtils.e(TAG, "startSubscribe checkWeChatBindStatusbyUid exception : ", e);

                    }
                });
            } else {
                // A user who is not logged in gets a 2.5 second toast and the bind-WeChat login
                // flow. No subscription is added on this path.
                QToast.makeTextAndShow(context, "登录后可预约影片，并在上线时通知您哦~", 2500);

                GetInterfaceTools.getLoginProvider().startLoginActivityForBindWechat(context, "order", 12, qpId, 1,
                        albumName);
            }
        }

        private static void addSubscribe2(final Context context, final String qpId) {
            GetInterfaceTools.getISubscribeProvider().addSubscribe(new IApiCallback<ApiResult>() {
                @Override
                public void onSuccess(ApiResult result) {
                    handleResult(result);
                }

                public void handleResult(ApiResult result) {
                    LogUtils.d(TAG, "addSubscribe success, mQpId=", qpId);
                    // Marks the album as subscribed locally, then posts the subscribe pingback.
                    SubscribeUtils.onSubscribed(context, qpId);
                    SubscribePingback.postSubscribe(1, "");
                }

                @Override
                public void onException(ApiException e) {
                    LogUtils.d(TAG, "addSubscribe onException, e=", e, " qpid :", qpId);
                    SubscribeUtils.showSubscribeFailed(context, qpId);
                }
            }, qpId);
        }

        private static void cancelSubscribe2(final Context context, final String qpId) {
            GetInterfaceTools.getISubscribeProvider().cancelSubscribe(new IApiCallback<ApiResult>() {
                @Override
                public void onSuccess(ApiResult result) {
                    handleResult(result);
                }

                public void handleResult(ApiResult result) {
                    LogUtils.d(TAG, TAG, "----cancelSubscribe,onSuccess== mQpId=", qpId);
                    // The local subscription state is cleared only after the server confirms.
                    SubscribeUtils.cancelSubscribe(context, qpId);
                }

                @Override
                public void onException(ApiException e) {
                    LogUtils.d(TAG, TAG, "----cancelSubscribe,onException== mQpId=", qpId);
                    SubscribeUtils.showCancelFailed(context, qpId);
                }
            }, qpId);
        }

        private static void routeSubscribeAlbum(Context context, String qpId) {
            SubscribeUtils.showNotSupported(context, qpId);
        }
    }

    private static void showScreenSaverError(Context context)
    {
        // Shared three-second error toast used whenever an action lacks the data it needs.
        QToast.makeTextAndShow(context, R.string.screen_saver_click_error_hint, 3000);
    }
}
