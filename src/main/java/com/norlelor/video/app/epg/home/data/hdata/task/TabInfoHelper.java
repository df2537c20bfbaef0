package com.norlelor.video.app.epg.home.data.hdata.task;

import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.video.app.epg.home.data.model.TabInfoResult;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.data.tool.TabModelTool;
import com.norlelor.video.app.epg.home.tabbuild.builder.TabInfoDataValidator;
import com.norlelor.video.app.iptv.IptvChannelHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.response.ResponseParser;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.highperformance.HighPerformanceManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.modulemanager.creator.AIWatchCreator;
import com.norlelor.video.lib.share.pingback.TVServerPingbackUtils;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.system.preference.AppPreferenceProvider;
import com.norlelor.video.lib.share.uikit2.loader.impl.ProcessorRegistry;
import com.norlelor.video.lib.share.utils.EmptyUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the home tab bar from the tab info server response: one request method and the parsing
 * that turns the response into the main and alternative tab lists.
 */
public class TabInfoHelper {

    /**
     * The returned Observable sends the request only when subscribed. It emits one result and
     * completes only when the server reports success. The async flag is passed straight to the
     * HTTP request.
     */
    public static Observable<TabInfoResult> requestTabInfo(boolean async) {
        return Observable.create(new ObservableOnSubscribe<TabInfoResult>() {
            @Override
            public void subscribe(final ObservableEmitter<TabInfoResult> emitter) {
                LogUtils.i("TabInfoRequest", "request tvserver for tabinfo");
                HttpFactory.get(ServerUrls.getDataServerUrl() + "api/tabinfo")
                           .param("deviceId", TVApiConfig.get().getPassportId())
                           .param("passportId", GetInterfaceTools.getIGalaAccountManager().getUID())
                           .param("playPlatform", "TV_GALA")
                           .param("vipType", GetInterfaceTools.getIGalaAccountManager().isVip() ? "1" : "0")
                           .param("lastRefreshTime", String.valueOf(getLastRefreshTime() / 1000L))
                           .requestName("tabinfo")
                           .async(async)
                           .execute(new HttpCallBack<HttpResponse>() {
                               @Override
                               public void onResponse(HttpResponse response) {
                                   LogUtils.i("TabInfoRequest", "buildTabInfo success");
                                   LogUtils.d("TabInfoRequest", "tabInfoResult=", response);
                                   // The refresh time is saved before parsing, so an attempt
                                   // counts as a refresh even if its body later fails to parse.
                                   saveLastRefreshTime(DeviceUtils.getServerTimeMillis());
                                   String url = response.getUrl();
                                   try {
                                       TabInfoResult tabInfo = null;
                                       JSONObject originData = JSON.parseObject(response.getContent());
                                       ResponseParser.ApiResponse apiResponse = ResponseParser.parse(originData);
                                       // Only a success code is turned into a result. Other codes
                                       // are reported with event "202" and HTTP 200, carrying the
                                       // server code and message.
                                       if (ResponseParser.isSuccess(apiResponse)) {
                                           tabInfo = originData.toJavaObject(TabInfoResult.class);
                                           tabInfo.url = url;
                                       } else {
                                           TVServerPingbackUtils.sendErrorPingback(
                                                   "202",
                                                   new ApiException(200,
                                                                    apiResponse.code,
                                                                    url,
                                                                    new Exception(apiResponse.msg)));
                                           emitter.onError(new Exception(apiResponse.msg));
                                       }
                                       if (null != tabInfo) {
                                           emitter.onNext(tabInfo);
                                           emitter.onComplete();
                                       }
                                   } catch (JSONException e) {
                                       // Unparsable content is reported under the same event with
                                       // code "-100".
                                       TVServerPingbackUtils.sendErrorPingback(
                                               "202",
                                               new ApiException(200,
                                                                "-100",
                                                                url,
                                                                e));
                                       emitter.onError(e);
                                   }
                               }

                               @Override
                               public void onFailure(com.norlelor.tvapi.api.ApiException e) {
                                   super.onFailure(e);
                                   // Failures also update the refresh time, so the next request
                                   // reports this attempt's time too.
                                   saveLastRefreshTime(DeviceUtils.getServerTimeMillis());
                                   TVServerPingbackUtils.sendApiErrorPingback("202", e);
                                   LogUtils.e("TabInfoRequest", "buildTabInfo failed, exception=", e != null ? e.toString() : "");
                                   emitter.onError(e.getThrowable());
                               }
                           });
            }
        });
    }


    /**
     * Returns a pair of lists. The first holds the main tabs. The second holds the alternative
     * tabs, capped together with the main tabs at TabModelTool.maxTabCount. Only the first TabData
     * entry is read. Both lists come back empty when there is no data, apart from any launcher app
     * tab inserted for home builds.
     */
    public static Pair<List<TabModel>, List<TabModel>> buildTabLists(TabInfoResult tabInfoResult) {
        List<TabModel> tabList = new ArrayList<>();
        List<TabModel> tabSubList = new ArrayList<>();

        if (tabInfoResult != null && tabInfoResult.data != null) {
            List<TabInfoResult.TabData> tabData = tabInfoResult.data;
            final ProcessorRegistry registry = ProcessorRegistry.getInstance();

            // 只处理TabData[0]
            if(tabData.size() > 0) {
                TabInfoResult.TabData td0 = tabData.get(0);
                HomePingbackSender.getInstance().setTabInfo(td0.recAttributes);
                if(td0 != null && !EmptyUtils.isNullOrEmpty(td0.tconts)) {
                    if (AppRuntimeEnv.get().isApkTest()) {
                        LogUtils.d("TabInfoRequest", "TabInfoDataValidator isLegal: ", TabInfoDataValidator.validateTabData(td0));
                    }
                    // The noTab value is a comma separated list of tab values to hide in mix and
                    // operator builds.
                    List<String> noTabList = Arrays.asList(GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getNoTab().split(","));
                    boolean isFocusTabSet = false;
                    int aiWatchTabIndex = -1, index = 0;
                    int mainTabCount = 0;
                    List<TabInfoResult.TabData.TCont> tconts0 = td0.tconts;
                    for (TabInfoResult.TabData.TCont tcont : tconts0) {
                        // Only entries with type 0 become tabs, in both the main and the
                        // alternative list.
                        if (tcont.type != 0) {
                            continue;
                        }

                        // 过滤重复Tab
                        if (AppRuntimeEnv.get().isApkTest() && TabInfoDataValidator.containsMatchingTab(tabList, tcont)) {
                            continue;
                        }

                        // 如果是小窗tab but 设备不支持小屏播放则不添加到tab列表
                        if (tcont.tabType == 100) {
                            if (!FunctionModeTool.get().isSupportHomePageWindowPlay()
                                    || !HighPerformanceManager.isHighPerformance(AppRuntimeEnv.get().getApplicationContext())) {
                                LogUtils.i("TabInfoRequest", "buildTabPageInfoList, suikename=", tcont.name,
                                        ", not support small window or not high device");
                                continue;
                            }
                        }

                        // New user tabs are hidden, and so are tabs whose business type is "2".
                        if (tcont.isNewUserTab == 1 || tcont.tabBussinessType.equals("2")) { // 过滤新用户tab
                            continue;
                        }

                        if (!Project.getInstance().getControl().isOpenCarousel() && tcont.chnId == 1000005) {
                            LogUtils.i("TabInfoRequest", "buildTabPageInfoList, not support carousel , remove carousel tab");
                            continue;
                        }
                        if (isForceHide4k() && "4K".equals(tcont.name)) {
                            LogUtils.i("TabInfoRequest",
                                    "buildTabPageInfoList, get hide tab info, not support 4K , remove 4K tab");
                            continue;
                        }
                        if ("HDR".equals(tcont.name) && !(Project.getInstance().getBuild()
                                .isSupportDolbyVersionHDR() && isHdrSupported())) {
                            LogUtils.d("TabInfoRequest", "buildTabPageInfoList , not support HDR");
                            continue;
                        }
                        // Mix mode and operator builds drop tabs whose value is "44" or "299", or
                        // any value listed in noTab.
                        if ((Project.getInstance().getBuild().isOpenApkMixMode() || Project.getInstance()
                                .getBuild().isOperatorVersion()) && ("44".equalsIgnoreCase(tcont.value)
                                || "299".equalsIgnoreCase(tcont.value) || (noTabList != null
                                && noTabList.contains(tcont.value)))) {
                            LogUtils.d("TabInfoRequest", "buildTabPageInfoList , not support education");
                            continue;
                        }
                        TabModel tabPage = new TabModel();
                        tabPage.setTitle(tcont.name);
                        tabPage.setChannelId(tcont.chnId);
                        tabPage.setId(tcont.id);
                        tabPage.setIsLookTab(tcont.isLookTab);
                        tabPage.setIsSupportSort(tcont.isSupportSort == 1);

                        translateVipTitle(tabPage);

                        // The order of these checks matters. IPTV builds keep the server value for
                        // the "my" tab, other operator builds use "289", and builds that hide VIP
                        // purchase use "428". Every other tab uses the server value.
                        if (tcont.isMyTab == 1
                                && Project.getInstance().getBuild().isOperatorIPTV()) { // 处理iptv我的tab
                            tabPage.setResourceGroupId(tcont.value);
                            LogUtils.i("TabInfoRequest", "buildTabPageInfoList: is IPTV, resource group id: ",
                                    tabPage.getResourceGroupId());
                        } else if (tcont.isMyTab == 1
                                && Project.getInstance().getBuild().isOperatorVersion()) { // 处理非iptv我的tab
                            tabPage.setResourceGroupId("289");
                        } else if (tcont.isMyTab == 1 && Project.getInstance().getBuild()
                                .isOpenApkMixShieldVipBuy()) { // 取消购买vip时用一个空白gid代替
                            tabPage.setResourceGroupId("428");
                        } else {
                            tabPage.setResourceGroupId(tcont.value);
                        }

                        tabPage.setIsNewUserTab(tcont.isNewUserTab == 1);
                        tabPage.setMyTab(tcont.isMyTab);
                        tabPage.setIsVipTab(tcont.isVipTab);
                        // An image tab needs both icons plus tab background support. Operator
                        // builds, and builds without image tab support, keep only the background
                        // picture and clear the other images.
                        if (!StringUtils.isEmpty(tcont.unFocusIcon) && !StringUtils
                                .isEmpty(tcont.focusIcon) && FunctionModeTool.get()
                                .isSupportTabBackground()) {
                            if (Project.getInstance().getBuild().isOperatorVersion() || !FunctionModeTool
                                    .get().isSupportHomeImageTab()) {
                                tabPage.setIsAdTab(true);
                                tabPage.setDefaultImage("");
                                tabPage.setSelectImage("");
                                tabPage.setBackImg(tcont.bgPic);
                                tabPage.setFocusImage("");
                            } else {
                                tabPage.setIsAdTab(true);
                                tabPage.setDefaultImage(tcont.unFocusIcon);
                                tabPage.setSelectImage(tcont.selectedIcon);
                                tabPage.setBackImg(tcont.bgPic);
                                tabPage.setFocusImage(tcont.focusIcon);
                            }
                        }

                        // Only the first tab flagged by the server becomes the focus tab. Later
                        // flagged tabs are cleared.
                        if (tcont.isFocusTab == 1 && !isFocusTabSet) {
                            isFocusTabSet = true;
                            tabPage.setIsFocusTab(true);
                        } else {
                            tabPage.setIsFocusTab(false);
                        }

                        // When AI watch is disabled, its look tab is dropped but still counted in
                        // index. When it is enabled, aiWatchTabIndex is its position in tabList.
                        if (tabPage.isLookTab()) { //is ai watch tab
                            if (AIWatchCreator.isAIWatchSupported()) {
                                aiWatchTabIndex = index;
                            } else {
                                LogUtils.i("TabInfoRequest", "buildTabPageInfoList , ai watch is disable");
                                //屏蔽小看tab后需索引index加1，将ai tabs刨除
                                index++;
                                continue;
                            }
                        }

                        tabPage.setTabFunType(tcont.tabType);
                        tabPage.setTabBusinessType(tcont.tabBussinessType);
                        tabPage.setShowFeedback(tcont.showFeedback);
                        if (tcont.personalConf != null) {
                            tabPage.setPersonalPageId(tcont.personalConf.novip_pageID);
                        }

                        tabList.add(tabPage);
                        mainTabCount++;
                        // Each kept tab's resource group id is registered, so the registry matches
                        // both lists.
                        registry.addResourceGroupId(tabPage.getResourceGroupId());
                        index++;
                    }

                    // A full screen AI watch tab is moved to the front. Index 0 is skipped because
                    // the tab is already first there.
                    if (aiWatchTabIndex > 0 && AIWatchCreator.getAIWatchProvider()
                            .isAIWatchTabTypeFullScreen()) {
                        //小看是全屏移动到第一个
                        LogUtils.i("TabInfoRequest", "buildTabPageInfoList , move ai watch tab from index[",
                                aiWatchTabIndex, "] to index[0]");
                        tabList.add(0, tabList.remove(aiWatchTabIndex));
                    }

                    if (!EmptyUtils.isNullOrEmpty(tabList)) {
                        boolean isSupport = false;
                        // Once one tab supports sorting, every later tab is forced to support it
                        // too. For example false, true, false becomes false, true, true.
                        for (int i = 0; i < tabList.size(); i++) {
                            TabModel tabPage = tabList.get(i);
                            if (isSupport) {
                                tabPage.setIsSupportSort(true);
                            } else {
                                isSupport = tabPage.isSupportSort();
                            }
                        }
                    }

                    // When the server marked no focus tab, the second tab gets focus. A single tab
                    // list focuses its only tab.
                    if (!isFocusTabSet && !EmptyUtils.isNullOrEmpty(tabList)) {
                        if (tabList.size() > 1) {
                            tabList.get(1).setIsFocusTab(true);
                        } else {
                            tabList.get(0).setIsFocusTab(true);
                        }
                    }

                    // Alternative tabs are built only when tconts2 is non-empty.
                    if ((FunctionModeTool.get().isSupportOriginTabNum() ||
                            !EmptyUtils.isNullOrEmpty(td0.tconts2))
                            && !EmptyUtils.isNullOrEmpty(td0.tconts2)) {
                        List<TabInfoResult.TabData.TCont> tconts2 = td0.tconts2;
                        int count = 0;
                        for (TabInfoResult.TabData.TCont tcont : tconts2) {
                            if (tcont.type != 0) {
                                continue;
                            }

                            // 过滤重复元素
                            if (AppRuntimeEnv.get().isApkTest() && (TabInfoDataValidator
                                    .containsMatchingTab(tabList, tcont) || TabInfoDataValidator
                                    .containsMatchingTab(tabSubList, tcont))) {
                                continue;
                            }

                            // 如果是小窗tab but 设备不支持小屏播放则不添加到tab列表
                            if (tcont.tabType == 100) {
                                if (!FunctionModeTool.get().isSupportHomePageWindowPlay()
                                        || !HighPerformanceManager.isHighPerformance(AppRuntimeEnv.get().getApplicationContext())) {
                                    LogUtils.i("TabInfoRequest", "buildTabPageInfoList, suikename=", tcont.name,
                                            ", not support small window or not high device");
                                    continue;
                                }
                            }

                            // Alternative tabs skip new user tabs but do not check the business
                            // type, the noTab list, the look tab or the "my" tab.
                            if (tcont.isNewUserTab == 1) {
                                LogUtils.i("TabInfoRequest", "buildTabPageInfoList, not support new user tab");
                                continue;
                            }

                            if (!Project.getInstance().getControl().isOpenCarousel() && tcont.chnId == 1000005) {
                                LogUtils.i("TabInfoRequest",
                                        "buildTabPageInfoList, get hide tab info, not support carousel , remove carousel tab");
                                continue;
                            }
                            if (isForceHide4k() && "4K".equals(tcont.name)) {
                                LogUtils.i("TabInfoRequest",
                                        "buildTabPageInfoList, get hide tab info, not support 4K , remove 4K tab");
                                continue;
                            }
                            if ("HDR".equals(tcont.name) && !(Project.getInstance().getBuild()
                                    .isSupportDolbyVersionHDR() && isHdrSupported())) {
                                LogUtils.d("TabInfoRequest", "buildTabPageInfoList , not support HDR");
                                continue;
                            }
                            TabModel tabPage = new TabModel();
                            tabPage.setTitle(tcont.name);
                            tabPage.setChannelId(tcont.chnId);
                            tabPage.setId(tcont.id);
                            tabPage.setIsVipTab(tcont.isVipTab);
                            // Alternative tabs are always sortable and always marked as
                            // alternative.
                            tabPage.setIsSupportSort(true);
                            tabPage.setIsAlternative(true);
                            tabPage.setResourceGroupId(tcont.value);

                            translateVipTitle(tabPage);

                            if (!StringUtils.isEmpty(tcont.unFocusIcon) && !StringUtils
                                    .isEmpty(tcont.focusIcon)) {
                                // Here only image tab support is checked, not the operator build
                                // or the tab background flag.
                                if (!FunctionModeTool.get().isSupportHomeImageTab()) {
                                    tabPage.setIsAdTab(true);
                                    tabPage.setDefaultImage("");
                                    tabPage.setSelectImage("");
                                    tabPage.setBackImg(tcont.bgPic);
                                    tabPage.setFocusImage("");
                                } else {
                                    tabPage.setIsAdTab(true);
                                    tabPage.setDefaultImage(tcont.unFocusIcon);
                                    tabPage.setSelectImage(tcont.selectedIcon);
                                    tabPage.setBackImg(tcont.bgPic);
                                    tabPage.setFocusImage(tcont.focusIcon);
                                }
                            }
                            tabPage.setTabFunType(tcont.tabType);
                            tabPage.setTabBusinessType(tcont.tabBussinessType);
                            tabPage.setShowFeedback(tcont.showFeedback);

                            tabSubList.add(tabPage);
                            count ++;
                            registry.addResourceGroupId(tabPage.getResourceGroupId());
                        }

                        // 主tab与备选tab总数超过上限时截断备选tab
                        if (mainTabCount + count > TabModelTool.maxTabCount) {
                            int maxCount = TabModelTool.maxTabCount - mainTabCount;
                            if (maxCount > 0) {
                                List<TabModel> validTabSubList = new ArrayList<>(maxCount);
                                for (int i = 0; i < maxCount; i++) {
                                    validTabSubList.add(tabSubList.get(i));
                                }
                                tabSubList = validTabSubList;
                            }
                        }
                    }
                }
            }
        }

        // Launcher app tabs are added after all filtering and sorting, so they are never
        // registered with the processor registry and are not counted in the tab limit.
        if (Project.getInstance().getBuild().isHomeVersion()) {
			if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("sharp_LCH_app_tab")) {
				boolean isShowAppTab = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel()
						.getSharpLCHShowAppTab();
				LogUtils.i("TabInfoRequest", "SharpLCH,isShowAppTab:", isShowAppTab);
				if (isShowAppTab) {
					TabModel model = new TabModel();
					model.setTitle(ResourceUtil.getStr(R.string.launcher_app_tab_name));
					model.setResourceGroupId("sharp_LCH_app_tab");
					model.setIsSupportSort(true);
					// The app tab goes in at position 7, or at the end when there are fewer than 7
					// tabs.
					tabList.add(Math.min(7, tabList.size()), model);
				}
			}
			int focusTabIndex = 0;
			if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("lmix_LCH_app_tab")
					|| GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("xunma_LCH_app_tab")) {

				// If several tabs are marked as focus, the last one wins. If none is marked, the
				// index stays 0.
				for (TabModel tabModel : tabList) {
					if (tabModel.isFocusTab()) {
						focusTabIndex = tabList.indexOf(tabModel);
						LogUtils.i("TabInfoRequest", "focusTabIndex:", focusTabIndex);
					}
				}
				TabModel model = new TabModel();
				model.setTitle(ResourceUtil.getStr(R.string.launcher_app_tab_name));

				if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("lmix_LCH_app_tab")) {
					model.setResourceGroupId("lmix_LCH_app_tab");
				} else if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("xunma_LCH_app_tab")) {
					model.setResourceGroupId("xunma_LCH_app_tab");
				}
				model.setIsSupportSort(false);
				// The app tab takes the focus tab's position, which pushes the focus tab one place
				// to the right.
				tabList.add(focusTabIndex, model);
			}
		}
        return new Pair<>(tabList, tabSubList);
    }

    /**
     * Returns true only when the build flag is exactly "-1".
     */
    private static boolean isForceHide4k() {
        String flag = Project.getInstance().getBuild().getForceOpen4kFlag();
        return !flag.equals("1") && (flag.equals("-1"));
    }


    private static void saveLastRefreshTime(long time) {
        // The refresh time is stored in milliseconds. It is read back by getLastRefreshTime and
        // divided down to seconds for the request.
        AppPreferenceProvider.get(AppRuntimeEnv.get().getApplicationContext(),
                "tab_info_request_preference")
                .save("tab_info_request_preference_key_last_refresh_time", time);
    }

    private static long getLastRefreshTime() {
        return AppPreferenceProvider.get(AppRuntimeEnv.get().getApplicationContext(),
                "tab_info_request_preference")
                .getLong("tab_info_request_preference_key_last_refresh_time", 0);
    }

    /**
     * HDR counts as supported when either Dolby Vision or HDR10 playback is offered.
     */
    private static boolean isHdrSupported() {
        return GetInterfaceTools.getToBFeatureCenter().checkFeature("vodDolbyVision")
                || GetInterfaceTools.getToBFeatureCenter().checkFeature("vodHdr10");
    }

    private static void translateVipTitle(TabModel tabPage) {
        // Under IptvChannelHelper.isAutoPlay, the "VIP会员" title is swapped for the string resource
        // whose id IptvChannelHelper.getRetryCount returns. A null tab is ignored.
        if (IptvChannelHelper.isAutoPlay() && tabPage != null && "VIP会员"
                .equals(tabPage.getTitle())) {
            tabPage.setTitle(AppRuntimeEnv.get().getApplicationContext()
                    .getString(IptvChannelHelper.getRetryCount()));
        }
    }
}
