package com.norlelor.video.app.player.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norlelor.sdk.ext.ad.AdController;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.app.player.PlayerListenerManager;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.controller.AlbumHistoryProvider;
import com.norlelor.video.app.player.data.provider.PreviousVideoProvider;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.error.PreviewCompleteEvent;
import com.norlelor.video.app.player.interactmarketing.InteractiveMarketingUtil;
import com.norlelor.video.app.player.interactmarketing.MarketingListener;
import com.norlelor.video.app.player.interactmarketing.PingbackSender;
import com.norlelor.video.app.player.utils.TipTextUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LocalBroadcastManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.ViewUtils2;
import com.norlelor.video.lib.share.ifimpl.account.AccountLoginHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.listener.OnIndexChangedListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.listener.OnIndexListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.ErrorStrategyEvent;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.player.ui.ad.frontad.GuideAdExtra;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IAdManager;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnAdInfoEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnPreviewInfoEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

@OverlayTag(key = 8, priority = 14, regions = {91, 92, 93, 94, 95, 96, 97, 98, 99})
public class PurchaseOverlay extends Overlay implements MarketingListener, ErrorStrategyEvent{
    private final String logTag;
    private IPlayerManager playerManager;
    private Context activityContext;
    private boolean isFullScreen;
    private final SourceType sourceType;
    private boolean isTinyShowing;
    private PurchaseTinyWindow purchaseController;
    private String buySource;
    private PlayerConfig purchaseChecker;
    private int enterType;

    private Album album;
    private int loginType;
    private BitStream bitStream;
    private String buyPageInfo;
    private ErrorStrategyEvent buyDispatcher;
    private IAdManager adManager;
    private final InteractPurchaseHelper purchaseListener;
    private boolean startPlayOnWakeup;
    private boolean isPlayEnd;
    private ISdkError purchaseError;
    private List<InteractiveMarketingData> marketingDataList;
    private InteractiveMarketingData purchaseMarketingData;
    private String adPosition;

    //concurrent check flag when ad start
    private boolean concurrentTipShown;

    public PurchaseOverlay(OverlayContext context, ErrorStrategyEvent buyDispatcher, Context activityContext, PlayerConfig config, String source,
                           SourceType sourceType, InteractPurchaseHelper listener) {
        super(context);
        logTag = "Player/Lib/Data/PurchaseOverlay@" + Integer.toHexString(hashCode());
        context.register(this);
        this.buyDispatcher = buyDispatcher;
        this.activityContext = activityContext;
        this.purchaseChecker = config;
        this.buySource = source;
        this.sourceType = sourceType;
        playerManager = context.getPlayerManager();
        adManager = context.getAdManager();
        purchaseListener = listener;

        //register vip concurrent tip click
        Parameter param = Parameter.createInstance();
        param.setInt32("s_ad_dynamic_guide_type", 2);
        param.setString("s_ad_dynamic_tip_click_url", "ad_conconrrent_tip_tag");
        param.setString("s_ad_dynamic_tip_text", this.activityContext.getString(R.string.ad_tip_vip_concurrent));
        playerManager.invokeOperation(1016, param);

        //register listeners
        context.registerReceiver(OnAdInfoEvent.class, adInfoReceiver);
        context.registerStickyReceiver(OnScreenModeChangeEvent.class, screenModeReceiver);
        context.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        context.registerReceiver(OnPreviewInfoEvent.class, previewInfoReceiver);
    }

    @Override
    protected boolean isNeedShow2(int i, Bundle bundle) {
        return false;
    }

    @Override
    protected int getHideDelayTime() {
        return super.getHideDelayTime();
    }

    // The state follows isTinyShowing, which doShow sets and doHide clears.
    @Override
    protected IShowController.ViewStatus getCurrentState() {
        return isTinyShowing ? IShowController.ViewStatus.STATUS_SHOW : IShowController.ViewStatus.STATUS_HIDE;
    }

    @Override
    protected void onShowReady(int type, Bundle bundle) {
        super.onShowReady(type, bundle);
    }

    // On success with a listener and a real result code, the code is forwarded and playback
    // resumes without reloading. Without a listener, or with code -1, playback is replayed after
    // listeners are notified. Failure never replays: it wakes the player, or starts it, only when
    // paused if a listener took the code.
    private void handleLoginResult(boolean loginSuccess, int resultCode) {
        if (loginSuccess) {
            if (specialEventListener != null && resultCode != -1) {
                LogUtils.d(logTag, "send onSpecialEvent TINY_BUY_SUCCESS_CODE");
                specialEventListener.onSpecialEvent(SpecialEventConstants.TINY_LOGIN_CODE, resultCode);
                if (playerManager != null) {
                    if (playerManager.isSleeping()) {
                        playerManager.wakeup();
                    }else {
                        if (playerManager.getStatus() == PlayerStatus.PAUSE || playerManager.getStatus() == PlayerStatus.AD_PAUSE) {
                            playerManager.start();
                        }
                    }
                }
            } else {
                if (playerManager != null) {
                    PlayerListenerManager.getInstance().notifyListeners();
                    playerManager.replay();
                }
            }
        } else {
            if (specialEventListener != null && resultCode != -1) {
                specialEventListener.onSpecialEvent(SpecialEventConstants.TINY_LOGIN_CODE, resultCode);
                if (playerManager != null) {
                    if (playerManager.isSleeping()) {
                        playerManager.wakeup();
                    } else {
                        if (playerManager.isPaused()) {
                            playerManager.start();
                        }
                    }
                }
            } else {
                if (playerManager != null) {
                    if (playerManager.isSleeping()) {
                        playerManager.wakeup();
                    } else {
                        playerManager.start();
                    }
                }
            }
        }
    }

    private BroadcastReceiver loginResultReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver removes itself on the first broadcast of any action, so each login or
            // pay window delivers exactly one result. The window must register it again on each
            // show. After release() this field is null, so no further unregister is attempted.
            if(loginResultReceiver != null){
                LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(loginResultReceiver);
            }
            String action = intent.getAction();
            if("action_login_window".equals(action)){
                boolean isSuccess = intent.getBooleanExtra("isLoginSuccess", false);
                int resultCode = intent.getIntExtra("loginResultCode", -1);
                LogUtils.d(logTag, "onReceive: isLoginSuccess = ", isSuccess, ", resultCode=", resultCode);
                PlayerViewController.getInstance().hide(8, 4);
                handleLoginResult(isSuccess, resultCode);
            }else if("action_concurrent_window".equals(action)){
                int resultCode = intent.getIntExtra("concurrentResult", 0);
                LogUtils.d(logTag, "onReceive: oncurrent status = ", resultCode);
                PlayerViewController.getInstance().hide(8, 6);
                // Any code other than 0, 1 or 2 only hides the concurrent window. Playback is left
                // in whatever state it is in.
                if (resultCode == 2
                        || resultCode == 1) {
                    // Codes 1 and 2 both count as success. Passing -1 skips the special-event
                    // branch of handleLoginResult even when a listener is set, so the player
                    // always notifies listeners and replays.
                    handleLoginResult(true, -1);
                } else if (resultCode == 0){
                    // A refusal in fullscreen only leaves fullscreen. The screen-mode receiver
                    // then decides whether to hide a tiny window and replay. In windowed mode, the
                    // ad is shown again and playback resumes.
                    if (isFullScreen) {
                        playerManager.changeScreenMode(ScreenMode.WINDOWED);
                    } else {
                        setAdVisible(true);
                        handleLoginResult(false, -1);
                    }
                }
            }
        }
    };

    private boolean isWindowScreenSupported() {
        return context.getPlayerManager().isSupportWindowScreen();
    }

    private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        // The mode is tracked here rather than queried, so it is registered as a sticky receiver
        // in the constructor. Leaving fullscreen while the tiny window is up closes the window and
        // replays.
        public void onReceive(OnScreenModeChangeEvent event) {isFullScreen = event.getMode() == ScreenMode.FULLSCREEN;
            LogUtils.i(logTag, "onScreenModeChanged mode=", event.getMode(),

                    ",isTinyShowing:",isTinyShowing);

            //hide purchase if it is still showing when leaving fullscreen
            if (!isFullScreen && isTinyShowing == true) {
                hidePurchaseTip();
                if (playerManager != null) {
                    playerManager.replay();
                }
            }
        }
    };

    private final EventReceiver<OnAdInfoEvent> adInfoReceiver = new EventReceiver<OnAdInfoEvent>() {
        @Override
        public void onReceive(OnAdInfoEvent event) {
            GuideAdExtra adExtra = null;
            int guideType = 0;
            if(event.getWhat() == 502) {
                int daysBeNewUser = GetInterfaceTools.getFreeAdManager().daysBeNewUser();
                boolean bLogined = AccountLoginHelper.getLoginStatus() == 1;
                String adExtraInfo = (String) event.getExtra();
                if (!StringUtils.isEmpty(adExtraInfo)) {
                    try {
                        adExtra = JSON.parseObject(adExtraInfo, GuideAdExtra.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils.i(logTag, "onAdInfo() shown adExtra:", adExtra);
                    // guideType stays 0 unless the extra parses into a GuideAdExtra. This is what
                    // makes adExtra non-null in the 1001 branches below. Empty or unparsable
                    // extras fall through to the default buy path.
                    guideType = adExtra == null ? 0 : adExtra.getGuideType();
                }
                if (guideType == 2) {
                    handleVipConcurrentError(event.getVideo());
                    // register concurrencey errot dynamic click pingback
                    PingbackManagerImpl.getInstance().getPingback(146)
                            .addItem(PingbackParams.AliasGroupD.RpageAlias.PLAYER)
                            .addItem(PingbackParams.AliasGroupD.BlockAlias.create("concurrent_2"))
                            .addItem(PingbackParams.AliasGroupD.RseatAlias.create("ok"))
                            .addItem(PingbackParams.AliasGroupD.C1Alias.create(String.valueOf(event.getVideo().getChannelId())))
                            .addItem(PingbackParams.AliasGroupD.RParamAlias.create(event.getVideo().getTvId())).post();
                } else if (guideType == 1001) {
                    LogUtils.i(logTag, "onAdInfo interactive marketing click");
                    int index = adExtra.getIndex();
                    InteractiveMarketingData marketingData = null;
                    // The index comes from the ad layer and is checked against the list from
                    // onInteractiveMarketingReady. An index out of range, or a null list, still
                    // opens a purchase, just with null marketing data.
                    if (index >= 0 && index < ListUtils.getCount(marketingDataList)) {
                        marketingData = marketingDataList.get(index);
                        if (marketingData != null) {
                            PingbackSender.sendSkipADClickPingback2(adPosition, marketingData.interfaceCode, marketingData.strategyCode, marketingData.coverCode);
                        }
                    }

                    if(isEligibleForNewUserAd(bLogined, daysBeNewUser)) {
                        handleNewUserActivation();
                    }else{
                        handleAdBuy(marketingData);
                    }
                } else {
                    if(isEligibleForNewUserAd(bLogined, daysBeNewUser)) {
                        handleNewUserActivation();
                    }else{
                        handleAdBuy(null);
                    }
                }
            } else if (event.getWhat() == 1901) {
                String adExtraInfo = (String) event.getExtra();
                if (!StringUtils.isEmpty(adExtraInfo)) {
                    try {
                        adExtra = JSON.parseObject(adExtraInfo, GuideAdExtra.class);
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils.i(logTag, "onAdInfo() shown adExtra:", adExtra);
                    guideType = adExtra == null ? 0 : adExtra.getGuideType();
                }
                // concurrent login tip, only once
                if (!concurrentTipShown
                        && PlayerSdkManager.getInstance().getAccountManager().getVipInvalidReason() == 2) {
                    LogUtils.i(logTag, "concurrent tip shown");
                    concurrentTipShown = true;
                    // register concurrencey errot show pingback
                    PingbackManagerImpl.getInstance().getPingback(145)
                            .addItem(PingbackParams.AliasGroupC.QtcurlAlias.PLAYER)
                            .addItem(PingbackParams.AliasGroupC.BlockAlias.create("concurrent_2"))
                            .addItem(PingbackParams.AliasGroupC.C1Alias.create(String.valueOf(event.getVideo().getChannelId())))
                            .addItem(PingbackParams.AliasGroupC.QpidAlias.create(event.getVideo().getTvId())).post();

                } else if (guideType == 1001) {
                    LogUtils.i(logTag, "onAdInfo interactive marketing show");
                    int index = adExtra.getIndex();
                    if (index >= 0 && index < ListUtils.getCount(marketingDataList)) {
                        InteractiveMarketingData marketingData = marketingDataList.get(index);
                        if (marketingData != null) {
                            PingbackSender.sendSkipADShowPingback2(adPosition, marketingData.interfaceCode, marketingData.strategyCode, marketingData.coverCode);
                        }
                    }
                }
            } else if (event.getWhat() == 100) {
                AdItem adItem = (AdItem) event.getExtra();
                // Only types 1 and 2 set a position. Any other type keeps the previous value,
                // which ON_STARTED resets to "".
                if (adItem.getType() == 1) {
                    adPosition = "beforad";
                } else if (adItem.getType() == 2) {
                    adPosition = "midad";
                }
            }
        }
    };

    private final EventReceiver<OnPreviewInfoEvent> previewInfoReceiver = new EventReceiver<OnPreviewInfoEvent>() {
        public void onReceive(OnPreviewInfoEvent event) {
            LogUtils.d(logTag, "onReceive OnPreviewInfoEvent");
            final int previewType = event.getPreviewType();
            // Only preview types 2 and 3 count. The purchase page opens automatically only in
            // fullscreen, with pay-before-preview enabled, and for a source that does not skip
            // purchase.
            final boolean isPreview = previewType == 2 || previewType == 3;
            final boolean isPayBeforePreview = purchaseChecker.isPayBeforePreview();
            LogUtils.i(logTag, "isPreview:", isPreview, ",mIsFullScreen:", isFullScreen
                    , ",isPayBeforePreview:", isPayBeforePreview);
            if (isPreview && isFullScreen && isPayBeforePreview && !DataUtils.isSkipPurchaseSource(sourceType)) {
                handleBuyBeforePreview(event.getVideo());
            }
        }
    };

    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_STARTED:
                    adPosition = "";
                    break;
                // No break here: an ad start also falls into the ON_AD_END case, so
                // concurrentTipShown is cleared at both the start and the end of every ad. Adding
                // a break would let the concurrent tip show only once across several ads.
                case ON_AD_STARTED:
                    isPlayEnd = false;
                    purchaseError = null;
                    purchaseMarketingData = null;
                case ON_AD_END:
                    concurrentTipShown = false;
                    break;
                // No break here: an error records purchaseError and then falls into the stop and
                // complete cases. It is therefore also treated as end of playback, and any pending
                // start-on-wakeup is dropped.
                case ON_ERROR:
                    purchaseError = event.getError();
                case ON_STOPPED:
                case ON_COMPLETED:
                    isPlayEnd = true;
                    startPlayOnWakeup = false;
                    break;

                case ON_AWAKE:
                    updateVipGuide();
                    if(startPlayOnWakeup){
                        LogUtils.d(logTag, "start play on receive wakeup event");
                        context.getPlayerManager().start();
                        startPlayOnWakeup = false;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    // Clearing loginResultReceiver and buyDispatcher stops doShow and handleNormalBuy from opening
    // any further window. Marketing state is dropped so stale indices cannot be used.
    public void release(){
        buyDispatcher = null;
        if(activityContext != null && loginResultReceiver != null) {
            LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(loginResultReceiver);
        }
        loginResultReceiver = null;
        adPosition = "";
        purchaseMarketingData = null;
        marketingDataList = null;
    }

    // enterType and album are stored before branching, because doShow and handleNormalBuy read the
    // fields rather than their own arguments.
    private void showPurchasePage(int enterType, String buySource, Album album, InteractiveMarketingData enterMarketingData, ISdkError sdkError) {
        LogUtils.d(this.logTag, "showPay, enterType = ", enterType, ", buySource = ", buySource, ", album = ", album, ", enterMarketingData = ", enterMarketingData);
        this.enterType = enterType;
        this.album = album;
        if(shouldShowTinyBuy(album, enterType)){
            //fullscreen
            LogUtils.d(this.logTag, "show tiny buy page");
            // Logged-in users get the marketing-driven tiny page only when purchase marketing data
            // has arrived, and otherwise get the normal page. Logged-out users always get the tiny
            // page with no marketing data.
            boolean newPurchaseData = purchaseChecker != null && purchaseChecker.isLogin();
            if (newPurchaseData) {
                if (purchaseMarketingData != null) {
                    if (specialEventListener != null) {
                        specialEventListener.onSpecialEvent(SpecialEventConstants.TINY_PURCHASE_WINDOW_SHOW, purchaseError);
                    }
                    LogUtils.i(logTag, "have tiny purchase interactiveMarketing data, show new tiny buy page");
                    buyPageInfo = InteractiveMarketingUtil.getPurchasePageUrl(true, enterMarketingData, purchaseMarketingData);
                    PlayerViewController.getInstance().show(8, 5, false);
                } else {
                    LogUtils.i(logTag, "have no tiny purchase interactiveMarketing data, show normal buy page");
                    handleNormalBuy(enterMarketingData, sdkError);
                }
            } else {
                if (specialEventListener != null) {
                    specialEventListener.onSpecialEvent(SpecialEventConstants.TINY_PURCHASE_WINDOW_SHOW, purchaseError);
                }
                LogUtils.i(logTag, "not login, show old tiny buy page");
                //pass empty info to show old tiny buy page
                buyPageInfo = InteractiveMarketingUtil.getPurchasePageUrl(true, null, null);
                PlayerViewController.getInstance().show(8, 5, false);
            }
        }else{
            LogUtils.d(this.logTag, "show normal buy page");
            handleNormalBuy(enterMarketingData, sdkError);
        }
    }

    // loginType and bitStream are kept for doShow. When the dynamic login version flag is missing,
    // the dispatcher's login is used instead of the in-player login window.
    private void showLoginPage(int type, BitStream bs) {
        IDynamicResult dynamicResult = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();;
        boolean loginVersion = dynamicResult != null ? dynamicResult.getLoginVersion() : false;
        this.loginType = type;
        this.bitStream = bs;
        LogUtils.d(this.logTag, "showLogin, type = ", type, ", bs = ", bs,
                ", loginVersion = ", loginVersion);
        if(loginVersion){
            PlayerViewController.getInstance().show(8, 4);
        }else if(buyDispatcher != null){
            buyDispatcher.redirectToLoginPage(type, bs);
        }
    }

    private void hidePurchaseTip(){
        PlayerViewController.getInstance().hide(8, 5);
    }

    @Override
    public void doShow(int showType, Bundle extra) {
        LogUtils.d(logTag, "onShow showType=", showType);
        if (playerManager == null) {
            LogUtils.e(logTag, "onShow mPlayerManager is null");
            return;
        }
        // Every window here needs fullscreen. In windowed mode the request is hidden again at
        // once, and state, ad visibility and playback are left untouched.
        if (!isFullScreen){
            PlayerViewController.getInstance().hide(8, showType);
            return;
        }
        // The flag is set before the windows open, so getCurrentState reports shown and a
        // screen-mode change can hide the tiny window. The ad view is hidden and playback paused
        // for as long as the window is up.
        isTinyShowing = true;
        setAdVisible(false);
        playerManager.pause();
        if (showType == 6) {
            IVideo currentVideo = playerManager.getVideo();
            // Type 6 is the concurrent window and type 4 is the login window. Both need the
            // one-shot loginResultReceiver, so after release() they are not opened. loginType and
            // bitStream are the values saved by showLoginPage.
            if(loginResultReceiver != null && buyDispatcher != null && currentVideo != null){
                buyDispatcher.redirectToConcurrentPage(loginType, loginResultReceiver, currentVideo.getAlbum());
            }
        } else if (showType == 4) {
            if(loginResultReceiver != null && buyDispatcher != null){
                buyDispatcher.redirectToTinyLoginPage(loginType, bitStream, loginResultReceiver);
            }
        } else if(showType == 5){
            if (purchaseListener != null) {
                purchaseListener.clearJumpToNormal();
            }
            // A new tiny window is created on every show of type 5. enterType, album and
            // buyPageInfo are the values stored by the last showPurchasePage call.
            purchaseController = new PurchaseTinyWindow(activityContext);
            purchaseController.redirectToTinyBuyPage(enterType,
                    buySource, album, buyPageInfo,
                    new OnIndexChangedListener() {
                        @Override
                        public void onIndexChanged(int resultCode) {
                            LogUtils.i(logTag, "onPurchaseFinished, resultCode = ", resultCode,
                                    ", mInitModeIsWindow = ", isWindowScreenSupported()
                                    , ", mIsPlayEnd=", isPlayEnd);
                            hidePurchaseTip();
                            // Result 1 is a purchase, 2 is a jump to the normal purchase window,
                            // and any other value is treated as a cancel.
                            if (1 == resultCode) {//Buy success
                                if(album != null && album.isLiveProgram()) {
                                    PlayerViewController.getInstance().hide(1);
                                }
                                if (!isFullScreen && isWindowScreenSupported()) {
                                    LogUtils.d(logTag, "buy success, screen mode is changed to full screen");
                                    playerManager.changeScreenMode(ScreenMode.FULLSCREEN);
                                }
                                // With a special-event listener, the listener handles what follows
                                // a purchase. Without one, the player notifies listeners and
                                // replays itself.
                                if (specialEventListener != null) {
                                    LogUtils.d(logTag, "send onSpecialEvent TINY_BUY_SUCCESS_CODE");
                                    specialEventListener.onSpecialEvent(SpecialEventConstants.TINY_BUY_SUCCESS_CODE, resultCode);
                                }else{
                                    PlayerListenerManager.getInstance().notifyListeners();
                                    playerManager.replay();
                                }
                            } else if (2 == resultCode) {//Jump to normal buy window
                                if (isPlayEnd) {
                                    LogUtils.i(logTag, "jump to purchase!");
                                    if (isFullScreen && (purchaseListener == null || !purchaseListener.onJumpToNormalPurchase())){
                                        if (isWindowScreenSupported()) {
                                            LogUtils.d(logTag, "buy jump to normal purchase, screen mode is changed to window");
                                            if (specialEventListener != null) {
                                                specialEventListener.onSpecialEvent(SpecialEventConstants.FULL_PURCHASE_WINDOW_SHOW, purchaseError);
                                            }
                                        } else {
                                            if (activityContext != null && activityContext instanceof Activity) {
                                                LogUtils.d(logTag, "buy jump to normal purchase, device not support small window, finish current Activity");
                                                ((Activity) activityContext).finish();
                                            }
                                        }
                                    }
                                } else {
                                    // The user jumped away before playback ended, so playback is
                                    // started on the next ON_AWAKE instead of now.
                                    startPlayOnWakeup = true;
                                }
                            } else {//Cancel buy
                                if (isPlayEnd) {
                                    if (isFullScreen) {
                                        LogUtils.d(logTag, "current interactType:", album.interactType);
                                        if (purchaseListener == null || !purchaseListener.isInteractVideo()) {
                                            if (isWindowScreenSupported()) {
                                                LogUtils.d(logTag, "buy canceled, screen mode is changed to window");
                                                // In elder mode, playback may first switch to the
                                                // episode saved in history. It only replays when no
                                                // switch happened, and both cases happen before
                                                // leaving fullscreen.
                                                if (!changeVideoFromHistory()) {
                                                    playerManager.replay();
                                                }
                                                playerManager.changeScreenMode(ScreenMode.WINDOWED);
                                            }else {
                                                if (activityContext != null && activityContext instanceof Activity) {
                                                    LogUtils.d(logTag, "buy canceled, device not support small window, finish current Activity");
                                                    ((Activity) activityContext).finish();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A cancel before the end of playback just resumes: wake a
                                    // sleeping player, otherwise start it.
                                    if (playerManager.isSleeping()) {
                                        playerManager.wakeup();
                                    } else {
                                        playerManager.start();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void doHide(int hideType) {
        LogUtils.d(logTag, "onHide hideType=", hideType);
        isTinyShowing = false;
        setAdVisible(true);
        // Ad visibility is restored for every hide type, but only the tiny purchase window is
        // dismissed here.
        if(hideType == 5 && purchaseController != null){
            purchaseController.dismiss();
        }
    }

    private SpecialEventListener specialEventListener;
    public void setSpecialEventListener(SpecialEventListener listener) {
        this.specialEventListener = listener;
    }

    // The tiny page needs all of the following: fullscreen, an album, market info enabled, an
    // enter type other than 46, an album matching neither VIP type "1" nor "2", and a non-empty
    // fingerprint. Failing any of these routes to the normal buy page.
    private boolean shouldShowTinyBuy(Album albumInfo, int enterType){
        boolean shouldShow = false;
        if(!isFullScreen){
            LogUtils.d(logTag,"checkShowTinyBuyPage: false for not in fullwindow");
        }else if(albumInfo == null){
            LogUtils.d(logTag,"checkShowTinyBuyPage: false for albumInfo is null");
        }else if(!TipTextUtils.shouldShowMarketInfo()){
            LogUtils.d(logTag,"checkShowTinyBuyPage: false for showMarketInfo is false");
        }else if (enterType == 46
                || VIPType.checkVipType("1", albumInfo)
                || VIPType.checkVipType("2", albumInfo)) {
            shouldShow = false;
        } else {
            if (albumInfo.vipInfo != null) {
                LogUtils.d(logTag,"checkShowTinyBuyPage albumInfo: type=",albumInfo.type);
                if (albumInfo.type == AlbumType.ALBUM.getValue()) {
                    LogUtils.d(logTag,"checkShowTinyBuyPage albumInfo.vipInfo: isVip=",
                            albumInfo.vipInfo.isVip, ", isCoupon=",albumInfo.vipInfo.isCoupon, ", isTvod=",albumInfo.vipInfo.isTvod);
                    // A non-VIP album sold by coupon or by single-title purchase never gets the
                    // tiny page. ALBUM items use the album-level flags, and VIDEO items use the
                    // episode-level ones.
                    if (albumInfo.vipInfo.isVip == 0
                            && (albumInfo.vipInfo.isCoupon == 1
                                || albumInfo.vipInfo.isTvod == 1)) {
                        return false;
                    }
                }else if(albumInfo.type == AlbumType.VIDEO.getValue()){
                    LogUtils.d(logTag,"checkShowTinyBuyPage albumInfo.vipInfo: epIsVip=",
                            albumInfo.vipInfo.epIsVip, ", epIsCoupon=",albumInfo.vipInfo.epIsCoupon
                            , ", epIsTvod=",albumInfo.vipInfo.epIsTvod);
                    if (albumInfo.vipInfo.epIsVip == 0
                            && (albumInfo.vipInfo.epIsCoupon == 1
                                || albumInfo.vipInfo.epIsTvod == 1)) {
                        return false;
                    }
                }
            }
            // The fingerprint is only tested for being empty. Its value is logged but not
            // otherwise used.
            String timeStamp = GetInterfaceTools.getFingerPrintHelper().getFingerPrint(activityContext,null);
            LogUtils.d(logTag,"checkShowTinyBuyPage FingerPrint: ", timeStamp);
            //tiny buy page only with a fingerprint
            shouldShow = !TextUtils.isEmpty(timeStamp);
        }
        return shouldShow;
    }

    //ad visible managment
    private void setAdVisible(boolean visible) {
        if (adManager != null) {
            if (visible) {
                adManager.handleTrunkAdEvent(6, 6);
            }
            View adView = adManager.getAdView();
            if (adView != null) {
                adView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    //elder user
    private boolean changeVideoFromHistory() {
        PlayerConfigDataModel configDataModel = context.getDataModel(PlayerConfigDataModel.class);
        if (playerManager != null && configDataModel != null && configDataModel.isElderMode()) {
            LogUtils.i(logTag, "changeVideoFromHistory");
            IVideo currentVideo = playerManager.getVideo();
            if (currentVideo == null || currentVideo.getAlbum() == null){
                LogUtils.i(logTag, "changeVideoFromHistory currentVideo is null");
                return false;
            }
            Album currentAlbum = currentVideo.getAlbum();
            List<IVideo> playList = context.getVideoProvider().getPlaylist();
            if (playList != null && playList.size() > 0) {
                AlbumHistoryProvider albumHistoryProvider = new AlbumHistoryProvider();
                Album historyAlbum = albumHistoryProvider.fetchAlbum(currentAlbum.qpId);
                LogUtils.i(logTag, "changeVideoFromHistory found historyAlbum:");

                if(historyAlbum != null) {
                    LogUtils.i(logTag, "changeVideoFromHistory qpid:",historyAlbum.qpId,",tvid:",historyAlbum.tvQid);
                    for (IVideo video : playList) {
                        if (historyAlbum.qpId.equals(video.getAlbumId())) {
                            if (historyAlbum.tvQid.equals(video.getTvId())) {
                                playerManager.switchVideo(video);
                                return true;
                            }
                        }
                    }
                }

            }
        }

        LogUtils.i(logTag, "changeVideoFromHistory not change video from history");
        return false;
    }

    //not logged in and on new user day 1 or 2
    private boolean isEligibleForNewUserAd(boolean isLogin, int daysBeNewUser){
        return !isLogin && (daysBeNewUser == 1 || daysBeNewUser == 2);
    }

    // Day 1 offers the free-ad gift and day 2 the free-VIP gift. Everyone else gets the guide
    // reset with null text and zero resource ids. It runs again on every ON_AWAKE, so changes in
    // login state are picked up.
    private void updateVipGuide() {
        int daysBeNewUser = GetInterfaceTools.getFreeAdManager().daysBeNewUser();
        boolean bLogined = AccountLoginHelper.getLoginStatus() == 1;
        //Update VipGuide
        if(isEligibleForNewUserAd(bLogined, daysBeNewUser)) {
            if (daysBeNewUser == 1) { // new user free ad
                Parameter param = Parameter.createInstance();
                param.setString("s_ad_vip_guide_tip_text", activityContext.getString(R.string.purchase_guide_tips_present_freead));
                param.setInt32("s_ad_vip_guide_icon_resid", R.drawable.purchase_icon_present);
                param.setInt32("s_ad_vip_guide_bg_resid", R.drawable.player_vipguide_bg);
                playerManager.invokeOperation(1008, param);
            } else if (daysBeNewUser == 2) { // new user free vip
                Parameter param = Parameter.createInstance();
                param.setString("s_ad_vip_guide_tip_text", activityContext.getString(R.string.purchase_guide_tips_present_vip));
                param.setInt32("s_ad_vip_guide_icon_resid", R.drawable.purchase_icon_present);
                param.setInt32("s_ad_vip_guide_bg_resid", R.drawable.player_vipguide_bg);
                playerManager.invokeOperation(1008, param);
            }
        } else {
            //reset vip guide
            Parameter param = Parameter.createInstance();
            param.setString("s_ad_vip_guide_tip_text", null);
            param.setInt32("s_ad_vip_guide_icon_resid", 0);
            param.setInt32("s_ad_vip_guide_bg_resid", 0);
            playerManager.invokeOperation(1008, param);
        }
    }

    // The day count is read again here, not taken from the caller. Reason 0 resumes the ad and
    // playback, and reason 1 replays. Any other reason, or a missing ad controller, leaves the
    // player as it is. Both actions are posted through the ad view.
    private void handleNewUserActivation() {
        final int daysBeNewUser = GetInterfaceTools.getFreeAdManager().daysBeNewUser();
        LogUtils.d(logTag, "newUserActive, day = ", daysBeNewUser);
        GetInterfaceTools.getWebEntry().showBindDeviceIdWindow(activityContext,daysBeNewUser, "ad_before", false, new OnIndexListener() {
            @Override
            public void onIndexSelected(final int finishReason) {
                LogUtils.d(logTag, "onBindDeviceIdFinished, finishReason = ", finishReason);
                final AdController adController = adManager.getAdController();
                switch (finishReason){
                    case 0://fail, show ad
                        if (null != adController) {
                            ViewUtils2.postSafely(adController.getAdView(), new Runnable() {
                                @Override
                                public void run() {
                                    playerManager.start();
                                    updateVipGuide();
                                    setAdVisible(true);
                                }
                            });
                        }
                        break;
                    case 1:// binding success, replay video
                        if (adController != null ) {
                            ViewUtils2.postSafely(adController.getAdView(), new Runnable() {
                                @Override
                                public void run() {
                                    playerManager.replay();
                                    updateVipGuide();
                                    if (specialEventListener != null) {
                                        specialEventListener.onSpecialEvent(SpecialEventConstants.WECHAT_BIND_SUCCESS_CODE, finishReason);
                                    }
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    // Ad-triggered purchases always use enter type 17. For LIVE sources, the provider must be a
    // PreviousVideoProvider, and a previous video that shows a live VIP trailer supplies the
    // album.
    private void handleAdBuy(InteractiveMarketingData marketingData) {
        IVideoProvider videoProvider = context.getVideoProvider();
        if (videoProvider != null) {
            Album album = videoProvider.getCurrent().getAlbum();
            if (sourceType == SourceType.LIVE) {
                IVideo previousVideo = ((PreviousVideoProvider) videoProvider).getPreviousVideo();
                if (previousVideo.isLiveVipShowTrailer()) {
                    //Use Previous Video album if show VIP trail at live
                    album = previousVideo.getAlbum();
                }
            }
            LogUtils.i(logTag, "handleAdBuy: buySource=", buySource
                    , "; marketingData=", marketingData, "; album=", DataUtils.albumToString(album));
            showPurchasePage(17,buySource,
                    album, marketingData, null);
        }
    }

    @Override
    public void redirectToBuyPage(final int type, String buySource, final Album album, InteractiveMarketingData marketingData, ISdkError sdkError) {
        LogUtils.i(logTag,"redirectToBuyPage type=", type, ", marketingData : ", marketingData, ", albumInfo=", album);
        if(Project.getInstance().getBuild().isOpenApkMixShieldVipBuy()){
            ((Activity)activityContext).finish();
        }else{
            showPurchasePage(type, StringUtils.isEmpty(buySource) ? this.buySource : buySource, album, marketingData, sdkError);
        }
    }

    // Kept empty; the overlay opens these windows itself in doShow.
    @Override
    public void redirectToTinyLoginPage(int loginType, BitStream bs, BroadcastReceiver playerReceiver) {
    }

    @Override
    public void redirectToConcurrentPage(int enterType, BroadcastReceiver jumpReceiver, Album albumInfo) {
    }

    @Override
    public void redirectToLoginPage(int loginType, BitStream bs) {
        if (Project.getInstance().getBuild().isOperatorVersion()) {
            GetInterfaceTools.getOperatorFeatureCenter().checkLogin();
        } else {
            showLoginPage(loginType, bs);
        }
    }

    private void handleVipConcurrentError(IVideo currentVideo) {
        LogUtils.i(logTag, "in handleVipConcurrentError");
        PlayerViewController.getInstance().show(8, 6);
    }

    // Preview purchases use enter type 1 and pass a PreviewCompleteEvent as the error.
    private void handleBuyBeforePreview(IVideo currentVideo) {
        if (currentVideo == null) {
            LogUtils.e(logTag, "handleBuyBeforePreview: video is null");
            return;
        }
        Album curAlbum = currentVideo.getAlbum();
        LogUtils.d(logTag, "handleBuyBeforePreview: buySource=", buySource
                , ", album=", DataUtils.albumToString(curAlbum)
                , ", type=", 1);
        showPurchasePage(1,buySource,
                curAlbum, null, new PreviewCompleteEvent());
    }

    // Nothing happens without a dispatcher. onPrePurchase returning true suppresses the
    // window-show event, and onPostPurchaseFail returning true suppresses the redirect. The stored
    // enterType and album are used here, not the ones from the caller.
    private void handleNormalBuy(final InteractiveMarketingData marketingData, final ISdkError sdkError){
        LogUtils.i(logTag, "show normal buy page");
        if(buyDispatcher != null) {
            if ((purchaseListener == null || !purchaseListener.onPrePurchase())  && specialEventListener != null) {
                specialEventListener.onSpecialEvent(SpecialEventConstants.FULL_PURCHASE_WINDOW_SHOW, purchaseError);
            }
            if (purchaseListener == null || !purchaseListener.onPostPurchaseFail()) {
                buyDispatcher.redirectToBuyPage(enterType, buySource, album, marketingData, sdkError);
            }
        }
    }

    @Override
    public void onInteractiveMarketingReady(int type, IVideo currentVideo, List<InteractiveMarketingData> listMarketingData) {
        LogUtils.i(logTag,"onInteractiveMarketingReady type：", type, "; listMarketingDataSize:", ListUtils.getCount(listMarketingData) , "; listMarketingData:", listMarketingData);
        if (ListUtils.isEmpty(listMarketingData)) {
            return;
        }
        // Type 4 keeps only the first entry, for the tiny page. Type 2 keeps the whole list,
        // because click and show indices from the ad layer refer to it.
        if (type == 4) {
            purchaseMarketingData = listMarketingData.get(0);
        } else if (type == 2) {
            this.marketingDataList = listMarketingData;
            int daysBeNewUser = GetInterfaceTools.getFreeAdManager().daysBeNewUser();
            boolean isLogined = AccountLoginHelper.getLoginStatus() == 1;
            // Eligible new users get the gift guide instead, so no marketing tip is registered for
            // them.
            if (!isEligibleForNewUserAd(isLogined, daysBeNewUser)) {
                if (TipTextUtils.shouldShowMarketInfo()) {
                    Parameter param = Parameter.createInstance();
                    param.setInt32("s_ad_dynamic_guide_type", 1001);
                    param.setString("s_ad_dynamic_tip_text", createAdTextJson(listMarketingData));
                    context.getPlayerManager().invokeOperation(1016, param);
                }
            }
        }
    }

    // Null entries and entries with empty text are skipped. For example, texts "A" and "B" give
    // ["A","B"]. Returns "" when nothing is left.
    private String createAdTextJson(List<InteractiveMarketingData> listMarketingData) {
        String adText = "";
        List<String> adTextList = new ArrayList<String>();
        for (InteractiveMarketingData data : listMarketingData) {
            if (data != null && !StringUtils.isEmpty(data.detailText)) {
                adTextList.add(data.detailText);
            }
        }
        if (!ListUtils.isEmpty(adTextList)) {
            adText = JSON.toJSONString(adTextList);
        }
        LogUtils.i(logTag, "createADTextJson adText:", adText);
        return adText;
    }
}
