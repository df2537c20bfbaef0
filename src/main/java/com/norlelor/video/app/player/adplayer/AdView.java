package com.norlelor.video.app.player.adplayer;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.sdk.runtime.RuntimeConfig;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.PlayerParameterHolder;
import com.norlelor.video.player.ui.AdDisplayConfig;
import com.norlelor.video.player.ui.ad.frontad.CountDownContentView;
import com.norlelor.video.player.ui.ad.frontad.FrontAdCallback;
import com.norlelor.video.player.ui.ad.frontad.FrontAdView;
import com.norlelor.video.player.ui.ad.frontad.TagAdContentView;
import com.norlelor.video.player.ui.ad.frontad.FrontAdView2;
import com.norlelor.video.player.ui.ad.frontad.RightClickHintPanel;
import com.gitvfoxconn.video.R;

/**
 * 广告控件
 * 
 */
public class AdView extends RelativeLayout
{

    private final String logTag = "Player/ads/StartUpAdView@" + Integer.toHexString(hashCode());

    private float zoomRatio = 1;
    
    private boolean fullScreen;

    private Context context;
    private AdItem adItem;
    private AdViewController listener;

    /**
     * Child views are created lazily by init() or the first non-null show(). Until then the other
     * methods do nothing, and key events are reported as not handled.
     */
    private boolean initialized = false;
    private FrontAdCallback countdownView;

    private FrontAdView2 startUpAd;
    private FrontAdView pauseAd;

    public AdView(Context context, Parameter parameter, AdViewController listener) {
        super(context);
        // Built before this.context is assigned. buildAdProfile takes its context from
        // RuntimeConfig instead.
        adProfile = buildAdProfile(parameter);
        this.context = context;
        this.listener = listener;
    }

    private void ensureInitialized() {
        if (!initialized) {
            initialized = true;
            
            // startUpAd is always a RightClickHintPanel. The casts in show() rely on this, and the
            // countdown view reports to the same panel.
            RightClickHintPanel rightClickPanel = new RightClickHintPanel(context, adProfile, this);
            this.startUpAd = rightClickPanel;
            pauseAd = new TagAdContentView(this.context, this);
            this.countdownView = new CountDownContentView(this.context, this);
            ((CountDownContentView)this.countdownView).setListener(rightClickPanel);
            tipView = new AdTipController(this.context, this);
            ((AdTipController)tipView).setAdTipParams(showCountdown, showPurchaseTip, showInteraction);
            
            countdownView.switchScreen(fullScreen, zoomRatio);
            // The start-up panel is always laid out as not full screen, whatever fullScreen holds.
            startUpAd.switchScreen(false, zoomRatio);
            tipView.switchScreen(fullScreen, zoomRatio);
            startUpAd.show();
        }
    }

    /**
     * Only VISIBLE and GONE are applied; any other value, such as INVISIBLE, is ignored.
     */
    private void setVisibilityState(int state) {
        if (state == View.VISIBLE) {
            setVisibility(View.VISIBLE);
        } else if (state == View.GONE) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the start-up panel receives keys.
        return initialized? startUpAd.onKeyEvent(event) : false;
    }

    public void jumpFrontAd() {
        LogUtils.d(logTag, "jumpFrontAd " + startUpAd);
        if (initialized) {
            startUpAd.refresh();
        }
    }
    
    public void switchScreen(boolean fullScreen, float zoomRatio) {
        LogUtils.d(logTag, "switchScreen=" + fullScreen + ", zoomRatio=" + zoomRatio);
        this.fullScreen = fullScreen;
        this.zoomRatio = zoomRatio;
        if (initialized) {
            countdownView.switchScreen(fullScreen, zoomRatio);
            startUpAd.switchScreen(false, zoomRatio);
            tipView.switchScreen(this.fullScreen, this.zoomRatio);
        }
    }

    public void init() {
        if (!initialized) {
            ensureInitialized();
        }
    }

    /**
     * A null item is stored but changes nothing else on screen.
     */
    public void show(AdItem adItem) {
        this.adItem = adItem;
        if (null != adItem) {
            if (!initialized) {
                ensureInitialized();
            }
            LogUtils.d(logTag, "show() adItem=" + adItem);
        
            ((RightClickHintPanel)startUpAd).setAdStateChangeListener(listener.getClickThroughListener());
            
            countdownView.setAdItem(adItem);
            // Releases the previous state before the new item is set and shown.
            startUpAd.release();
            startUpAd.setAdItem(adItem);
            startUpAd.show();
            pauseAd.setAdItem(adItem);
            // Becomes visible before the pause view is shown.
            setVisibilityState(View.VISIBLE);
            pauseAd.show();
            tipView.setAdItem(this.adItem);
        }
    }

    public void hideJumpAd() {
        if (initialized) {
            startUpAd.release();
        }
    }

    private int remainingSeconds;

    public void refreshTime(int palyoutTime, int remainderTime) {
        // Milliseconds rounded to whole seconds: 1499 gives 1, 1500 gives 2. palyoutTime is passed
        // on unchanged.
        remainingSeconds = Math.round(remainderTime / 1000F);
        if (initialized) {
            countdownView.updateProgress(remainingSeconds, palyoutTime);
            // openVipGuide comes from setAdTipParams or updateOpenShowUI.
            if (openVipGuide) {
                countdownView.show();
            }
        }
    }

    public void hide() {
        LogUtils.d(logTag, "hide()");

        // Hides even when not initialized. The item is cleared only when initialized.
        setVisibilityState(View.GONE);

        if (initialized) {
            countdownView.hide();
            startUpAd.hide();
            pauseAd.hide();
            startUpAd.release();
            tipView.hide();
            
            adItem = null;
        }
    }

    public void showAdTip(boolean toVisible) {
        if (initialized) {
            if(toVisible){
                tipView.show();
            }else{
                tipView.hideTemporarily();
            }
        }
    }

    public void shakeAdTip() {
        if (initialized) {
            ((AdTipController)tipView).shakeAdTip();
        }
    }

    private AdDisplayConfig adProfile;
    private boolean showCountdown = false;
    private boolean showPurchaseTip = false;
    private boolean showInteraction = false;
    private boolean openVipGuide = false;
    private FrontAdView tipView;
    /**
     * Always stored. Pushed to the tip controller only when already initialized, otherwise applied
     * in ensureInitialized. openVipGuide is never passed to the tip controller.
     */
    public void setAdTipParams(boolean showCountdown, boolean showPurchaseTip,
            boolean showInteraction, boolean openVipGuide) {
        this.showCountdown = showCountdown;
        this.showPurchaseTip = showPurchaseTip;
        this.showInteraction = showInteraction;
        this.openVipGuide = openVipGuide;
        
        if (initialized) {
            ((AdTipController)tipView).setAdTipParams(showCountdown, showPurchaseTip, showInteraction);
        }
    }

    public void updateOpenShowUI() {
        LogUtils.d(logTag, "updateOpenShowUI hasInited = ", initialized);
        if (initialized) {
            startUpAd.show();
            tipView.hideTemporarily();
            
            // Set only when initialized. Later refreshTime calls then refresh the open-show state.
            openVipGuide = true;
            countdownView.onAdFinished();
        }
    }
    
    /**
     * Each value comes from the per-call parameter if given, then from global parameters, then
     * from resource defaults. Other values default to false or 0 when parameter is null. Locals
     * shadow the fields of the same names, and the fields stay untouched.
     */
    private AdDisplayConfig buildAdProfile(Parameter parameter) {
        Context context = RuntimeConfig.getInstance().getContext();
        Parameter globalParams = PlayerParameterHolder.getInstance().getParameter();
        boolean showCountdown = true;
        boolean showPurchaseTip = true;
        boolean showInteraction = false;
        boolean showJumpHint = true;
        boolean openVipGuide = false;
        boolean isOpenShow = false;
        String hidePausedAdText = globalParams.getString("s_ad_hint_hide_pause", context.getResources().getString(R.string.xia));
        String skipAdText = globalParams.getString("s_ad_hint_skip_ad", context.getResources().getString(R.string.xia));
        String showClickThroughAdText = globalParams.getString("s_ad_hint_show_clickthrough",
                context.getResources().getString(R.string.you));
        String showOriginalClickThroughAdText = globalParams.getString("s_ad_hint_show_original_clickthrough",
                context.getResources().getString(R.string.ad_ok));
        String webViewJsonForAd = globalParams.getString("s_ad_webview_json");
        String adVipGuideTipText = globalParams.getString("s_ad_vip_guide_tip_text");
        int adType = 0;
        int adStyle = 0;
        boolean enableOriginalAdSeek = false;
        if (parameter != null) {
            showCountdown = parameter.getBoolean("b_ad_show_countdown", true);
            showPurchaseTip = parameter.getBoolean("b_ad_show_purchase_tip", true);
            showInteraction = parameter.getBoolean("ad_b_show_interaction_common");
            showJumpHint = parameter.getBoolean("b_ad_show_jump_hint", true);
            openVipGuide = parameter.getBoolean("b_ad_open_vip_guide");
            isOpenShow = parameter.getBoolean("b_ad_is_skip_ad_user");
            hidePausedAdText = parameter.getString("s_ad_hint_hide_pause", hidePausedAdText);
            skipAdText = parameter.getString("s_ad_hint_skip_ad", skipAdText);
            showClickThroughAdText = parameter.getString("s_ad_hint_show_clickthrough", showClickThroughAdText);
            showOriginalClickThroughAdText = parameter.getString("s_ad_hint_show_original_clickthrough", showOriginalClickThroughAdText);
            webViewJsonForAd = parameter.getString("s_ad_webview_json", webViewJsonForAd);
            adVipGuideTipText = parameter.getString("s_ad_vip_guide_tip_text", adVipGuideTipText);
            adType = parameter.getInt32("s_ad_vip_guide_bg_resid");
            adStyle = parameter.getInt32("s_ad_vip_guide_icon_resid");
            enableOriginalAdSeek = parameter.getBoolean("b_ad_original_ad_seek");
        }

        // Assigns the field as well as returning it. The constructor stores the same object again.
        adProfile = new AdDisplayConfig();
        adProfile.setShouldShowAdCountDown(showCountdown);
        adProfile.setShowPurchaseTipText(showPurchaseTip);
        adProfile.setAdType(adType);
        adProfile.setAdStyle(adStyle);
        adProfile.setEnableShow(showInteraction);
        adProfile.setEnableShowJumpHint(showJumpHint);
        adProfile.setOpenAdVipGuide(openVipGuide);
        adProfile.setSkipAdUser(isOpenShow);
        adProfile.setHidePausedAdText(hidePausedAdText);
        adProfile.setSkipAdText(skipAdText);
        adProfile.setShowClickThroughAdText(showClickThroughAdText);
        adProfile.setShowOriginalClickThroughAdText(showOriginalClickThroughAdText);
        adProfile.setWebViewJsonForAd(webViewJsonForAd);
        adProfile.setAdVipGuideTipText(adVipGuideTipText);
        adProfile.setEnableOriginalAdSeek(enableOriginalAdSeek);
        
        LogUtils.d(logTag, "<< initAdProfile ret:" + adProfile);
        
        return adProfile;
    }
    
}
