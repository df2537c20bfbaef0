package com.norlelor.video.app.player.ui.overlay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.video.app.albumdetail.utils.AlbumDescUtils;
import com.norlelor.video.app.player.common.AITipController;
import com.norlelor.video.app.player.data.model.BIExt1PingbackListDataModel;
import com.norlelor.video.app.player.data.model.FeatureVideoDataModel;
import com.norlelor.video.app.player.ui.pingback.PlayerOverlayPingbackUtils;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.ui.widget.views.AITipView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.control.PlaybackAdjuster;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.PlayerPageLauncher;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.pingback.PingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.widget.view.CountDownTextView;
import com.gitvfoxconn.video.R;

/**
 * Tip pointing from the current video to its feature video near the end of playback. Progress
 * arrives through PlaybackAdjuster, and back/OK keys through KeyEventInterceptor.
 */
@OverlayTag(key = 37, priority = 6, regions = {94, 95, 97, 98})
public class FeatureTipOverlay extends Overlay implements PlaybackAdjuster, KeyEventInterceptor {
    private final String logTag = "Player/Ui/FeatureTipOverlay@" + Integer.toHexString(hashCode());
    private AITipView tipView;
    private int progress;
    private boolean tipDismissed;
    private int tipStartTime;
    private int tipDuration;
    // Defaults are in seconds, since isInTipWindow scales them by 1000. They replace a configured
    // value only when it is exactly 0.
    private int defaultStartTime = 30;
    private int defaultDuration = 15;
    private int videoDuration;
    private FeatureVideoDataModel featureDataModel;
    private IVideo featureVideo = null;
    // Completion, stop or error resets the tip view. Other player states are ignored.
    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        public void onReceive(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_COMPLETED:
                case ON_STOPPED:
                case ON_ERROR:
                    if (tipView != null) {
                        tipView.reset();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    // When the countdown ends the tip is hidden with param 1, which takes the animated exit path
    // in doHide.
    private CountDownTextView.ICountDownCallback countDownCallback = new CountDownTextView.ICountDownCallback() {
        @Override
        public void countDown(int time) {
            context.hideOverlay(37, 1);
        }
    };

    public FeatureTipOverlay(OverlayContext overlayContext, GalaPlayerView view) {
        super(overlayContext);
        overlayContext.register(this);
        OverlayKeyManager.getInstance().registerKeyController("KEY_SHORT2FEATUR_VIEW", this);
        tipStartTime = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getFeatureTipStartTime();
        tipDuration = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getFeatureDuration();
        LogUtils.d(this.logTag, "FeatureTipOverlay start:", Integer.valueOf(tipStartTime), " duration:", Integer.valueOf(tipDuration));
        if (tipStartTime == 0) {
            tipStartTime = defaultStartTime;
        }
        if (tipDuration == 0) {
            tipDuration = defaultDuration;
        }
        overlayContext.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        initTipView(view);
    }

    private void initTipView(GalaPlayerView view) {
        tipView = new AITipView(context.getActivityContext());
        tipView.initView(AITipView.ViewModel.SUIKE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        // 83 is Gravity.BOTTOM (80) | Gravity.LEFT (3), anchoring the tip at the bottom-left. The
        // -2 values are WRAP_CONTENT.
        params.gravity = 83;
        params.leftMargin = ResourceUtil.getDimen(R.dimen.dimen_56dp);
        params.bottomMargin = ResourceUtil.getDimen(R.dimen.dimen_47dp);
        // The view starts INVISIBLE, so isTipShown is false and keys pass through until doShow
        // runs.
        tipView.setVisibility(View.INVISIBLE);
        tipView.setClickButton(true);
        view.addView(tipView, params);
        featureDataModel = context.getDataModel(FeatureVideoDataModel.class);
        // Without the data model, featureVideo stays null. OK then still hides the tip but
        // launches no detail page.
        if (featureDataModel != null) {
            featureVideo = featureDataModel.getFeatureVideo();
            featureDataModel.registerFeatureDataListener(new DataConsumer() {
                public void acceptData(Object data) {
                    onFeatureVideo((IVideo) data);
                }

                public void onFeatureVideo(IVideo video) {
                    featureVideo = video;
                    if (video != null) {
                        // Each new non-null feature video triggers a poster load into slot 0. A
                        // null video only clears featureVideo.
                        String url = AlbumDescUtils.getPosterUrl(featureVideo.getAlbum(), 9);
                        LogUtils.d(logTag, new Object[]{" url=", url, " index = 0"});
                        ImageRequest request = new ImageRequest(url);
                        ImageProviderApi.getImageProvider().loadImage(request, GalaContextCompatHelper.toActivity(context.getActivityContext()), new IImageCallbackV2() {
                            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                                if (imageRequest != null && bitmap != null) {
                                    tipView.setPosterBitmap(0, bitmap);
                                }
                            }

                            public void onFailure(ImageRequest imageRequest, Exception e) {
                                LogUtils.i(logTag, "load bitmap failed = ", imageRequest.getUrl());
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void doShow(int param, Bundle info) {
        LogUtils.d(this.logTag, "onShow type:", Integer.valueOf(param));
        FeatureVideoDataModel dataModel = context.getDataModel(FeatureVideoDataModel.class);
        // With no data model, the overlay asks the view controller to hide tag 37 instead of
        // showing an empty tip.
        if (dataModel == null) {
            LogUtils.e(this.logTag, "getDataModel(FeatureVideoDataModel) == null");
            PlayerViewController.getInstance().hide(37);
            return;
        }
        // This video is used without a null check, so doShow relies on the model already holding a
        // feature video.
        IVideo video = dataModel.getFeatureVideo();
        tipView.setTitle(video.getAlbumName());
        tipView.setSubtitle(video.getAlbum());
        tipView.setCountDown(tipDuration, countDownCallback);
        tipView.setVisibility(View.VISIBLE);
        // The countdown starts only after the 300 ms entrance animation ends, so the full
        // tipDuration is visible.
        AnimationUtil.bottomViewAnimation(tipView, true, false, 300, 1.26f, new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                tipView.startCountDown();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The BI pingback extra is looked up only for SHORT_TO_FEATURE sources. Other sources send
        // null.
        PlayerOverlayPingbackUtils.sendMapPingback(PingbackUtils.getSourceName(context.getVideoProvider().getSourceType()), "hint_video", PingbackUtils.getChannelId(video, context.getVideoProvider().getSourceType()), PingbackUtils.getTvId(video), context.getVideoProvider().getSourceType() == SourceType.SHORT_TO_FEATURE ? context.getDataModel(BIExt1PingbackListDataModel.class).getBIPingbackByTvid(context.getVideoProvider().getCurrent().getTvId()) : null);
    }

    @Override
    protected void doHide(int param) {
        LogUtils.d(this.logTag, "onHide type:", Integer.valueOf(param));
        if (tipView != null) {
            // If the view is already invisible, only the pending animation is cleared, and the
            // countdown is left as is.
            if (tipView.getVisibility() != View.VISIBLE) {
                tipView.clearAnimation();
                return;
            }
            tipView.stopCountDown();
            // Param 2, used after OK opens the detail page, hides at once. Any other param plays a
            // 150 ms exit animation and then hides.
            if (param == 2) {
                tipView.setVisibility(View.INVISIBLE);
            } else {
                AnimationUtil.bottomViewAnimation(tipView, false, false, 150, 1.26f, new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        tipView.setVisibility(View.INVISIBLE);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN counts, never repeats, and only while the tip is visible. Key
        // 4 is BACK, 23 is DPAD_CENTER and 66 is ENTER.
        boolean isDownEvent = event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
        if (!isDownEvent || !isTipShown()) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                LogUtils.d(this.logTag, "onInterceptKeyEvent() return true");
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                LogUtils.d(this.logTag, "receive keycode back hide tips view");
                // BACK also goes through dealTipsClick, so it stops the countdown and sends the
                // same "ok" pingback, but launches nothing.
                dealTipsClick(false);
                context.hideOverlay(37, 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                LogUtils.d(this.logTag, "receive keycode enter hide tips view");
                // If the tip is not shown, dealTipsClick returns false and control falls into
                // default. The key is then not consumed.
                if (dealTipsClick(true)) {
                    context.hideOverlay(37, 2);
                    return true;
                }
            default:
                return false;
        }
    }

    // Returns false with no side effects while the tip is hidden. Otherwise it stops the
    // countdown, sends the pingback and returns true.
    private boolean dealTipsClick(boolean isClick) {
        LogUtils.d(this.logTag, "dealTipsClick isClick=" + isClick + " isShown=" + isTipShown());
        if (!isTipShown()) {
            return false;
        }
        if (isClick && this.featureVideo != null) {
            PlayerPageLauncher.launchAlbumDetailWithFrom(this.context.getActivityContext(), this.featureVideo.getAlbum(), "player_hint_video", new PlayParams());
        }
        tipDismissed = true;
        if (tipView != null) {
            tipView.stopCountDown();
        }
        PlayerOverlayPingbackUtils.sendMapDetailPingback(PingbackUtils.getSourceLabel(this.context.getVideoProvider().getSourceType()), "hint_video", "ok", PingbackUtils.getChannelId(this.featureVideo, this.context.getVideoProvider().getSourceType()), PingbackUtils.getTvId(this.featureVideo), this.context.getVideoProvider().getSourceType() == SourceType.SHORT_TO_FEATURE ? this.context.getDataModel(BIExt1PingbackListDataModel.class).getBIPingbackByTvid(this.context.getVideoProvider().getCurrent().getTvId()) : null);
        return true;
    }

    private boolean isTipShown() {
        return this.tipView != null && this.tipView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setDisplayRange(int duration, int visibleDuration) {
        this.videoDuration = duration;
        // Only the duration is stored. The logged start and end are the tip window bounds in the
        // same units as progress.
        LogUtils.d(this.logTag, "show VideoDuration", Integer.valueOf(this.videoDuration), " start=", Integer.valueOf(videoDuration - (tipStartTime * 1000)), " end=", Integer.valueOf(videoDuration - (tipDuration * 1000)));
    }

    // Called with the playback progress; shows the tip once progress enters the tip window.
    @Override
    public void setOutputMode(int progress, boolean flag, int value) {
        this.progress = progress;
        if (!isInTipWindow(progress)) {
            tipDismissed = false;
        }
        // Every progress update inside the window requests a show again, unless the tip was
        // dismissed with BACK or OK in this window.
        if (!tipDismissed && AITipController.isShort2FeatureTipShowing() && isInTipWindow(progress)) {
            LogUtils.d(this.logTag, "onProgressUpdate show feature tip， progress=", Integer.valueOf(progress), " VideoDuration", Integer.valueOf(this.videoDuration), " start=", Integer.valueOf(videoDuration - (tipStartTime * 1000)), " end=", Integer.valueOf(videoDuration - (tipDuration * 1000)));
            this.context.showOverlay(37, 0, null);
        }
    }

    @Override
    public void setVolume(int volume) {
    }

    // The window is from tipStartTime to tipDuration seconds before the end. Example: duration
    // 600000, start 30 and duration 15 give a window of 570000..585000. Before setDisplayRange,
    // videoDuration is 0 and the window lies below zero, so it never matches. If tipDuration >=
    // tipStartTime, the window is empty.
    private boolean isInTipWindow(int progress) {
        return progress >= this.videoDuration - (this.tipStartTime * 1000) && progress <= this.videoDuration - (this.tipDuration * 1000);
    }

    @Override
    protected boolean isNeedShow2(int type, Bundle bundle) {
        // The same gate as setOutputMode, applied to the last progress seen.
        if (AITipController.isShort2FeatureTipShowing() && isInTipWindow(this.progress)) {
            LogUtils.d(this.logTag, "isNeedShow true");
            return true;
        }
        LogUtils.d(this.logTag, "isNeedShow false");
        return false;
    }

    @Override
    protected IShowController.ViewStatus getCurrentState() {
        return isTipShown() ? IShowController.ViewStatus.STATUS_SHOW : IShowController.ViewStatus.STATUS_HIDE;
    }
}
