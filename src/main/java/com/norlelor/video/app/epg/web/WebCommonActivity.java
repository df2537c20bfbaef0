/*
 * Hosts a web page that can also drive an embedded video player. onCreate reads launch parameters
 * from the Intent into a WebInfo, picks the start URL, sets up the web view and then, unless the
 * login gate stops it, binds the JS bridge functions and starts loading. The player controller is
 * built lazily, the first time the page calls a player JS function and after the player provider
 * finishes initializing. Page navigation and onDestroy release it. Key events go to the player,
 * then the web view, then the back-key exit. gotoLogin and onActivityResult share request code
 * 0x100.
 */
package com.norlelor.video.app.epg.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.ParamsType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.web.callback.WebActionCallback;
import com.norlelor.video.app.epg.web.callback.WebJsCallback;
import com.norlelor.video.app.epg.web.event2.WebEventListener;
import com.norlelor.video.app.epg.web.event2.WebLoadTracker;
import com.norlelor.video.app.epg.web.json.JsonParamReader;
import com.norlelor.video.app.epg.web.subject.api.LiveInfoApi;
import com.norlelor.video.app.epg.web.subject.api.LiveInfoChecker;
import com.norlelor.video.app.epg.web.subject.control.BasePlayControl;
import com.norlelor.video.app.epg.web.subject.control.TimeSharingContract;
import com.norlelor.video.app.epg.web.widget.IGaLaWebView;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.UrlUtils;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.OpenPageBackHelper;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.TimeoutCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.Token;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.QRPushData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.OprLoginHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.multiscreen.DefaultMultiScreenListener;
import com.norlelor.video.lib.share.pingback.SharePingbackImpl;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.HomeActivityUtils;
import com.norlelor.video.lib.share.utils.JsonParamUtils;
import com.norlelor.video.lib.share.utils.PageIOUtils;
import com.norlelor.video.lib.share.utils.WebDataUtils;
import com.norlelor.video.player.feature.pingback.PingbackConfig;
import com.norlelor.video.player.feature.pingback.PingbackEntry;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a common page container, which can show WebView, with its URL and related data set into it.
 * Besides, it can play video also.
 */
@Route(path = "/web/common")
public class WebCommonActivity extends QMultiScreenActivity implements Token, PingbackRegistry {
    private static final String TAG = "EPG/WebCommonActivity";

    /**
     * Continuation run once the player controller exists; executePlayFunctions invokes it either
     * at once or after the asynchronous player initialization has posted back to the UI thread.
     */
    private interface PlayerReadyCallback {
        void onReady();
    }

    /**
     * Launch parameters, set by initDataFromIntent and nulled in onDestroy; gotoLogin and exitPage
     * check it because they can run after teardown.
     */
    private WebInfo webInfo;
    /**
     * Gate read by shouldPause for pauseWebView and resumeWebView. onCreate sets it true,
     * needLogin resets it to false on operator projects, and finish sets it true again.
     */
    private boolean pageClosed;
    /**
     * Wall-clock stamps used only to log the gaps between onPause and onStop, and between onStop
     * and onDestroy.
     */
    private long pauseTime;
    private long stopTime;
    /**
     * Created in initWebView and nulled in onDestroy, so the load-state callback null-checks it
     * before reporting.
     */
    private WebEventListener webLoadTracker;
    private IGaLaWebView webView;
    /**
     * Non-null only between initPlayController and a release. releasePlayer and onDestroy null it,
     * so the next JS player call builds a new controller.
     */
    private BasePlayControl playController;
    /**
     * Login timeout created by needLogin and cancelled in onDestroy.
     */
    private TimeoutCallback customerLogin;
    /**
     * Chosen once in onCreate and reused by initWebView, by needLogin's query check and by
     * reloadAfterLogin.
     */
    private String loadUrl;

    /**
     * All three PingbackRegistry methods of this activity delegate to this instance; it is
     * assigned here and never reassigned in this class.
     */
    private PingbackRegistry playerPingbackContext = new SharePingbackImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.i(TAG, "onCreate start ", toString());
        super.onCreate(savedInstanceState);
        // The theme is switched after super.onCreate but before setContentView, so the inflated
        // layout uses it.
        if (Project.getInstance().getBuild().isHomeVersion()) {
            setTheme(R.style.AppTheme);
        }

        // keep screen on in this page
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.epg_activity_webview);

        LogUtils.i(TAG, "After super.onCreate ", toString());
        // All pending image-provider tasks are stopped before any web content starts loading.
        stopImageTasks();

        Intent intent = getIntent();
        // With no Intent the page stays empty: no WebInfo, web view or bindings are created. Later
        // lifecycle and key handling cope through their null checks, and back then simply
        // finishes.
        if (intent == null) {
            return;
        }

        AppRuntimeEnv.get().notifyWebActivityStart();
        // Taken after the start notification, so the measured time covers Intent parsing, web view
        // init, JS binding and the start of loading.
        long webviewStartTime = System.currentTimeMillis();

        // load data into WebInfo from intent
        initDataFromIntent(intent);
        //获取加载的URL
        loadUrl = getStartUrl();
        // loadUrl must already be set here, because the web view is initialized with it.
        initWebView();
        /** The value of 'pageClosed' need to be initialized before final calling of method needLogin() */
        pageClosed = true;
        // When login is required, onCreate stops here without binding JS or loading. The page
        // loads later through reloadAfterLogin, which onActivityResult calls when the login screen
        // returns with a logged-in non-VIP user.
        if (needLogin()) {
            return;
        }
        bindJsFunctions();
        startLoadingUrl(loadUrl);

        reportWebViewInitTime(webviewStartTime);

        LogUtils.i(TAG, "onCreate end ", toString());
    }

    /**
     * Stores the elapsed time in the web view's data only when getWebActivityStartTime() returns
     * 1, the case the log calls the first load. For example, a start at 1000 ms and a check at
     * 1350 ms store webviewInitTime = 350. Otherwise the time is only logged.
     */
    private void reportWebViewInitTime(long webviewStartTime) {
        long webviewLoadingTime = System.currentTimeMillis() - webviewStartTime;
        if (AppRuntimeEnv.get().getWebActivityStartTime() == 1) {
            LogUtils.i(TAG, "onCreate, first load of webview, time cost is ", webviewLoadingTime);
            if (webView != null) {
                WebViewDataImpl webInitData = webView.getWebViewData();
                if (webInitData != null) {
                    webInitData.put("webviewInitTime", webviewLoadingTime);
                    webView.updateWebViewData(webInitData);
                }
            }
        } else {
            LogUtils.i(TAG, "onCreate, not first load of webview, time cost is ", webviewLoadingTime);
        }
    }

    private void stopImageTasks() {
        //清除图片加载任务
        ImageProviderApi.getImageProvider().stopAllTasks();
    }

    /**
     * 将值从Intent中取出来直接使用。
     * */
    @ParamsType(
            Boolean = {"isVipAuthorized", "isAlbumSinglePay", "isCoupon", "needPlayFunc", "isFromOutside", "isFromOpenApk"},
            Int = {"pageType", "enterType", "buyVip", "resultCode", "currentPageType", "play_type", "entry", "zoneCode"},
            String = {"id", "name", "from", "buySource", "eventId", "state", "pageUrl", "buyFrom", "resGroupId", "vipType",
                    "incomeSrc", "tabSrc", "couponActivityCode", "couponSignKey", "extendPageParams", "ipRecommendInfo",
                    "is_topic", "topic_name", "businessParams", "albumJson", "albumListJson", "flowerListJson", "scnDataJson"}
    )
    private void initDataFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // A serialized WebIntentModel takes precedence. When it is present, WebInfo is built from
        // it alone, and every individual extra below is ignored, including the needPlayFunc
        // copy-back into the Intent.
        if (intent.getSerializableExtra("intent_model") != null) {
            WebIntentModel webIntentModel = (WebIntentModel) intent.getSerializableExtra("intent_model");
            int resultCode = webIntentModel.getResultCode();
            // The result code is set at once, so the caller receives it even if the page closes
            // without another setResult.
            setResult(resultCode);
            LogUtils.i(TAG, "resultCode from intentModel is ", resultCode);
            webInfo = new WebInfo(webIntentModel);

            LogUtils.i(TAG, "initDataFromIntent: mWebInfo = ", webInfo);
            return;
        }

        // If the intent of WebActivity is not created via 'WebIntentModel', use the intent extras to init data
        webInfo = new WebInfo();
        String albumId = intent.getStringExtra("id");
        String name = intent.getStringExtra("name");
        String from = intent.getStringExtra("from");
        String buySource = intent.getStringExtra("buySource");
        String eid = intent.getStringExtra("eventId");
        String state = intent.getStringExtra("state");
        String url = intent.getStringExtra("pageUrl");
        String buyFrom = intent.getStringExtra("buyFrom");
        String resGroupId = intent.getStringExtra("resGroupId");
        String vipType = intent.getStringExtra("vipType");
        // An absent or empty vipType defaults to "0", so this path never stores an empty VIP kind.
        if (StringUtils.isEmpty(vipType)) {
            vipType = "0";
        }
        String incomeSrc = intent.getStringExtra("incomeSrc");
        String tabSrc = intent.getStringExtra("tabSrc");
        String couponActivityCode = intent.getStringExtra("couponActivityCode");
        String couponSignKey = intent.getStringExtra("couponSignKey");
        String extendPageParams = intent.getStringExtra("extendPageParams");
        String ipRecommendInfo = intent.getStringExtra("ipRecommendInfo");
        String topic = intent.getStringExtra("is_topic");
        String topicName = intent.getStringExtra("topic_name");
        String businessParams = intent.getStringExtra("businessParams");
        String albumJson = intent.getStringExtra("albumJson");
        String albumListJson = intent.getStringExtra("albumListJson");
        String flowerListJson = intent.getStringExtra("flowerListJson");
        String scnDataJson = intent.getStringExtra("scnDataJson");

        int pageType = intent.getIntExtra("pageType", 0);
        int enterType = intent.getIntExtra("enterType", 0);
        int buyVip = intent.getIntExtra("buyVip", 0);
        int resultCode = intent.getIntExtra("resultCode", 0);
        // currentPageType defaults to -1 and entry to 1, unlike the zero defaults of the other
        // ints. getCommonUrl2 and needLogin compare currentPageType with 1, 5 and 17, so a missing
        // value matches none of them.
        int currentPageType = intent.getIntExtra("currentPageType", -1);
        int type = intent.getIntExtra("play_type", 0);
        boolean isVipAuthorized = intent.getBooleanExtra("isVipAuthorized", false);
        boolean isAlbumSinglePay = intent.getBooleanExtra("isAlbumSinglePay", false);
        boolean isCoupon = intent.getBooleanExtra("isCoupon", false);
        int entryType = intent.getIntExtra("entry", 1);
        int zoneCode = intent.getIntExtra("zoneCode", 0);
        boolean isPlayPage = intent.getBooleanExtra("needPlayFunc", false);
        boolean isFromOutside = intent.getBooleanExtra("isFromOutside", false);
        boolean isFromOpenApk = intent.getBooleanExtra("isFromOpenApk", false);


        // These casts throw ClassCastException if an extra under the same key holds another type;
        // a missing extra just yields null.
        Album album = (Album) intent.getSerializableExtra("album");
        ArrayList<String> flowList = (ArrayList<String>) intent.getSerializableExtra("flowerList");

        QRPushData qrPushData = (QRPushData) intent.getSerializableExtra("qrPushData");

        webInfo.setId(albumId);
        webInfo.setName(name);
        webInfo.setFrom(from);
        webInfo.setBuySource(buySource);
        webInfo.setEventId(eid);
        webInfo.setState(state);
        webInfo.setPageUrl(url);
        webInfo.setBuyFrom(buyFrom);
        webInfo.setResGroupId(resGroupId);
        webInfo.setVipKind(vipType);
        webInfo.setIncomeSrc(incomeSrc);
        webInfo.setTabSrc(tabSrc);
        webInfo.setCouponActivityCode(couponActivityCode);
        webInfo.setCouponSignKey(couponSignKey);
        webInfo.setExtendPageParams(extendPageParams);
        webInfo.setIpRecommendInfo(ipRecommendInfo);
        webInfo.setIs_topic(topic);
        webInfo.setTopic_name(topicName);
        webInfo.setType(type);
        webInfo.setBusinessParams(businessParams);
        webInfo.setAlbumJson(albumJson);
        webInfo.setAlbumListJson(albumListJson);
        webInfo.setFlowerListJson(flowerListJson);

        webInfo.setPageType(pageType);
        webInfo.setEnterType(enterType);
        webInfo.setBuyVip(buyVip);
        webInfo.setVipAuthorized(isVipAuthorized);
        webInfo.setAlbumSinglePay(isAlbumSinglePay);
        webInfo.setCoupon(isCoupon);
        webInfo.setResultCode(resultCode);
        webInfo.setCurrentPageType(currentPageType);
        webInfo.setPlayPage(isPlayPage);
        webInfo.setFromOutside(isFromOutside);
        webInfo.setFromOpenApk(isFromOpenApk);

        webInfo.setAlbum(album);
        webInfo.setFlowerList(flowList);
        webInfo.setqRPushData(qrPushData);
        webInfo.setEntryType(entryType);
        webInfo.setScnDataJson(scnDataJson);
        webInfo.setZoneCode(zoneCode);

        LogUtils.i(TAG, "initDataFromIntent: mWebInfo = ", webInfo);

        setResult(resultCode);
        LogUtils.i(TAG, "resultCode is ", resultCode);
        LogUtils.i(TAG, "isPlayPage = ", isPlayPage);
        // For play pages the purchase context is written back into this activity's own Intent,
        // partly under other keys (buy_source, eventid). initPlayController passes getIntent() to
        // the play controller's init, so the controller receives these values.
        if (isPlayPage) {
            intent.putExtra("from", webInfo.getFrom());
            intent.putExtra("buy_source", webInfo.getBuySource());
            intent.putExtra("eventid", webInfo.getEventId());
            intent.putExtra("state", webInfo.getState());
            intent.putExtra("eventId", webInfo.getEventId());
        }
    }

    private String getStartUrl() {
        // Requires webInfo to be set. Play pages use the subject URL chain and all others the
        // common chain.
        return webInfo.isPlayPage() ? getSubjectUrl() : getCommonUrl2();
    }

    /**
     * Resolves the URL in this order: on operator projects with page type 1 or 17, the operator
     * purchase URL; otherwise the explicit pageUrl; if that is empty, the configured URL for the
     * page type. Operator projects then turn a relative path into an absolute one, and operator
     * versions pass the result through getOpenApkOprUrl. A null webInfo yields an empty string.
     */
    private String getCommonUrl2() {
        String pageUrl;

        if (webInfo == null) {
            pageUrl = "";
        }else {

            if (Project.getInstance().getBuild().isOprProject()
                    && (webInfo.getCurrentPageType() == 1
                    || webInfo.getCurrentPageType() == 17)) {
                pageUrl = WebDataUtils.getOprPurchaseUrl(
                            webInfo.isVipAuthorized(),
                            webInfo.isAlbumSinglePay(),
                            webInfo.isCoupon(),
                            webInfo.getCurrentPageType());
            } else {
                pageUrl = webInfo.getPageUrl();
                if (StringUtils.isEmpty(pageUrl)) {
                    pageUrl = WebDataUtils.getConfigUrl(webInfo.getCurrentPageType());
                }
            }

            /**
             * If the src is a relative path ,convert it to a absolute path
             */
            if (Project.getInstance().getBuild().isOprProject()) {
                pageUrl = WebDataUtils.parseWebUrl(pageUrl);
            }
            LogUtils.i(TAG, "getCommonUrl() pageUrl = ", pageUrl);

            if (Project.getInstance().getBuild().isOperatorVersion()) {
                pageUrl = WebDataUtils.getOpenApkOprUrl(pageUrl);
            }
        }
        return pageUrl;

    }

    private String getSubjectUrl() {
        String result;
        // Fallback chain: the test page on test builds, else the explicit pageUrl, else the
        // subject URL for the page type. If all of these are empty, subject2/index.html is used,
        // so a missing pageUrl with no configured subject URL ends as
        // parseWebUrl("subject2/index.html").
        if (Project.getInstance().getBuild().isTestErrorCodeAndUpgrade()) {
            result = "subject/test.html";
        } else {
            result = webInfo.getPageUrl();
            if (StringUtils.isEmpty(result)) {
                result = WebDataUtils.getSubjectUrl(webInfo.getCurrentPageType());
            }
        }

        if (StringUtils.isEmpty(result)) {
            result = "subject2/index.html";
        }
        return WebDataUtils.parseWebUrl(result);
    }

    /**
     * Must run after loadUrl is set. The tracker's onStart and onFinish bracket web view init,
     * onMessage fires with loadUrl on each load-state callback, onDismiss fires from showUrl, and
     * onResultCode receives the view's event type.
     */
    private void initWebView() {
        webView = (IGaLaWebView) findViewById(R.id.epg_webview);
        webLoadTracker = new WebLoadTracker();
        webLoadTracker.onStart();
        webView.init(loadUrl);
        webLoadTracker.onFinish();
        // Both navigation outcomes release the player; see PageNavigationListener.
        webView.setIWebPageStatusListener(new PageNavigationListener());
        webView.setLoadStateListener(new WebEventListener.SimpleCallback() {
            @Override
            public void onCallback() {
                if (webLoadTracker != null) {
                    webLoadTracker.onMessage(loadUrl);
                }
            }
        });

        webLoadTracker.onResultCode(webView.getEventType());
    }

    /**
     * Runs from onCreate and again from reloadAfterLogin, building fresh web view data each time
     * before binding.
     */
    private void bindJsFunctions() {
        WebViewDataImpl commonData = createWebViewData();
        webView.bindCommonJsFunction(commonData);
        // bind video player functions
        webView.bindPlayerJsFunction(new WebPlayerCallback());
    }
    /**
     * Starts from the provider's web view data and fills it with the tag variant for play pages or
     * the plain variant otherwise.
     */
    private WebViewDataImpl createWebViewData() {
        WebViewDataImpl webViewData = GetInterfaceTools.getWebJsonParmsProvider().getWebViewData();
        if (webInfo.isPlayPage()) {
            webViewData = WebDataUtils.fillTagWebViewData(webViewData, webInfo);
        } else {
            webViewData = WebDataUtils.fillWebViewData(webViewData, webInfo);
        }
        return webViewData;
    }

    /**
     * A second call keeps the existing controller. Without a web view (onCreate returned early, or
     * onDestroy ran) nothing is created, so callers still null-check playController afterwards.
     */
    private void initPlayController(Intent intent) {
        LogUtils.i(TAG, "initPlayController start");

        if (playController != null) {
            LogUtils.w(TAG, "already init, do nothing");
            return;
        }
        // Only init playController when the webview was created in oncreate
        if (webView != null) {
            playController = TimeSharingContract.createPlayControl(webInfo);
            playController.init(this, webView.getBasicEvent(), intent);
            //把小屏窗口添加到webview的小屏母窗口中
            playController.setPlayerContainer(webView.getPlayerContainer());
            //把第二个小屏玩法的处理加进去
            playController.setScreenCallback(webView.getScreenCallback());
            // While the controller exists, multi-screen events are routed through it;
            // releasePlayer swaps back to a default listener.
            screenControl = new MultiScreenDelegate(new DefaultMultiScreenListener(), playController);
        }
        LogUtils.i(TAG, "initPlayController end");
    }

    // posts the release to the UI thread
    private synchronized void releasePlayer() {
        // With no controller nothing is posted. The posted block checks again because the
        // controller may be gone by the time it runs, for example after onDestroy or after an
        // earlier posted release.
        if (playController == null) {
            return;
        }

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtils.i(TAG, "start release player:");
                if (playController == null) {
                    return;
                }
                playController.release();
                playController = null;
                // Only the delegate installed by initPlayController is replaced; any other
                // listener is left as it is.
                if (screenControl instanceof MultiScreenDelegate) {
                    screenControl = new DefaultMultiScreenListener();
                }
                LogUtils.i(TAG, "Player for Web has been released");
            }
        });
    }

    private void showUrl(String url) {
        webView.show(url);
        // Each shown URL closes the tracker's current load record.
        webLoadTracker.onDismiss();
    }

    private void startLoadingUrl(String url) {
        webView.startLoading();
        showUrl(url);
    }

    @Override
    public void finish() {
        super.finish();
        // Marking the page closed makes later pauseWebView and resumeWebView calls take effect. In
        // operator test mode the launching Intent is then handed to WebIntentHandler.
        pageClosed = true;

        if (OprLoginHelper.isOprTestMode()) {
            WebIntentHandler.handleIntent(getIntent());
        }
    }

    /**
     * 页面的后退。
     * */
    private void exitPage() {
        // Back behaviour depends on origin. Pages opened from an open APK go to the home activity
        // when the H5 back-key strategy is "1" and otherwise just finish. Pages opened from
        // outside go to the launcher. Everything else, including a null webInfo after onDestroy,
        // finishes.
        if (webInfo != null) {
            if (webInfo.isFromOpenApk()) {
                if ("1".equals(OpenPageBackHelper.getH5BackKeyStrategy())) {
                    LogUtils.i(TAG, "isFromOpenApk, back to HomeActivity");
                    backToHome(); //返回首页
                } else {
                    LogUtils.i(TAG, "isFromOpenApk, back to Launcher");
                    finish();
                }
            } else if (webInfo.isFromOutside()) {
                LogUtils.i(TAG, "isFromOpenApk, back to Launcher");
                backToLauncher();//返回桌面
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     *跳转到桌面
     * */
    private void backToLauncher() {
        CreateInterfaceTools.createEpgEntry().startNormalModeActivity(this);
        finish();
    }

    private void backToHome() {
        Intent intent = new Intent(HomeActivityUtils.getActionName("com.norlelor.video.HomeActivity"));
        // CLEAR_TOP clears any activities above an existing home instance in the task instead of
        // stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("disable_start_preview", true);
        intent.putExtra("openapk_H5", 1);
        PageIOUtils.activityIn(this, intent);
        finish();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        // Keys arriving while the activity is finishing are consumed and not passed on.
        if (isFinishing()) {
            LogUtils.w(TAG, "isFinishing, KeyEvent : ", keyEvent);
            return true;
        }

        // Key-up events and auto-repeated centre presses go straight to the base class. The chain
        // below therefore sees only key-down events, excluding repeats of the centre key.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP
                || (keyEvent.getRepeatCount() > 0 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
            return super.handleKeyEvent(keyEvent);
        }
        // Dispatch order: the player controller first. While the video is full screen, the web
        // view is bypassed. Then the web view, and finally back-key exit.
        if (playController != null && playController.handleKeyEvent(keyEvent)) {
            LogUtils.i(TAG, "playControl handled key, KeyEvent : ", keyEvent);
            return true;
        }
        if (playController != null && playController.isFullScreen()) {
            LogUtils.i(TAG, "isPlay fullscreen, return super, keyEvent: ", keyEvent);
            return super.handleKeyEvent(keyEvent);
        }
        if (webView != null && webView.dispatchKeyEvent(keyEvent)) {
            LogUtils.i(TAG, "webview handled key, keyEvent: ", keyEvent);
            return true;
        }

        // This is reached only when neither the player nor the web view consumed BACK, for example
        // when the web view has no history to go back through.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtils.i(TAG, "webview handled key back, keyEvent: ", keyEvent);
            exitPage();
            return true;
        }

        LogUtils.i(TAG, "No one handle the key, keyEvent: ", keyEvent);
        return super.handleKeyEvent(keyEvent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isLoaderWEBActivity = true;
    }

    @Override
    protected void onResume() {
        LogUtils.i(TAG, "onResume start ", toString());
        super.onResume();

        resumeWebView();
        if (playController != null) {
            playController.onResume();
        }

        LogUtils.i(TAG, "onResume end ", toString());
    }

    @Override
    protected void onPause() {
        LogUtils.i(TAG, "onPause start ", toString());
        super.onPause();

        pauseWebView();
        if (playController != null) {
            // isFinishing tells the controller whether this pause comes before teardown.
            playController.onPause(isFinishing());
        }
        LogUtils.i(TAG, "onPause end ", toString());

        // Stamped after the pause work, so the logged onPause-to-onStop gap excludes it.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        stopTime = System.currentTimeMillis();
        LogUtils.i(TAG, "Time between onStop with onPause: ", (stopTime - pauseTime));
        LogUtils.i(TAG, "onStop start ", toString());
        super.onStop();
        isLoaderWEBActivity = false;
        if (playController != null) {
            playController.onStop();
        }
        LogUtils.i(TAG, "onStop end ", toString());
    }

    @Override
    protected void onDestroy() {
        long destroyTime = System.currentTimeMillis();
        LogUtils.i(TAG, "Time between onDestroy with onStop: ", (destroyTime - stopTime));
        LogUtils.i(TAG, "onDestroy start ", toString());
        super.onDestroy();

        // With webInfo cleared, gotoLogin and exitPage take their null branches if reached later.
        webInfo = null;
        webLoadTracker = null;
        if (customerLogin != null) {
            customerLogin.cancel();
        }
        if (webView != null) {
            webView.onDestroy();
            webView = null;
        }
        // Released directly rather than posted, so teardown is synchronous. A still-pending posted
        // release then finds null and returns.
        if (playController != null) {
            playController.release();
            playController = null;
        }

        LogUtils.i(TAG, "onDestroy end ", toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG, "onActivityResult resultCode:", resultCode);
        // With a controller present, results go to it, and the open_pay extra on this activity's
        // Intent is set to false.
        if (playController != null) {
            playController.onActivityResult(requestCode, resultCode, data);
            getIntent().putExtra("open_pay", false);
        }
        // play controller was never opened
        else {
            // 0x100 is the request code gotoLogin uses. A logged-in non-VIP user gets the page
            // reloaded and stays. A logged-in VIP finishes with result 1 and an empty result
            // extra. A user still logged out just finishes.
            if (requestCode == 0x100) {
                if (GetInterfaceTools.getIGalaAccountManager().isLogin(this)) {
                    if (!GetInterfaceTools.getIGalaAccountManager().isVip()) {
                        reloadAfterLogin(null);
                        return;
                    }
                    setResult(1, new Intent().putExtra("result", ""));
                }
                finish();
            }
        }
    }

    @Override
    public List<AbsVoiceAction> getSupportedVoices() {
        // While a controller exists, its voice actions, built from an empty list, replace the base
        // class list entirely.
        if (playController != null) {
            List<AbsVoiceAction> voiceAbsVoiceActions = new ArrayList<>();
            return playController.getSupportedVoices(voiceAbsVoiceActions);
        }
        return super.getSupportedVoices();
    }

    @Override
    public PingbackEntry getRecord(String ft) {
        LogUtils.i(TAG, "getItem");
        // getRecord returns null only when no context is set.
        if (playerPingbackContext != null) {
            return playerPingbackContext.getRecord(ft);
        } else {
            LogUtils.e(TAG, "getItem mPlayerPingbackContext == null");
        }
        return null;
    }

    @Override
    public void put(String ft, PingbackEntry pe) {
        if (playerPingbackContext != null) {
            playerPingbackContext.put(ft, pe);
        }
    }

    @Override
    public void register(PingbackConfig register) {
        if (playerPingbackContext != null) {
            playerPingbackContext.register(register);
        }
    }

    /**
     * Both callbacks release the player, so a video started on one page never outlives a page
     * change.
     */
    private class PageNavigationListener implements WebActionCallback {
        @Override
        public void onConfirm() {
            LogUtils.i(TAG, "onNewPage");
            releasePlayer();
        }

        @Override
        public void onCancel() {
            LogUtils.i(TAG, "onGoBack");
            releasePlayer();
        }
    }

    /**
     * Initializes the player provider, then creates the controller on the UI thread, and only then
     * runs the callback. Once a controller exists, the callback runs synchronously. On
     * cancellation the callback is dropped, so the JS request has no effect. Two calls made before
     * initialization completes each start provider initialization. initPlayController keeps the
     * first controller, and both callbacks use it.
     */
    private void executePlayFunctions(final PlayerReadyCallback callback) {
        if (playController == null) {
            LogUtils.i(TAG, "executePlayFunctions, mPlayControl is null, init ");
            GetInterfaceTools.getPlayerProvider().initialize(WebCommonActivity.this, new IPlayerProvider.PlayerInitCallback() {

                @Override
                public void onSuccess() {
                    LogUtils.i(TAG, "player initialize success ");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            initPlayController(getIntent());
                            callback.onReady();
                        }
                    });
                }

                @Override
                public void onCanceled() {
                    LogUtils.e(TAG, "player initialize canceled ");
                }
            }, false);
        } else {
            callback.onReady();
        }
    }

    /**
     * Maps each JS bridge callback to a player action; as the log lines show, the callback names
     * differ from the actions, for example onPageLoaded selects an album. The first four create
     * the player on demand. The last three act only on an existing controller.
     */
    private class WebPlayerCallback implements WebJsCallback {
        @Override
        public void onPageLoaded(final String params) {
            LogUtils.i(TAG, "onAlbumSelected, mPlayControl = ", playController);
            executePlayFunctions(new PlayerReadyCallback() {

                @Override
                public void onReady() {
                    if (playController != null) {
                        playController.onAlbumSelected(params);
                    } else {
                        LogUtils.e(TAG, "onAlbumSelected(), mPlayControl is null!!");
                    }
                }
            });
        }

        /**
         * Parses params and extracts the album JSON, then asks LiveInfoChecker whether buying is
         * visible. The answer goes back to the page on the UI thread, so showBuy 1 calls
         * javascript:onBuyIsVisible('1'). Null parsed data ends silently, and malformed JSON is
         * logged and dropped.
         */
        @Override
        public void onPageError(String params) {
            LogUtils.i(TAG, "checkLiveInfo, params = ", params);
            try {
                JSONObject data = JsonParamUtils.parseJson(params);
                if (data == null) {
                    LogUtils.e(TAG, "checkLiveInfo, params is null");
                    return;
                }
                String albumJson = JsonParamReader.getAlbum(data);
                Album album = JSON.parseObject(albumJson, Album.class);
                new LiveInfoChecker().checkLiveInfo(album, new LiveInfoApi.BuyVisibleCallback() {
                    @Override
                    public void onResult(final int showBuy) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The check completes asynchronously, so the web view may have
                                // been destroyed in the meantime.
                                if (webView != null && webView.getBasicEvent() != null) {
                                    webView.getBasicEvent().loadJsMethod(String.format("javascript:onBuyIsVisible('%d')", showBuy));
                                }
                            }
                        });
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.e(TAG, "checkLiveInfo data error : ", e.toString());
            }
        }

        @Override
        public void onJsEvent(final String params) {
            LogUtils.i(TAG, "startWindowPlay, mPlayControl = ", playController);
            executePlayFunctions(new PlayerReadyCallback() {

                @Override
                public void onReady() {
                    if (playController != null) {
                        playController.startWindowPlay(params);
                    } else {
                        LogUtils.e(TAG, "startWindowPlay(), mPlayControl is null!!");
                    }
                }
            });
        }

        @Override
        public void onShareResult(final String params) {
            LogUtils.i(TAG, "switchScreenMode, mPlayControl = ", playController);
            executePlayFunctions(new PlayerReadyCallback() {

                @Override
                public void onReady() {
                    if (playController != null) {
                        playController.switchScreenMode(params);
                    } else {
                        LogUtils.e(TAG, "switchScreenMode(), mPlayControl is null!!");
                    }
                }
            });
        }

        @Override
        public void onLoginResult(final String params) {
            LogUtils.i(TAG, "switchPlay, mPlayControl = ", playController);
            executePlayFunctions(new PlayerReadyCallback() {

                @Override
                public void onReady() {
                    if (playController != null) {
                        playController.switchPlay(params);
                    } else {
                        LogUtils.e(TAG, "switchPlay(), mPlayControl is null!!");
                    }
                }
            });
        }

        @Override
        public void onPayResult(String params) {
            // These three calls act only when a controller already exists; unlike the calls above,
            // they never create one.
            LogUtils.i(TAG, "releasePlayer: ", params);
            if (playController != null) {
                playController.releasePlayer(params);
            }
        }

        @Override
        public void onNavigate(String params) {
            LogUtils.i(TAG, "pausePlayer: ", params);
            if (playController != null) {
                playController.pausePlayer(params);
            }
        }

        @Override
        public void onCloseWindow(String params) {
            LogUtils.i(TAG, "resumePlayer: ", params);
            if (playController != null) {
                playController.resumePlayer(params);
            }
        }
    }

    public void pauseWebView() {
        // Pauses only while the activity is finishing or pageClosed is set.
        if (shouldPause() && webView != null) {
            LogUtils.i(TAG, "pauseWebView");
            webView.onPause();
        }
    }

    public void resumeWebView() {
        if (shouldResume() && webView != null) {
            LogUtils.i(TAG, "resumeWebView");
            webView.onResume();
        }
    }

    public boolean shouldPause() {
        return isFinishing() || pageClosed;
    }

    public boolean shouldResume() {
        // Uses the same condition as pauseWebView.
        return shouldPause();
    }

    /**
     * Only operator projects gate on login, and only they reset pageClosed to false. Page types 1
     * and 5 always require login. Otherwise any requireLogin query value equal to "true", ignoring
     * case, requires it, for example ?a=1&requireLogin=TRUE. A true result makes onCreate skip
     * binding and loading.
     */
    protected boolean needLogin() {
        if (!Project.getInstance().getBuild().isOprProject()) {
            return false;
        }

        pageClosed = false;
        if (webInfo == null) {
            return false;
        }

        boolean needLogin = false;
        int currentPageType = webInfo.getCurrentPageType();
        if (currentPageType == 1 || currentPageType == 5) {
            needLogin = true;
        } else {
            List<String> requireLoginValues = UrlUtils.queryParameterValues(
                    UrlUtils.queryStringToNamesAndValues(UrlUtils.encodedQuery(loadUrl)), "requireLogin");
            for (String cur : requireLoginValues) {
                if ("true".equalsIgnoreCase(cur)) {
                    needLogin = true;
                    break;
                }
            }
        }

        if (needLogin) {
            customerLogin = GetInterfaceTools.getCustomerLoginProvider().createTimeout(this, null);

            // With no timeout from the provider, the gate holds only while the user is logged out.
            // Otherwise the timeout starts. If isExpired(0L) reports expiry, the page waits
            // without opening login; if not, the login screen opens.
            if (customerLogin == null) {
                return !GetInterfaceTools.getIGalaAccountManager().isLogin(this);
            }
            customerLogin.start();
            if (customerLogin.isExpired(0L)) {
                return true;
            }
            gotoLogin(null);
            return true;
        }
        return false;
    }

    /**
     * message is unused. JS functions are rebound with fresh web view data, then loadUrl loads
     * again.
     */
    public void reloadAfterLogin(String message) {
        bindJsFunctions();
        startLoadingUrl(loadUrl);
    }

    /**
     * Opens the login route for a result under request code 0x100, which onActivityResult handles.
     * The from value is empty once webInfo has been cleared.
     */
    public void gotoLogin(String message) {
        if (message != null) {
            QToast.makeText(this, message, 3500).show();
        }
        String from = (webInfo == null) ? "" : webInfo.getFrom();
        ARouter.getInstance().build("/login/key")
                .withString("from_s1", from)
                .withInt("succ_to", 0)
                .navigation(this, 0x100);
    }

}
