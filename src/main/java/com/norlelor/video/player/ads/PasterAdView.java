package com.norlelor.video.player.ads;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.data.SdkConfig;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AdTypes;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.Tip.ToastManager;
import com.norlelor.video.player.ui.ad.WebViewParams;
import com.norlelor.video.player.ui.ad.frontad.BriefContentView;
import com.norlelor.video.player.ui.ad.frontad.CountDownContentView;
import com.norlelor.video.player.ui.ad.frontad.EnjoyContentView;
import com.norlelor.video.player.ui.ad.frontad.FrontAdCallback;
import com.norlelor.video.player.ui.ad.frontad.FrontAdView;
import com.norlelor.video.player.ui.ad.frontad.FrontAdView2;
import com.norlelor.video.player.ui.ad.frontad.FullScreenAdView;
import com.norlelor.video.player.ui.ad.frontad.GuidePurchaseView;
import com.norlelor.video.player.ui.ad.frontad.QrAdContentView;
import com.norlelor.video.player.ui.ad.frontad.RightClickHintPanel;
import com.norlelor.video.player.ui.ad.frontad.TagAdContentView;
import com.norlelor.video.player.ui.IAdDisplayConfig;
import com.gitvfoxconn.video.R;

/**
 * 贴片广告
 */
public class PasterAdView extends RelativeLayout implements IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * The panels below stay null until initAds runs. Setters called before then only store their
     * values, and initAds applies them later.
     */
    private FrontAdCallback timeAd;
    private IAdDisplayConfig adHost;

    private FrontAdView qrAd;
    private FullScreenAdView skipAd;
    private FrontAdView2 imageAd;
    private FrontAdView2 jumpAd;
    private FrontAdView toastAd;
    private FrontAdView overlayAd;
    private boolean fullScreen;
    private float zoomRatio = 1f;
    /**
     * -1 is passed to jumpAd.setScale unchanged until margins are set.
     */
    private float marginLeft = -1;
    private float marginTop = -1;
    private boolean rightClickVisible = true;
    private Context context;
    private boolean initialized;
    private AdItem adItem;
    private int videoWidth;
    private int videoHeight;
    private int videoRatio;
    private AdCommandHandler overlayListener;
    private int playTime;
    private WebViewParams webViewParams;
    AdOverlayPresenter presenter;
    private final String TAG = "Player/ads/PasterAdView@" + Integer.toHexString(hashCode());

    public PasterAdView(Context context, IAdDisplayConfig iAdDisplayConfig, IMediaPlayer iMediaPlayer) {
        super(context);
        this.adHost = iAdDisplayConfig;
        this.context = context;
        presenter = new PasterAdPresenter(this, iMediaPlayer);
        // Registering here means this view receives the player's size changes even before the
        // panels exist.
        iMediaPlayer.setOnVideoSizeChangedListener(this);
    }

    /**
     * This runs only once. It replays the settings that were stored before the panels existed: web
     * params, listener, margins, visibility, video size, ratio and screen mode. jumpAd must be
     * built before timeAd, because timeAd takes it as its listener.
     */
    private void initAds() {
        if (!initialized) {
            initialized = true;
            imageAd = new GuidePurchaseView(this, context, adHost);
            skipAd = new EnjoyContentView(this, context, adHost);
            qrAd = new QrAdContentView(context, this, adHost);
            jumpAd = new RightClickHintPanel(context, adHost, this);
            jumpAd.setWebViewParams(webViewParams);
            jumpAd.setAdData(overlayListener);
            jumpAd.setScale(marginLeft, marginTop);
            jumpAd.setVisible(rightClickVisible);
            toastAd = new TagAdContentView(context, this);
            timeAd = new CountDownContentView(context, this);
            ((CountDownContentView) timeAd).setListener((RightClickHintPanel) jumpAd);
            overlayAd = new BriefContentView(context, this);
            overlayAd.setSize(videoWidth, videoHeight);
            overlayAd.setAdIndex(videoRatio);
            timeAd.switchScreen(fullScreen, zoomRatio);
            jumpAd.switchScreen(fullScreen, zoomRatio);
            qrAd.switchScreen(fullScreen, zoomRatio);
            imageAd.switchScreen(fullScreen, zoomRatio);
            overlayAd.switchScreen(fullScreen, zoomRatio);
            // In windowed mode these panels are hidden temporarily instead of being hidden
            // outright.
            if (fullScreen) {
                imageAd.show();
                jumpAd.show();
                skipAd.show();
            } else {
                imageAd.hideTemporarily();
                jumpAd.hideTemporarily();
                skipAd.hideTemporarily();
            }
        }
    }

    /**
     * Set right click hint margin proportion
     */
    public void setRightClickHintMarginProportion(float marginLeftProportion,
            float marginTopProportion) {
        LogUtils.d(TAG, "setRightClickHintMarginProportion, marginLeft=" + marginLeftProportion
                + ", marginTop=" + marginTopProportion);
        marginLeft = marginLeftProportion;
        marginTop = marginTopProportion;
        if (jumpAd != null) {
            jumpAd.setScale(marginLeft, marginTop);
        }
    }

    public void setRightClickHintVisible(boolean visible) {
        LogUtils.d(TAG, "setRightClickHintVisible, visible=" + visible);
        rightClickVisible = visible;
        if (jumpAd != null) {
            jumpAd.setVisible(rightClickVisible);
        }
    }

    /**
     * Only VISIBLE and GONE are applied. Any other value, such as INVISIBLE, leaves the visibility
     * unchanged.
     */
    private void setAdVisibility(final int visibility) {
        if (visibility == View.VISIBLE) {
            this.setVisibility(visibility);
        } else if (visibility == View.GONE) {
            this.setVisibility(visibility);
        }
    }

    /**
     * 按键事件交给跳转提示面板处理
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Every key goes to the jump panel, not to the child views. Before initialisation the key
        // is reported as not consumed.
        return jumpAd != null ? jumpAd.onKeyEvent(event) : false;
    }

    public void jumpFrontAd() {
        LogUtils.d(TAG, "jumpFrontAd " + jumpAd);
        if (jumpAd != null) {
            jumpAd.refresh();
        }
        if (jumpAd != null) {
            overlayAd.hide();
        }
    }

    public void startPurchasePage() {
        LogUtils.d(TAG, "startPurchasePage = state " + getJumpImgShow());
        if (initialized) {
            // 200 is also the value getJumpImgShow reports while jumpAd does not exist.
            if (getJumpImgShow() == 200) {
                imageAd.refresh();
            }
        }
    }

    public int getJumpImgShow() {
        return jumpAd != null ? jumpAd.getCurrentPosition()
                : 200;
    }

    /**
     * Mode and ratio are stored even before initialisation, so that initAds starts with them.
     * skipAd is shown or hidden but gets no switchScreen call.
     */
    public void switchScreen(boolean isFullScreen, float zoomRatio) {
        LogUtils.d(TAG, "switchScreen=" + isFullScreen + ", zoomRatio=" + zoomRatio);
        fullScreen = isFullScreen;
        this.zoomRatio = zoomRatio;
        if (initialized) {
            timeAd.switchScreen(isFullScreen, zoomRatio);
            jumpAd.switchScreen(isFullScreen, zoomRatio);
            qrAd.switchScreen(fullScreen, this.zoomRatio);
            imageAd.switchScreen(fullScreen, this.zoomRatio);
            overlayAd.switchScreen(fullScreen, this.zoomRatio);
            if (fullScreen) {
                imageAd.show();
                jumpAd.show();
                skipAd.show();
            } else {
                imageAd.hideTemporarily();
                jumpAd.hideTemporarily();
                skipAd.hideTemporarily();
            }
        }
    }

    public void showMiddleAdToast() {
        if (adHost.isNeedMidAdCommingToast()) {
            String notice = context.getString(R.string.middle_ad_tip);
            ToastManager.getInstance().showCircleToast(context, notice, 1);
        }
    }

    public void show5sToast(AdItem adItem) {
        if (adItem != null && !StringUtils.isEmpty(adItem.getToast())) {
            ToastManager.getInstance()
                    .showCircleToast(context, adItem.getToast(), 1);
        }
    }

    public void init() {
        if (!initialized) {
            initAds();
        }
    }

    /**
     * A null item clears adItem and changes nothing visible. Listeners are re-attached on every
     * call. The jump panel is released before it gets the new item. The QR panel is always shown,
     * except for deliver type 14, which shows it only in full screen.
     */
    public void show(AdItem adItem) {
        this.adItem = adItem;
        if (adItem != null) {
            if (!initialized) {
                initAds();
            }
            LogUtils.d(TAG, "show() adItem=" + adItem);
            ((RightClickHintPanel) jumpAd).setAdStateChangeListener(((PasterAdPresenter) presenter).getUiListener());
            ((EnjoyContentView) skipAd).setListener(((PasterAdPresenter) presenter).getUiListener());
            ((GuidePurchaseView) imageAd).setDynamicListener(
                    ((PasterAdPresenter) presenter).getUiListener());
            timeAd.setAdItem(adItem);
            skipAd.setAdItem(adItem);
            qrAd.setAdItem(adItem);
            imageAd.setAdItem(adItem);
            jumpAd.release();
            jumpAd.setAdItem(adItem);
            overlayAd.setAdItem(adItem);
            toastAd.setAdItem(adItem);
            setAdVisibility(View.VISIBLE);
            if (fullScreen) {
                skipAd.show();
                jumpAd.show();
                imageAd.show();
            }

            if (isBadgeEnabled()) {
                toastAd.show();
            }
            if (this.adItem.getAdDeliverType() != AdTypes.AdDeliverType.MAX_VIEW) {
                qrAd.show();
            } else if (fullScreen) {
                qrAd.show();
            }
            overlayAd.show();
        }
    }

    /**
     * Only build type 1 reads the extra info. Only the exact value "0" disables the badge, so a
     * missing or different value keeps it enabled.
     */
    private boolean isBadgeEnabled(){
        if (Build.getBuildType() == 1) {
            String enable = SdkConfig.getInstance().getExtraInfo("EnableShowAdBadge");
            if("0".equals(enable)){
                return false;
            }
        }
        return true;
    }

    /**
     * This undoes jumpFrontAd: it releases the jump panel and shows the overlay again.
     */
    public void hideJumpAd() {
        if (jumpAd != null) {
            jumpAd.release();
        }
        if (jumpAd != null) {
            overlayAd.show();
        }
    }

    public void setWebViewParams(WebViewParams webViewParams) {
        this.webViewParams = webViewParams;
        if (jumpAd != null) {
            jumpAd.setWebViewParams(webViewParams);
        }
    }

    public AdOverlayPresenter getPresenter() {
        return presenter;
    }

    public void refreshTime(int totalF, int infocF) {
        // The value is rounded half up after dividing by 1000. For example, 4499 gives 4 and 4500
        // gives 5. playTime is stored even before initialisation, so isEnableSkip(1001) can use
        // it.
        int timeF = Math.round((float) infocF / 1000);
        playTime = timeF;
        if (initialized) {
            timeAd.updateProgress(timeF, totalF);
            timeAd.show();
            skipAd.setScreenIndex(timeF);
        }
    }

    /**
     * The view is always set to GONE. The panels are hidden and adItem is cleared only once
     * initialised.
     */
    public void hide() {
        LogUtils.d(TAG, "hide()");
        setAdVisibility(View.GONE);
        if (initialized) {
            timeAd.hide();
            imageAd.hide();
            qrAd.hide();
            jumpAd.hide();
            toastAd.hide();
            skipAd.hide();
            overlayAd.hide();
            jumpAd.release();
            adItem = null;
        }
    }

    public void onAdEnd() {
        if (imageAd != null) {
            imageAd.pause();
        }
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public int getJumpImgState() {
        return jumpAd != null ? jumpAd.getDuration()
                : 200;
    }

    /**
     * Later checks override earlier ones: type 10 or deliver type 4 give true whatever skipAd
     * reports.
     */
    public boolean isEnableSkip() {
        boolean ret = false;
        if (adItem != null) {
            if (adItem.getType() == 1 && skipAd != null) {
                ret = skipAd.isSkipEnabled(1);
            }
            if (adItem.getType() == 10) {
                ret = true;
            }
            if (adItem.getAdDeliverType() == AdTypes.AdDeliverType.ORIGINAL_ROLL) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Case 1 needs the panels to be initialised.
     */
    public boolean isEnableSkip(int dataType) {
        boolean ret = false;
        switch (dataType) {
            case 1:
                ret = skipAd.isSkipEnabled(dataType);
                break;
            case 1001:
                if (adItem == null) {
                    LogUtils.d(TAG, "isEnableSkip() mAdItem is Null");
                    return ret;
                }

                // The remaining time is duration minus playTime. For example, 30 - 27 = 3, which
                // is below 5 and gives false.
                int time = adItem.getDuration() - playTime;
                LogUtils.d(TAG, "isEnableSkip() type:" + dataType + " playTime:" + time);
                if (time < 5) {
                    return ret;
                }

                // Only deliver type 4 can return true, and only if the item is acceleratable and
                // the host allows seeking.
                if (adItem.getAdDeliverType() != AdTypes.AdDeliverType.ORIGINAL_ROLL) {
                    LogUtils.d(TAG, "isEnableSkip() mAdItem.getAdDeliverType() = " + adItem
                            .getAdDeliverType());
                } else {
                    LogUtils.d(TAG, "isEnableSkip() mAdItem.isAcceleratable() = " + adItem
                            .isAcceleratable());
                    ret = adItem.isAcceleratable() && adHost != null
                            && adHost.isEnableOriginalAdSeek();
                }
                break;
            default:
                break;
        }
        LogUtils.d(TAG, "isEnableSkip() type:" + dataType + " isEnableSkip" + ret);
        return ret;
    }

    public void setOnAdOverlayInfoListener(AdCommandHandler handler) {
        overlayListener = handler;
        if (jumpAd != null) {
            jumpAd.setAdData(overlayListener);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, IMedia media, int width, int height) {
        // The size is cached so that an overlay created later by initAds gets it.
        videoWidth = width;
        videoHeight = height;
        if (overlayAd != null) {
            overlayAd.setSize(width, height);
        }
    }

    public void setVideoRatio(int ratio) {
        videoRatio = ratio;
        if (overlayAd != null) {
            overlayAd.setAdIndex(videoRatio);
        }
    }

    /**
     * This needs initialised panels. adItem is replaced even when item is null.
     */
    public void showQR(AdItem item) {
        adItem = item;
        if (item != null) {
            qrAd.setAdItem(adItem);
            qrAd.show();
        }
    }
}
