package com.norlelor.video.app.epg.ads.startup;

import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.download.DownloaderAPI;
import com.norlelor.download.base.IDownloader;
import com.norlelor.video.app.epg.ads.model.StartUpAdData;
import com.norlelor.video.app.epg.newgiantad.ScrollTipView;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.FontCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.sdk.player.TipView;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;
import com.norvabex.ads.AdsClient;
import com.norvabex.ads.constants.AdEvent;

import io.reactivex.disposables.Disposable;

public abstract class StartUpAdViewBase implements StartScreenAd {
    StartUpAdController callback;
    TextView countdownView;
    final String tag;
    IDownloader downloader = DownloaderAPI.getDownloader();
    ViewGroup container;
    AdsClient adsClient = AdsClientUtils.getInstance();
    Disposable timer;

    TextView badgeView;
    TextView dspView;

    RelativeLayout tipBackground;
    ScrollTipView tipView;

    protected abstract String getTag();

    protected abstract boolean isVideoMode();

    ImageView logoView;

    TipView player;
    StartUpAdData adData;

    /**
     * getTag() is called from the base constructor before subclass fields are initialised.
     * Implementations must not depend on subclass instance state.
     */
    StartUpAdViewBase(StartUpAdData data, StartUpAdController callback) {
        this.callback = callback;
        this.adData = data;
        this.tag = getTag();
    }

    /**
     * prepareUI must run before the key handlers and onClickAd2, which use views and data it sets
     * up. hideViews and stopTimers check for null, so they also work before prepareUI.
     */
    public void prepareUI(ViewGroup container) {
        LogUtils.i(this.tag, "prepareUI");
        badgeView = (TextView) container.findViewById(R.id.epg_tv_ad_badge);
        dspView = (TextView) container.findViewById(R.id.epg_tv_ad_dsp);
        countdownView = (TextView) container.findViewById(R.id.epg_startup_countdown);
        tipBackground = (RelativeLayout) container.findViewById(R.id.epg_startup_tip_background);
        tipView = (ScrollTipView) container.findViewById(R.id.epg_startup_tips);
        TextView okView = (TextView) container.findViewById(R.id.epg_startup_tips_ok);
        TextView backView = (TextView) container.findViewById(R.id.epg_startup_tips_back);
        Typeface typeface = FontCache.get(AppRuntimeEnv.get().getApplicationContext(), "fonts/DS-DIGI.TTF");
        // Style 1 is Typeface.BOLD.
        countdownView.setTypeface(typeface, 1);
        if (this.adData.mIsNeedAdBadge) {
            badgeView.setVisibility(View.VISIBLE);
        }
        String dspName = this.adData.ad.getDspName();
        if (!TextUtils.isEmpty(dspName)) {
            dspView.setVisibility(View.VISIBLE);
            // Names longer than 10 characters are cut to 10 and end with "...". For example, a
            // 14-character name becomes 13 characters.
            if (dspName.length() > 10) {
                try {
                    dspName = dspName.substring(0, 10) + "...";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dspView.setText(dspName);
        } else {
            dspView.setVisibility(View.GONE);
        }


        boolean enableJump = adData.mEnableJump;
        boolean enableJumpOver = adData.mStartAdModel != null && adData.mStartAdModel.isEnableJumping();
        LogUtils.i(tag, "mEnableJump=", enableJumpOver, ", mEnableJumpOver=", enableJump);
        okView.setText(Html.fromHtml(ResourceUtil.getStr(R.string.start_screen_tips_ok)));
        backView.setText(Html.fromHtml(ResourceUtil.getStr(R.string.start_screen_tips_back)));
        // When both jump and jump-over are enabled, the tip view scrolls between the two hints
        // every 3000 ms with a 500 ms animation. The back hint starts fully transparent so the
        // scroll can reveal it.
        if (enableJump && enableJumpOver) {
            backView.setAlpha(0.0f);
            okView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.VISIBLE);
            tipView.setMode(1);
            tipView.setIntervalTime(3000);
            tipView.setDuration(500);
            tipView.start();
        } else if (enableJump) {
            backView.setVisibility(View.VISIBLE);
        } else if (enableJumpOver) {
            okView.setVisibility(View.VISIBLE);
        } else {
            // With neither option enabled, only the tip background is cleared. The hint views keep
            // their layout visibility.
            tipBackground.setBackgroundDrawable(null);
        }
    }

    public void hideViews() {
        if (tipBackground != null) {
            this.tipBackground.setVisibility(View.GONE);
        }
        if (badgeView != null) {
            this.badgeView.setVisibility(View.GONE);
        }
        if (dspView != null) {
            dspView.setVisibility(View.GONE);
        }
        stopTimers();
    }

    public void stopTimers() {
        if (this.timer != null && !this.timer.isDisposed()) {
            this.timer.dispose();
        }
        if (this.tipView != null) {
            this.tipView.stop();
        }
    }

    @Override
    public void release(boolean isDestroy) {
        stopTimers();
    }

    /**
     * Only ACTION_DOWN of center, enter or back is consumed. Every other event returns false so
     * the host can handle it.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        boolean handle = true;
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The enter pingback is posted even when jumping is disabled and no click is reported.
            if (adData.mStartAdModel != null && adData.mStartAdModel.isEnableJumping())
                onClickAd2();
            postBackPingback("enter");
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back closes the ad only when jumping is enabled and a controller is attached. The
            // back pingback is posted either way.
            if (this.adData.mEnableJump && this.callback != null) {
                adsClient.onAdEvent(adData.mAdId, AdEvent.AD_EVENT_CLOSE, null);
                this.callback.onGiantUserStop(0);
            }
            postBackPingback("back");
        } else {
            handle = false;
        }
        return handle;
    }

    /**
     * The click event is always reported. The landing action, close event and zero countdown
     * follow only when the start ad model allows jumping.
     */
    public void onClickAd2() {
        this.adsClient.onAdEvent(adData.mAdId, AdEvent.AD_EVENT_CLICK, null);

        if(this.adData.mStartAdModel.isEnableJumping()) {
            HomeAdPingbackModel pingbackModel = new HomeAdPingbackModel();
            pingbackModel.setH5EnterType(16);
            pingbackModel.setH5From("ad_jump");
            pingbackModel.setH5TabSrc("tab_" + PingBackUtils.getTabName());

            pingbackModel.setPlFrom("ad_jump");
            pingbackModel.setPlTabSrc("tab_" + PingBackUtils.getTabName());

            pingbackModel.setVideoFrom("ad_jump");
            pingbackModel.setVideoTabSource("tab_" + PingBackUtils.getTabName());
            pingbackModel.setVideoBuySource("");

            pingbackModel.setCarouselFrom("ad_jump");
            pingbackModel.setCarouselTabSource("tab_" + PingBackUtils.getTabName());
            PingBackCollectionFieldUtils.setIncomeSrc("others");
            NewGiantAdSaver.getInstance().setPageVisible(false);

            // In video mode the player is released before onClickAd is called.
            if (isVideoMode() && this.player != null) {
                this.player.release();
            }
            GetInterfaceTools.getIAdProcessingUtils().onClickAd(this.container.getContext(),
                    this.adData.mStartAdModel, pingbackModel);
            if (this.callback != null) {
                this.adsClient.onAdEvent(adData.mAdId, AdEvent.AD_EVENT_CLOSE, null);
                this.callback.onGiantUserStop(0);
            }
        }

    }


    /**
     * The block name is picked by mode. The isact and continue flags are sent as "1" or "0".
     */
    private void postBackPingback(String rseat) {
        PingBack.getInstance().postPingBackToLongYuan(
                new PingBackParams().add("t", "20").add("rt", "i")
                        .add("rpage", "ad_start")
                        .add("block",
                                isVideoMode() ? this.adData.mVideoPingbackBlock : this.adData.mImagePingbackBlock)
                        .add("isact", adData.mEnableJump ? "1" : "0")
                        .add("rseat", rseat)
                        .add("continue", adData.mIsDelivery ? "1" : "0")
                        .build());
    }
}
