package com.norlelor.video.app.player.ui.Tip;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.PlayerListenerManager;
import com.norlelor.video.app.player.common.FinishListener;
import com.norlelor.video.app.player.common.MessageManager;
import com.norlelor.video.app.player.tip.TipCountStore;
import com.norlelor.video.app.player.tip.TipManager;
import com.norlelor.video.app.player.tip.TipSendHelper;
import com.norlelor.video.app.player.ui.overlay.PlayerEventListener;
import com.norlelor.video.app.player.ui.pingback.TipPingbackSender;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.GuideTipBuilder;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.TipHandler;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.TipStyle;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.ui.PageAdvertiseHandler;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnAdInfoEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangedEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnPreviewInfoEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;
import com.gitvfoxconn.video.R;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tip overlay for the player. It renders text tips in two stacked panels that flip between each
 * other, shows guide and secondary views, and hands toast-style tips to TipUIHelper. The
 * visibility of tipContent drives the flow: VISIBLE is showing, INVISIBLE is soft-hidden (the next
 * tip flips in), and GONE is fully hidden (the next tip slides in).
 */
@OverlayTag(key = 1, regions = {97, 98, 99})
public class TipOverlay extends Overlay implements FinishListener, KeyEventInterceptor {
    private BitStream lastFromBitStream;
    private BitStream lastToBitStream;
    private com.norlelor.video.app.player.ui.widget.views.TipSecondaryViews tipSecondaryViews;
    private IVideo currentVideo;
    private TipAdManager tipRenderer;
    private ViewGroup tipContainer;
    private FrameLayout tipContent;
    private TipTextView backPanel;
    private TipTextView frontPanel;
    private com.norlelor.video.app.player.ui.widget.views.TipViewsHolder tipViewsHolder;
    private TipAnimator tipAnimator;
    // Holds both panels in rotation order. The head is the panel the next tip is written into, and
    // the one behind it is the panel it replaces. enqueueTip moves the head to the tail after use,
    // so the two panels alternate.
    private final ConcurrentLinkedQueue<TipTextView> idleTipViews = new ConcurrentLinkedQueue();
    // Pending panel transitions, played strictly one at a time by loopAnimation.
    private final ConcurrentLinkedQueue<AnimationInfo> tipsQueue = new ConcurrentLinkedQueue();
    // True while a flip or slide chain is running. It keeps enqueueAnimation from starting a
    // second chain that would animate the same panels at once.
    private boolean isLooping = false;
    private TipManager tipPresenter;
    private Runnable overTimeTask;
    private OnToggleListener tipStateController;
    private boolean isFullScreen;
    private TipPingbackSender pingbackHelper;
    private boolean keyIntercepted;
    private TipInfo currentTip;
    private TipInfo shownTip;
    // Toast tips are posted here so their UI work runs on the main looper, whatever thread
    // delivered the message. release() drops posts still pending.
    private android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

    protected PlayerEventListener adStateListener = new PlayerEventListener() {
        @Override
        public void onValueChanged(int state) {
            LogUtils.d("Player/ui/TipOverlay", new Object[]{"PlayerOverlay OnAdStateListener onRequest():", Integer.valueOf(state)});
            TipOverlay.this.overlayContext.getAdManager().requestAd(state);
        }

        @Override
        public void onValueChangedWithData(int updateState, Object updateValue) {
            LogUtils.d("Player/ui/TipOverlay", "onShow:" + updateState);
            PageAdvertiseHandler.handleAdState(updateState, updateValue);
        }
    };
    private final MessageManager.MessageObserver tipMessageObserver = new MessageManager.MessageObserver() {
        @Override
        public void onMessage(Object value, int key) {
            // Toast-style types are consumed by checkShowToast. Every other tip goes to the
            // presenter, which decides whether to call back into handleTip.
            if (value instanceof TipInfo) {
                TipInfo tip = (TipInfo) value;
                LogUtils.d("Player/ui/TipOverlay", new Object[]{"Tip Message arrived. Tip: ", tip});
                if (tip != null && !TipOverlay.this.checkShowToast(tip)) {
                    TipOverlay.this.tipPresenter.sendTip(tip);
                }
            }
        }
    };
    private Context context;
    private OverlayContext overlayContext;
    private SourceType sourceType;
    EventReceiver<OnBitStreamChangedEvent> bitStreamReceiver = new EventReceiver<OnBitStreamChangedEvent>() {
        @Override
        public void onReceive(OnBitStreamChangedEvent event) {
            this.onBitStreamReceived(event);
        }

        public void onBitStreamReceived(OnBitStreamChangedEvent event) {
            TipOverlay.this.tipPresenter.onBitStreamChanged(event.getBitStream());
        }
    };
    EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            this.onScreenModeReceived(event);
        }

        public void onScreenModeReceived(OnScreenModeChangeEvent event) {
            // Update the full-screen flag first, since isNeedShow2 rejects everything while it is
            // false.
            TipOverlay.this.switchScreen(event.getMode() == ScreenMode.FULLSCREEN, event.getZoomRatio());
            TipOverlay.this.tipPresenter.onScreenModeLayoutChanged(event.getMode(), event.getLayoutParams(), event.getZoomRatio());
        }
    };
    EventReceiver<OnVideoChangedEvent> videoChangedReceiver = new EventReceiver<OnVideoChangedEvent>() {
        @Override
        public void onReceive(OnVideoChangedEvent event) {
            this.onVideoReceived(event);
        }

        public void onVideoReceived(OnVideoChangedEvent event) {
            // Tip messages stop when playback ends, so listen again for the next video.
            TipOverlay.this.unregisterObserver();
            TipOverlay.this.registerObserver();
            TipOverlay.this.updateVideo(event.getVideo());
        }
    };
    EventReceiver<OnAdInfoEvent> adInfoReceiver = new EventReceiver<OnAdInfoEvent>() {
        @Override
        public void onReceive(OnAdInfoEvent event) {
            this.onAdInfoReceived(event);
        }

        public void onAdInfoReceived(OnAdInfoEvent event) {
            TipOverlay.this.tipPresenter.onAdInfo(event.getWhat(), event.getExtra());
        }
    };
    EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            this.onPlayerStateReceived(event);
        }

        public void onPlayerStateReceived(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_AD_STARTED:
                    TipOverlay.this.tipPresenter.onMiddleAdStart(event.getAdType());
                    break;
                case ON_AD_END:
                    TipOverlay.this.tipPresenter.onMiddleAdEnd(event.getAdType());
                    break;
                // Playback has ended one way or another: stop receiving tip messages and drop the
                // presenter's pending tips.
                case ON_COMPLETED:
                case ON_STOPPED:
                case ON_ERROR:
                    MessageManager.getInstance().unregister("msg_observer_name_tip_arraived");
                    TipOverlay.this.tipPresenter.clear();
                    break;
                default:
                    break;
            }

        }
    };
    private final TipHandler tipCallback = new TipHandler() {
        @Override
        public void reset() {
            LogUtils.d("Player/ui/TipOverlay", "hideTip");
            if (!TipOverlay.this.overlayContext.getPlayerManager().isAdPlayingOrPausing()) {
                if (TipOverlay.this.overlayContext.getPlayerManager().isPaused()) {
                    TipOverlay.this.overlayContext.hideOverlay(1, 1006);
                } else {
                    TipOverlay.this.overlayContext.hideOverlay(1, 1003);
                }
            }

        }

        @Override
        public int handleTip(TipInfo tip) {
            LogUtils.d("Player/ui/TipOverlay", new Object[]{"showTip(" + tip + ")", " mTipOverlay=", this});
            int type;
            if (tip == null) {
                type = -1;
            } else if (TipOverlay.this.overlayContext.getPlayerManager().getScreenMode() != ScreenMode.FULLSCREEN) {
                LogUtils.d("Player/ui/TipOverlay", "ScreenMode!=FULLSCREEN do not send tip");
                type = -1;
            } else {
                TipInfo newTip = TipUIHelper.getInstance().decorateTip(tip, TipOverlay.this.overlayContext, TipOverlay.this.currentVideo);
                if (newTip == null) {
                    LogUtils.d("Player/ui/TipOverlay", "Tip=null is toast");
                    type = -1;
                } else {
                    // Showing a 335 tip first drops any persistent 329 tip.
                    if (335 == tip.getType().getLevel()) {
                        TipOverlay.this.tipPresenter.removePersistentTip(329, false);
                    }
                    if (TipOverlay.this.sourceType == SourceType.LIVE) {
                        type = 0;
                    } else {
                        // Persistent-capable tips are refused during an ad. This returns before
                        // setTip, so currentTip keeps the previous tip.
                        if (TipOverlay.this.overlayContext.getPlayerManager().isAdPlayingOrPausing() && newTip.getType().isSupportPersistent()) {
                            return -1;
                        }
                        type = tip.getType().getLevel();
                    }
                    LogUtils.d("Player/ui/TipOverlay", new Object[]{"showTipType: Tip=", newTip, ", result=", Integer.valueOf(type)});
                    if (type != -1) {
                        // currentTip must be set before show(), because doShow and isNeedShow2
                        // read it.
                        TipOverlay.this.setTip(newTip);
                        PlayerViewController.getInstance().show(1, type);
                    }
                }
            }
            return type;
        }
    };
    private int getCurrentType() {
        // 0 when there is no current tip or it has no type.
        return this.currentTip != null && this.currentTip.getType() != null ? this.currentTip.getType().getLevel() : 0;
    }
    AnimationEndListener animationCallback = new AnimationEndListener() {
        @Override
        public void onEnd() {
            TipOverlay.this.hidePanels();
        }
    };
    AdShowListener adCallback = new AdShowListener() {
        @Override
        public void onAdShown() {
            LogUtils.d("Player/ui/TipOverlay", "mAdCallBack show()");
            // Ad state 101 is reported only for tips with a positive id.
            if (TipOverlay.this.adStateListener != null && TipOverlay.this.currentTip != null && TipOverlay.this.currentTip.getType().getLevel() > 0) {
                TipOverlay.this.adStateListener.onValueChangedWithData(101, Integer.valueOf(TipOverlay.this.currentTip.getType().getLevel()));
            }

            if (TipOverlay.this.pingbackHelper != null) {
                // context must implement PingbackRegistry, or this cast throws ClassCastException.
                // The same holds for the other pingback calls.
                TipOverlay.this.pingbackHelper.sendChangeRateTipPingback((PingbackRegistry) TipOverlay.this.context);
            }

        }
    };
    private boolean isOver8s = false;
    private final EventReceiver<OnPreviewInfoEvent> previewInfoReceiver = new EventReceiver<OnPreviewInfoEvent>() {
        @Override
        public void onReceive(OnPreviewInfoEvent event) {
            this.onPreviewReceived(event);
        }

        public void onPreviewReceived(OnPreviewInfoEvent event) {
            LogUtils.d("Player/ui/TipOverlay", "onPreviewInfoReady ");
            // Each preview-info event restarts an 8-second window. The flag is cleared, the
            // previous timer is removed so an older one cannot set it early, and a new one is
            // posted. Once it fires, isNeedShow2 refuses start-play tip types.
            TipOverlay.this.isOver8s = false;
            TipOverlay.this.tipContainer.removeCallbacks(TipOverlay.this.overTimeTask);
            TipOverlay.this.overTimeTask = new Runnable() {
                @Override
                public void run() {
                    TipOverlay.this.isOver8s = true;
                }
            };
            TipOverlay.this.tipContainer.postDelayed(TipOverlay.this.overTimeTask, 8000L);
        }
    };

    public TipOverlay(Context context, GalaPlayerView container, OverlayContext manager, SourceType sourceType) {
        // overlayContext is assigned before initPresenter because initPresenter reads the screen
        // mode from it. updateVideo does not need it.
        super(manager);
        this.registerObserver();
        this.context = context;
        this.sourceType = sourceType;
        manager.register(this);
        OverlayKeyManager.getInstance().registerKeyController("TIP_VIEW", this);
        this.pingbackHelper = new TipPingbackSender(sourceType);
        this.initViews(container);
        this.updateVideo(manager.getVideoProvider().getCurrent());
        this.overlayContext = manager;
        this.initPresenter();
        manager.registerStickyReceiver(OnScreenModeChangeEvent.class, this.screenModeReceiver, 5);
        manager.registerReceiver(OnVideoChangedEvent.class, this.videoChangedReceiver);
        manager.registerReceiver(OnPreviewInfoEvent.class, this.previewInfoReceiver);
        manager.registerReceiver(OnBitStreamChangedEvent.class, this.bitStreamReceiver);
        manager.registerReceiver(OnAdInfoEvent.class, this.adInfoReceiver);
        manager.registerReceiver(OnPlayerStateEvent.class, this.playerStateReceiver);
        if (sourceType == SourceType.LIVE) {
            PlayerListenerManager.getInstance().addListener(this);
        }

    }

    private void registerObserver() {
        LogUtils.d("Player/ui/TipOverlay", "onResume registerObserver");
        MessageManager.getInstance().register("msg_observer_name_tip_arraived", this.tipMessageObserver);
    }

    private void unregisterObserver() {
        LogUtils.d("Player/ui/TipOverlay", "onPause unregisterObserver");
        MessageManager.getInstance().unregister("msg_observer_name_tip_arraived", this.tipMessageObserver);
    }

    private void initPresenter() {
        this.tipPresenter = new TipManager();
        if (this.sourceType == SourceType.AIWATCH) {
            this.tipPresenter.setPosition('e');
        } else {
            this.tipPresenter.setPosition('d');
        }

        this.tipPresenter.setListener(this.tipCallback);
        this.tipPresenter.setScreenMode(this.overlayContext.getPlayerManager().getScreenMode());
    }

    private void initViews(ViewGroup container) {
        this.tipContainer = container;
        // Inflation happens once per instance; a later call only rebinds tipContainer.
        if (this.tipContent == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            inflater.inflate(R.layout.player_layout_tipmessage, container);
            LogUtils.e("Player/ui/TipOverlay", new Object[]{"init()", container});
            this.tipContent = (FrameLayout) container.findViewById(R.id.fl_tipcontent);
            FrameLayout.LayoutParams layoutParams;
            RelativeLayout.LayoutParams layoutParams2;
            // Anchor the tip area to the bottom of the player container
            if (container instanceof FrameLayout) {
                layoutParams = (FrameLayout.LayoutParams) this.tipContent.getLayoutParams();
                layoutParams.gravity = Gravity.BOTTOM;
                this.tipContent.setLayoutParams(layoutParams);
            } else if (container instanceof RelativeLayout) {
                layoutParams2 = (RelativeLayout.LayoutParams) this.tipContent.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this.tipContent.setLayoutParams(layoutParams2);
            }

            this.frontPanel = (TipTextView) container.findViewById(R.id.front_panel);
            this.backPanel = (TipTextView) container.findViewById(R.id.back_panel);
            // The back panel goes in first, so it is the first one filled; checkViewOrder
            // restores this same order on every full hide.
            this.idleTipViews.add(this.backPanel);
            this.idleTipViews.add(this.frontPanel);
            this.tipViewsHolder = new com.norlelor.video.app.player.ui.widget.views.TipViewsHolder(this.context, container);
            this.tipAnimator = new TipAnimator();
            this.tipAnimator.setListener(this.animationCallback);
            this.tipRenderer = new TipAdManager(container, this.context);
        }

    }

    private void updateVideo(IVideo video) {
        this.currentVideo = video;
        this.updateLayoutState(false, true);
    }

    public void setTip(TipInfo tip) {
        this.currentTip = tip;
    }

    private void enqueueTip(int icon, CharSequence tips, TipStyle button) {
        // If no panel is idle the tip is dropped. goneView receives the new text and showView is
        // the panel it replaces. goneView is then moved to the tail so the other panel is filled
        // next time.
        TipTextView goneView = this.pollView();
        TipTextView showView = this.peekView();
        if (goneView != null) {
            this.enqueueAnimation(goneView, showView, tips, icon, button);
            this.offerView(goneView);
        }

    }

    private void enqueueAnimation(TipTextView goneView, TipTextView showView, CharSequence tips, int icon, TipStyle button) {
        AnimationInfo info = new AnimationInfo();
        info.goneView = goneView;
        info.showView = showView;
        info.tips = tips;
        info.icon = icon;
        info.button = button;
        this.tipsQueue.offer(info);
        LogUtils.d("Player/ui/TipOverlay", new Object[]{"showTips mTipsQueue:", this.tipsQueue.size()});
        if (!this.isLooping) {
            this.loopAnimation();
        }

    }

    // Plays queued transitions back to back. Each flip end calls this again until the queue is
    // empty, which clears isLooping.
    private void loopAnimation() {
        LogUtils.d("Player/ui/TipOverlay", new Object[]{"loopAnimationTask mTipsQueue:", this.tipsQueue.size()});
        if (this.tipsQueue.isEmpty()) {
            this.isLooping = false;
        } else {
            this.isLooping = true;
            AnimationInfo info = this.tipsQueue.poll();
            if (info != null) {
                LogUtils.d("Player/ui/TipOverlay", new Object[]{"loopAnimationTask info:", info.tips});
                this.startTipAnimation(info, new TipAnimator.FlipListener() {
                    @Override
                    public void onFlipEnd() {
                        TipOverlay.this.loopAnimation();
                    }
                });
            }

        }
    }

    private void startTipAnimation(AnimationInfo info, TipAnimator.FlipListener listener) {
        LogUtils.d("Player/ui/TipOverlay", new Object[]{"startTipsAnimation isNeedRotate:", this.isNeedRotate()});
        info.goneView.show(info.icon, info.tips, info.button);
        // Panels already laid out (VISIBLE or INVISIBLE) flip in 400 ms. From GONE the content is
        // made visible and slides up in 200 ms.
        if (this.isNeedRotate()) {
            this.tipAnimator.flipViews(info.goneView, info.showView, 400, listener);
        } else {
            showContent();
            info.goneView.setVisibility(View.VISIBLE);
            this.tipAnimator.slideInFromBottom(this.tipContent, 200, listener);
        }

    }

    public void showContent() {
        LogUtils.d("Player/ui/TipOverlay", "show()");
        if (this.tipContent != null && this.tipContent.getVisibility() != View.VISIBLE) {
            this.tipContent.setVisibility(View.VISIBLE);
            // Going from hidden to visible also hides the ad view through the renderer.
            this.tipRenderer.setAdVisible(false);
        }

        if (this.tipStateController != null) {
            this.tipStateController.onToggle(true);
        }

    }

    private void hideContent() {
        if (this.tipContent != null && this.tipContent.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the panels laid out, so the next tip flips instead
            // of sliding.
            this.tipContent.setVisibility(View.INVISIBLE);
        }

    }

    // Types 1 to 3 are text tips queued on the panels. Type 4 shows the guide holder and type 5
    // the secondary views, both only with a non-null builder and after hiding the panels. Other
    // types are ignored.
    public void showTipByType(int type, int imageId, CharSequence tip, TipStyle button, GuideTipBuilder tipCallback) {
        switch (type) {
            case 1:
            case 2:
            case 3:
                this.enqueueTip(imageId, tip, button);
                break;
            case 4:
                if (tipCallback != null) {
                    this.hidePanels();
                    if (this.tipViewsHolder != null) {
                        this.tipViewsHolder.show(tipCallback);
                    }
                }
                break;
            case 5:
                if (tipCallback != null) {
                    this.hidePanels();
                    if (this.tipSecondaryViews == null) {
                        // Created lazily on first use.
                        this.tipSecondaryViews = new com.norlelor.video.app.player.ui.widget.views.TipSecondaryViews(this.context, this.tipContainer);
                    }

                    this.tipSecondaryViews.show(tipCallback, this.currentVideo, sourceType);
                }
        }

    }

    public void attachTipLayout(RelativeLayout top, AdShowListener listener) {
        if (this.tipRenderer != null) {
            this.tipRenderer.showAd(top, listener);
        }

    }

    public void updateLayoutState(boolean shown, boolean needAnim) {
        if (this.tipRenderer != null) {
            this.tipRenderer.updateVisibility(shown, needAnim);
        }

    }

    // Any hide cancels queued transitions and dismisses the guide and secondary views. With
    // realHide false the content only goes INVISIBLE. With realHide true it is removed: a 100 ms
    // slide out when it is visible and animation is wanted, otherwise hidePanels at once.
    public void hideTip(boolean needAnim, boolean realHide) {
        LogUtils.e("Player/ui/TipOverlay", new Object[]{"hide（） need anim/clear:", needAnim, "/", realHide});
        if (this.tipContent != null) {
            this.dismissSecondaryViews();
            this.isLooping = false;
            this.tipsQueue.clear();
            // Already GONE, so nothing more is hidden, but the queue clear above still applies.
            if (this.tipContent.getVisibility() == View.GONE) {
                LogUtils.e("Player/ui/TipOverlay", "hide（） return because mTipViewContent is GONE");
            } else if (!realHide) {
                this.hideContent();
                this.updateLayoutState(true, false);
            } else {
                if (needAnim && this.tipContent.getVisibility() == View.VISIBLE) {
                    this.tipAnimator.slideOutToBottom(this.tipContent, 100);
                } else {
                    this.hidePanels();
                }

                this.updateLayoutState(false, false);
                if (this.tipStateController != null) {
                    this.tipStateController.onToggle(false);
                }

            }
        }
    }

    public void dismissSecondaryViews() {
        if (this.tipViewsHolder != null && this.tipViewsHolder.isShowing()) {
            this.tipViewsHolder.hide();
        }

        if (this.tipSecondaryViews != null && this.tipSecondaryViews.isShowing()) {
            this.tipSecondaryViews.hide();
        }

    }

    public void switchScreen(boolean fullScreen, float ratio) {
        LogUtils.d("Player/ui/TipOverlay", new Object[]{"switchScreen: isFullScreen=", fullScreen, ", ratio=", ratio});
        this.isFullScreen = fullScreen;
        // Leaving full screen hides this overlay with mode 1006, without animation.
        if (!fullScreen) {
            PlayerViewController.getInstance().hide(1, 1006);
        }

    }

    private void hidePanels() {
        if (this.tipContent != null) {
            // Reorder only when leaving a non-GONE state, so repeated hides do not rotate the idle
            // queue a second time.
            if (this.tipContent.getVisibility() != View.GONE) {
                this.checkViewOrder();
            }

            this.tipContent.setVisibility(View.GONE);
            this.frontPanel.setVisibility(View.GONE);
            this.backPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        boolean result = false;
        // Only the first ACTION_DOWN (repeat count 0) qualifies; repeats and ACTION_UP are never
        // intercepted.
        this.keyIntercepted = event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
        // Key codes 23 and 66 are DPAD_CENTER and ENTER. They are taken only while the text panels
        // are VISIBLE, and never for AIWATCH sources.
        if (this.keyIntercepted && this.tipContent != null && this.tipContent.getVisibility() == View.VISIBLE && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (this.overlayContext.getVideoProvider().getSourceType() == SourceType.AIWATCH) {
                LogUtils.e("Player/ui/TipOverlay", "onInterceptKeyEvent() aiwatch don't intercept keyEvent");
            } else {
                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d("Player/ui/TipOverlay", new Object[]{"dispatchKeyEvent: ", event});
        int keyCode = event.getKeyCode();
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        } else if (this.currentTip == null) {
            LogUtils.d("Player/ui/TipOverlay", "dispatchKeyEvent: mTip == null");
            return false;
        } else {
            LogUtils.d("Player/ui/TipOverlay", new Object[]{"dispatchKeyEvent: TipUtils.isSupportClick()=", Boolean.valueOf(TipUtils.isSupportClick(this.currentTip))});
            if (TipUtils.isSupportClick(this.currentTip)) {
                this.pingbackHelper.sendTipClickPingback2((PingbackRegistry) this.context, currentTip);
                this.currentTip.getRunnable().onPlayerEvent(currentTip);
                // Free tips stay on screen after the click; other tips are hidden at once without
                // animation.
                if (!TipUtils.isFreeTip(currentTip)) {
                    this.hideTip(false, true);
                }

                return true;
            } else if (TipUtils.isTrailerTip(this.currentTip, this.overlayContext.getDataModel(VideoDataModel.class), this.overlayContext.getVideoProvider().getSourceType())) {
                LogUtils.d("Player/ui/TipOverlay", "dispatchKeyEvent: needConsumeKey()");
                return true;
            } else {
                return false;
            }
        }
    }

    private TipTextView pollView() {
        TipTextView view = null;
        if (!this.idleTipViews.isEmpty()) {
            view = (TipTextView) this.idleTipViews.poll();
            LogUtils.d("Player/ui/TipOverlay", new Object[]{"pollView:", view});
        }

        return view;
    }

    private void offerView(TipTextView imgTxt) {
        LogUtils.d("Player/ui/TipOverlay", new Object[]{"offerView:", imgTxt});
        this.idleTipViews.offer(imgTxt);
    }

    private TipTextView peekView() {
        TipTextView tipview = null;
        if (!this.idleTipViews.isEmpty()) {
            tipview = (TipTextView) this.idleTipViews.peek();
            LogUtils.d("Player/ui/TipOverlay", new Object[]{"peekView:", tipview});
        }

        return tipview;
    }

    // True for both VISIBLE and INVISIBLE; false only for GONE.
    private boolean isNeedRotate() {
        boolean needRotate = true;
        if (this.tipContent.getVisibility() != View.GONE) {
            LogUtils.d("Player/ui/TipOverlay", new Object[]{"isNeedRotate:", true});
        } else {
            LogUtils.d("Player/ui/TipOverlay", new Object[]{"isNeedRotate:", false});
            needRotate = false;
        }

        return needRotate;
    }

    // Restores the initial rotation, with the back panel at the head of the idle queue. If the
    // back panel is already at the head, the panels are flipped with duration 0. If the front
    // panel is at the head, it is moved to the tail.
    private void checkViewOrder() {
        LogUtils.d("Player/ui/TipOverlay", "checkViewOrder()");
        TipTextView topView = this.peekView();
        if (topView != null) {
            if (topView == this.backPanel) {
                this.tipAnimator.flip(this.backPanel, this.frontPanel, 0);
            } else if (topView == this.frontPanel) {
                this.offerView(this.pollView());
            }
        }

    }

    @Override
    public void doShow(int mode, Bundle data) {
        LogUtils.d("Player/ui/TipOverlay", new Object[]{"onShow: type=", mode, ", mTip=", this.getTipDescription()});
        // The same TipInfo instance (reference compare) is already visible, so re-rendering and
        // duplicate pingbacks are skipped.
        if (!this.isShowingTheSame()) {
            this.decideShowType(this.currentTip);
            this.checkAd();
            this.shownTip = this.currentTip;
        }
    }

    // tip must be non-null, and currentTip and its type are dereferenced too. Type 4 sends no show
    // pingback.
    private void decideShowType(TipInfo tip) {
        int type = TipUtils.getTipType(tip);
        LogUtils.d("Player/ui/TipOverlay", "decideShowType() type=" + type);
        switch (type) {
            case 4:
                this.showTipByType(type, -1, null, null, tip.getCallback());
                this.reportTipType(this.currentTip.getType().getLevel());
                break;
            default:
                this.showTipByType(type, tip.getStartTime(), this.currentTip.getText(), tip.getStyle(), tip.getCallback());
                this.reportTipType(this.currentTip.getType().getLevel());
                this.pingbackHelper.sendTipShowPingback2((PingbackRegistry) this.context, tip);
        }

    }

    // Only the listed ids are counted; others are ignored.
    private void reportTipType(int type) {
        switch (type) {
            case 308:
                TipCountStore.record("selection");
                break;
            case 325:
                TipCountStore.record("login");
                break;
            case 350:
                TipCountStore.record("airecognize");
                break;
            case 351:
                TipCountStore.record("airecognize_virtual");
                break;
            case 353:
                TipCountStore.record("airecognize_player_from_h5");
                break;
            case 357:
                TipCountStore.record("suike");
        }

    }

    private void checkAd() {
        // Special tips attach their own view with adCallback; any other tip resets the ad layout.
        boolean needAd = TipUtils.isSpecialTip(this.currentTip);
        LogUtils.d("Player/ui/TipOverlay", "checkAd():" + needAd);
        if (needAd && this.currentTip != null) {
            this.attachTipLayout(this.currentTip.getView(), this.adCallback);
        } else {
            this.updateLayoutState(false, false);
        }

    }

    private boolean isShowingTheSame() {
        boolean isShowingTheSameTip = this.tipContent != null && this.tipContent.getVisibility() == View.VISIBLE && this.shownTip != null && this.shownTip == this.currentTip;
        LogUtils.d("Player/ui/TipOverlay", new Object[]{"isShowingTheSame()=", isShowingTheSameTip});
        return isShowingTheSameTip;
    }

    @Override
    public void doHide(int mode) {
        LogUtils.d("Player/ui/TipOverlay", new Object[]{"onHide: type=", mode, ", mTip=", this.getTipDescription()});
        // Modes map to hideTip(needAnim, realHide). 1003 is an animated full hide. 1004 and 1005
        // are soft hides, where needAnim is not read. 1006 and unknown modes are immediate full
        // hides.
        switch (mode) {
            case 1003:
                this.hideTip(true, true);
                break;
            case 1004:
                this.hideTip(true, false);
                break;
            case 1005:
                this.hideTip(false, false);
                break;
            case 1006:
                this.hideTip(false, true);
                break;
            default:
                this.hideTip(false, true);
        }

    }

    private CharSequence getTipDescription() {
        return this.currentTip == null ? "null" : this.currentTip.getText();
    }

    @Override
    public IShowController.ViewStatus getCurrentState() {
        // Showing if the text panels are shown or either guide view is showing.
        return this.tipContent != null && this.tipContent.isShown() ? IShowController.ViewStatus.STATUS_SHOW : (this.tipViewsHolder != null && this.tipViewsHolder.isShowing() || this.tipSecondaryViews != null && this.tipSecondaryViews.isShowing() ? IShowController.ViewStatus.STATUS_SHOW : IShowController.ViewStatus.STATUS_HIDE);
    }

    @Override
    public int getHideDelayTime() {
        // Matches the 100 ms slide-out used by hideTip.
        return 100;
    }

    @Override
    public int getPriority(int key) {
        LogUtils.d("Player/ui/TipOverlay", new Object[]{"getPriority type=", key});
        // Integer.MAX_VALUE while a visible tip waits and this overlay is not yet shown; 5
        // otherwise.
        return this.currentTip != null && this.currentTip.isVisible() && PlayerViewController.getInstance().getViewStatus(1) != IShowController.ViewStatus.STATUS_SHOW ? Integer.MAX_VALUE : 5;
    }

    public void onBitStreamChangeBefore(BitStream from, BitStream to) {
        LogUtils.d("Player/ui/TipOverlay", new Object[]{"onBitStreamChangeBefore curBitStream=", from, " targetBitStream=", to});
        // A call with a null side keeps the previously recorded pair, which isNeedShow2 reads
        // later.
        if (from != null && to != null) {
            this.lastFromBitStream = from;
            this.lastToBitStream = to;
        }

    }

    // to and currentVideo must be non-null. Preview videos never trigger removal. Leaving HDR for
    // SDR, or a VIP stream for a non-VIP one, clears all tips. Audio type 1 to 0 removes
    // persistent 329 tips.
    public void checkBitStreamChange(BitStream from, BitStream to) {
        boolean mToIsHdr = from != null && from.getDynamicRangeType() != 0;
        boolean mToIsSdr = to.getDynamicRangeType() == 0;
        if (mToIsHdr && mToIsSdr && !this.currentVideo.isPreview()) {
            this.tipPresenter.removeTip();
        }

        if (from != null && from.getVideoStream().isVip() && !to.getVideoStream().isVip() && !this.currentVideo.isPreview()) {
            this.tipPresenter.removeTip();
        }

        if (from != null && from.getAudioType() == 1 && to.getAudioType() == 0 && !this.currentVideo.isPreview()) {
            this.tipPresenter.removePersistentTip(329, true);
        }

    }

    public void applyPresenterOption(int tipType, boolean all) {
        this.tipPresenter.removePersistentTip(tipType, all);
    }

    @Override
    public void onFinish() {
        // Hides only once the overlay context is released.
        if (this.overlayContext.isReleased()) {
            this.hide();
        }

    }

    @Override
    public boolean isNeedShow2(int type, Bundle data) {
        LogUtils.d("Player/ui/TipOverlay", new Object[]{"isNeedShow type=", type, "; mIsFullScreen:", this.isFullScreen});
        boolean isShow = false;
        if (!this.isFullScreen) {
            return false;
        } else {
            if (type == 323 || type == 302) {
                if (this.lastFromBitStream != null && this.lastToBitStream != null) {
                    // Rejects when the source had codec 0 at definition 10 and the target has any
                    // other definition.
                    if (this.lastFromBitStream.getCodecType() == 0 && this.lastFromBitStream.getDefinition() == 10 && this.lastToBitStream.getDefinition() != 10) {
                        LogUtils.d("Player/ui/TipOverlay", "isNeedShow 4k极清->非4k极清");
                        return false;
                    }
                } else {
                    LogUtils.d("Player/ui/TipOverlay", "isNeedShow CONCRETE_TYPE_SDR_VIP_STREAM_PREVIEW mLastFromBitStream is null");
                    return false;
                }
            }

            if (type == 317) {
                if (this.lastFromBitStream != null && this.lastToBitStream != null) {
                    boolean mToIsHdr = this.lastFromBitStream.getDynamicRangeType() != 0;
                    boolean mToIsSdr = this.lastToBitStream.getDynamicRangeType() == 0;
                    if (mToIsHdr && mToIsSdr) {
                        LogUtils.d("Player/ui/TipOverlay", "isNeedShow HDR->非HDR");
                        return false;
                    }
                } else {
                    LogUtils.d("Player/ui/TipOverlay", "isNeedShow CONCRETE_TYPE_HDR_OPEN mLastFromBitStream is null");
                    return false;
                }
            }

            // Decided only by the recorded target stream having audio type 1; every later check is
            // skipped.
            if (this.getCurrentType() == 329) {
                if (this.lastToBitStream == null) {
                    LogUtils.d("Player/ui/TipOverlay", "isNeedShow CONCRETE_TYPE_AUDIOTYPE_CHANGED_TO_DOLBY mLastToBitStream is null");
                } else if (this.lastToBitStream.getAudioStream().getAudioType() != 1) {
                    LogUtils.d("Player/ui/TipOverlay", "isNeedShow Dolby->非Dolby");
                } else {
                    isShow = true;
                }

                return isShow;
            } else if (TipSendHelper.tipTypes.contains(type) && this.isOver8s) {
                LogUtils.d("Player/ui/TipOverlay", "isNeedShow return false because isOver8s=true");
                return false;
            } else {
                boolean isSupportPersistent = this.currentTip != null && this.currentTip.getType().isSupportPersistent();
                if (isSupportPersistent) {
                    LogUtils.d("Player/ui/TipOverlay", "TipView isNeedShow() return=true isSupportPersistent=true");
                    return true;
                } else if (this.shownTip != null && this.shownTip == this.currentTip) {
                    LogUtils.d("Player/ui/TipOverlay", new Object[]{"TipView isNeedShow() return=false because hasShown mTip=", this.getTipDescription()});
                    return false;
                } else {
                    boolean isShow2 = this.isStartPlayTip() || isSupportPersistent;
                    LogUtils.d("Player/ui/TipOverlay", new Object[]{"TipView isNeedShow() return=", isShow2, " isStartPlayTip=", this.isStartPlayTip(), " isSupportPersistent=", isSupportPersistent});
                    return isShow2;
                }
            }
        }
    }

    /**
     * Handles tip types that are shown as toasts on the main thread.
     * Returns true when the tip was consumed here and must not be queued.
     */
    private boolean checkShowToast(final TipInfo tip) {
        boolean show = true;
        if (tip != null && tip.getType() != null) {
            switch (tip.getType().getLevel()) {
                case 305:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showHistoryTip(tip, currentVideo);
                        }
                    });
                    break;
                case 309:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showMiddleAdTip(tip);
                        }
                    });
                    break;
                case 312:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showStreamChangedTip(tip);
                        }
                    });
                    break;
                case 313:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showCarouselNextTip(tip);
                        }
                    });
                    break;
                case 315:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showVipStreamChangedTip(tip);
                        }
                    });
                    break;
                case 318:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showHdrToSdrTip(tip);
                        }
                    });
                    break;
                case 320:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showAdSkipToast(tip);
                            TipCountStore.record("skipad");
                        }
                    });
                    break;
                case 321:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showHdrChangeErrorTip(tip);
                        }
                    });
                    break;
                case 322:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tipPresenter.removePersistentTip(323, true);
                            tipPresenter.removePersistentTip(302, true);
                            TipUIHelper.getInstance().show4kToSdrTip(tip);

                        }
                    });
                    break;
                case 331:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showVipChangedToDolbyToast(tip);
                        }
                    });
                    break;
                case 333:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tipPresenter.removePersistentTip(329, true);
                            TipUIHelper.getInstance().showDolbyClosedToast(tip);

                        }
                    });
                    break;
                case 338:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().decorateBitstreamChangeFail(tip, currentVideo);
                        }
                    });
                    break;
                case 340:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showSingleMovieLoopTip(tip, true);
                        }
                    });
                    break;
                case 341:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showSingleMovieLoopTip(tip, false);
                        }
                    });
                    break;
                case 342:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showNewUserAdToast(tip);
                        }
                    });
                    break;
                case 354:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showDolbyToast(tip);
                            TipCountStore.record("dolby");
                        }
                    });
                    break;
                case 355:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showVipUnlockToast(tip);
                        }
                    });
                    break;
                case 356:
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUIHelper.getInstance().showDiamodeVipUnlockToast(tip);
                        }
                    });
                    break;
                default:
                    show = false;
            }

            LogUtils.d("Player/ui/TipOverlay", "checkShowToast=" + show + " origintip=" + tip);
            return show;
        } else {
            // A tip without a type is not consumed here and goes on to the presenter.
            return false;
        }
    }

    private boolean isStartPlayTip() {
        // 343 always counts. Otherwise the type must be in TipSendHelper.tipTypes, and the result
        // is false when that list is empty.
        return this.getCurrentType() == 343 ? true : (!ListUtils.isEmpty(TipSendHelper.tipTypes) ? TipSendHelper.tipTypes.contains(this.getCurrentType()) : false);
    }

    public void release() {
        LogUtils.d("Player/ui/TipOverlay", "release");
        this.currentVideo = null;
        this.unregisterObserver();
        // Drops toast runnables still pending so none runs after release.
        this.mainHandler.removeCallbacksAndMessages(null);
        if (this.tipPresenter != null) {
            this.tipPresenter.release();
        }

    }

    // One queued panel transition: goneView gets the new content and showView is the panel it
    // replaces.
    class AnimationInfo {
        TipTextView goneView;
        TipTextView showView;
        CharSequence tips;
        int icon;
        TipStyle button;

        AnimationInfo() {
        }
    }
}
