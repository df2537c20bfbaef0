package com.norlelor.video.app.epg.ads.exit.exitapp;

import android.content.Context;
import android.graphics.Bitmap;

import com.norlelor.video.app.epg.ads.exit.ExitAppEvent;
import com.norlelor.video.app.epg.ads.exit.ExitDialogContract;
import com.norlelor.video.app.epg.ads.exit.ExitPingbackModel;
import com.norlelor.video.app.epg.ads.model.ExitAppAdModel;
import com.norlelor.video.app.epg.ads.preload.AdPreloader;
import com.norlelor.video.app.epg.ads.preload.ExitAdLoader;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.AdsConstants;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the exit-dialog ad through ExitAdLoader and fills the view. Whenever no ad can be shown,
 * it hands the dialog over to operate data.
 */
public class ExitAppPresenter implements ExitAdLoader.Listener, ExitAppContract.Presenter {
    private Context context;

    private ExitAppContract.View2 view = null;

    private ExitDialogContract.Presenter exitDialog = null;

    private ExitAdLoader adPresenter;

    private ExitAppAdModel adModel = null;

    public ExitAppPresenter(Context context, ExitAppContract.View2 view,
                            ExitDialogContract.Presenter exitDialog) {
        this.context = context;
        this.view = view;
        this.exitDialog = exitDialog;
        adPresenter = new ExitAdLoader();
        adPresenter.setListener(this);
        // The subscription is sticky, so an AD_REQUEST posted before construction is still
        // delivered. onExit must unregister.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because loadAd leads to view calls.
     */
    @Subscribe( sticky = true, threadMode = ThreadMode.MAIN)
    public void onExitAppEvent(ExitAppEvent event) {
        if (ExitAppEvent.AD_REQUEST == event) {
            loadAd();
        }
    }

    @Override
    public void onExit() {
        EventBus.getDefault().unregister(this);
    }

    public void loadAd() {

        // The view gets its presenter before loading starts, so clicks can reach jumpToActivity.
        view.onResult(this);
        // With preloading enabled but nothing preloaded yet, the loader's display is shown instead
        // of starting a new load.
        if (AdPreloader.getInstance().isPreloadEnabled() && !AdPreloader.getInstance().isPreloaded()) {

            adPresenter.getAdDisplay().show();
        } else {
            adPresenter.load();
        }
    }

    @Override
    public void jumpToActivity() {
        // A click before an ad has loaded does nothing, not even the click pingback.
        if (adModel != null) {
            // Non-jumpable ads only get the not-open handling. The "ok" click pingback is sent in
            // both cases.
            if (!isJumpEnabled()) {
                GetInterfaceTools.getIAdProcessingUtils().onClickForNotOpenAdData(context);
            } else {
                HomeAdPingbackModel pingbackData = new HomeAdPingbackModel();
                pingbackData.setH5EnterType(16);
                pingbackData.setH5From("ad_jump");
                pingbackData.setH5TabSrc("tab_" + PingBackUtils.getTabName());
                pingbackData.setPlFrom("ad_jump");
                pingbackData.setPlTabSrc("tab_" + PingBackUtils.getTabName());
                pingbackData.setVideoFrom("ad_jump");
                pingbackData.setVideoTabSource("tab_" + PingBackUtils.getTabName());
                pingbackData.setVideoBuySource("");

                pingbackData.setCarouselFrom("ad_jump");
                pingbackData.setCarouselTabSource("tab_" + PingBackUtils.getTabName());
                AdsClientUtils.getInstance().onAdClicked(adModel.getAdId());
                GetInterfaceTools.getIAdProcessingUtils().onClickAd(context, adModel, pingbackData);
                PingBackCollectionFieldUtils.setIncomeSrc("others");
                exitDialog.onDismiss();
            }
            exitDialog.sendClickPingback("ok");
        }
    }

    /**
     * Maps the ad click type to a pingback block. Every type gives "ad" when jumping is off. The
     * illegal and unknown types always keep "ad" and only log. Null data also gives "ad".
     */
    private String getBlock(ExitAppAdModel adData) {
        String pingbackBlock = "ad";
        if (adData != null) {
            switch (adData.getAdClickType()) {
                case DEFAULT:
                    pingbackBlock = isJumpEnabled() ? "ad_jump_defalt" : "ad";
                    break;
                case VIDEO:
                    pingbackBlock = isJumpEnabled() ? "ad_jump_play" : "ad";
                    break;
                case H5:
                    pingbackBlock = isJumpEnabled() ? "ad_jump_h5" : "ad";
                    break;
                case CAROUSEL:
                    pingbackBlock = isJumpEnabled() ? "ad_jump_carousel" : "ad";
                    break;
                case IMAGE:
                    pingbackBlock = isJumpEnabled() ? "ad_jump_pic" : "ad";
                    break;
                case PLAY_LIST:
                    pingbackBlock = isJumpEnabled() ? "ad_jump_plid" : "ad";
                    break;
                case CAROUSEL_ILLEGAL:
                    LogUtils.d("ExitAdPresenter", "getBlockForAd, ad click type :", AdsConstants.AdClickType.CAROUSEL_ILLEGAL);
                    break;
                case VIDEO_ILLEGAL:
                    LogUtils.d("ExitAdPresenter", "getBlockForAd, ad click type :", AdsConstants.AdClickType.VIDEO_ILLEGAL);
                    break;
                default:
                    LogUtils.d("ExitAdPresenter", "getBlockForAd, ad data :", adData);
                    break;
            }
        }
        return pingbackBlock;
    }

    /**
     * An ad that shows a QR code is never jumpable, even when it enables jumping.
     */
    private boolean isJumpEnabled() {
        return adModel != null && adModel.isEnableJumping() && !adModel.shouldShowQr();

    }

    @Override
    public void onAdLoaded(ExitAppAdModel adModel, Bitmap bitmap) {
        // A missing model or a missing image counts as no ad, and the dialog switches to operate
        // data.
        if (adModel == null || bitmap == null) {
            exitDialog.postOperateDataEvent();
        } else {
            // Stored before the calls below, because getBlock and isJumpEnabled read this field.
            this.adModel = adModel;
            // initView inflates the ad layout and must come before every other view call.
            view.initView();
            view.showImage(bitmap);
            ExitPingbackModel pingback = new ExitPingbackModel();
            ExitPingbackModel.setQtcurl("exit");
            pingback.setBlock(getBlock(this.adModel));
            AdsClientUtils.getInstance().onAdStarted(adModel.getAdId());
            boolean shouldShowQr = adModel.shouldShowQr();
            Bitmap qrBitmap = adModel.getQrBitmap();
            // The QR code is shown only when it is requested and its bitmap exists. Tips and focus
            // still follow shouldShowQr alone, through isJumpEnabled.
            boolean hasQr = shouldShowQr && qrBitmap != null;
            if (hasQr) {
                view.showQr(adModel.getmQrTitle(), adModel.getmQrDesc(), qrBitmap);
            }
            view.setTipsVisible(isJumpEnabled());
            view.setContentFocusable(isJumpEnabled());
            view.setLabelVisible(true);
            exitDialog.setPropagandaShown(isJumpEnabled());
            exitDialog.onAdShow(pingback);
        }
    }

    /**
     * Every unsuccessful loader outcome falls back to operate data.
     */
    @Override
    public void onAdFailed() {
        exitDialog.postOperateDataEvent();
    }

    @Override
    public void onAdDismissed() {
        exitDialog.postOperateDataEvent();
    }

    @Override
    public void onAdSkipped() {
        exitDialog.postOperateDataEvent();
    }
}
