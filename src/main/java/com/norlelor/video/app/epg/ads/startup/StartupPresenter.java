package com.norlelor.video.app.epg.ads.startup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.video.app.epg.ads.model.StartUpAdData;
import com.norlelor.video.app.epg.ads.preload.AdPreloader;
import com.norlelor.video.app.epg.ads.startup.operate.OperateAdView;
import com.norlelor.video.app.epg.feature.EpgFeatureHelper;
import com.norlelor.video.app.epg.giantad.GiantScreenAdManager;
import com.norlelor.video.app.epg.newgiantad.NewGiantAdFloatingLayerController;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.BitmapUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.Thread8K;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.highperformance.HighPerformanceManager;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.sdk.player.TipView;
import com.norlelor.video.lib.share.utils.DevicesInfo;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

/**
 * Drives the startup screen. It shows the cover image, then a start-screen ad, an operate image or
 * nothing, and finishes when message 101 runs initStartupShowCompleted with arg1 as the completion
 * flag.
 */
public class StartupPresenter {
    /**
     * Holds the presenter weakly, so a message still queued (the 3000 ms operate delay, for
     * example) does not keep it alive. Once it has been collected, messages are dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<StartupPresenter> presenterRef;

        public MessageHandler(StartupPresenter presenter, Looper looper) {
            super(looper);
            presenterRef = new WeakReference(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            StartupPresenter presenter = (StartupPresenter) presenterRef.get();
            if (presenter != null) {
                // Only what 101 is handled. Messages sent with sendEmptyMessage carry arg1 0,
                // which initStartupShowCompleted treats as a non-continuation flag.
                switch (msg.what) {
                    case 101:
                        presenter.initStartupShowCompleted(msg.arg1);
                        break;
                }
            }
        }
    }

    public interface StartupFinishListener {
        void onFinished(boolean isUserStop, int flag);
    }

    public interface StartupStateCallback {
        void onFinished(boolean isStartShow, int flag);
    }

    private static final String TAG = "StartScreen/-StartupPresenter";
    private Activity activity;
    private StartupStateCallback callback;
    private ImageView coverView;
    private ViewGroup rootView;
    private RelativeLayout adContainer;
    private OperateAdView operateAd;
    private NewGiantAdFloatingLayerController giantAd;
    private StartScreenAd startScreenAd;
    private StartupFinishListener finishListener;
    private boolean adShowing = false;
    private boolean operateShowing = false;
    private boolean startupCompleted = false;
    /**
     * The one gate between the 1000 ms timer, onNoAd and onDataPrepared: whichever sets it first
     * decides what is shown. It is volatile because onNoAd can run on the worker thread started by
     * StartUpAdDataObserver.
     */
    private volatile boolean adStarted = false;
    /**
     * Lets initStartupShowCompleted run its body once. It is cleared again only in the
     * no-last-frame video case.
     */
    private boolean finishedAlready = false;
    private StartUpAdController adCallback = new StartUpAdController() {
        @Override
        public void onNoAd() {
            if (!adStarted) {
                adStarted = true;
                LogUtils.i(StartupPresenter.TAG, "start screen ad is onNoAd");
                showOperateOrAd();
                StartScreenAdManager.getInstance().onStartup();
            }
        }

        @Override
        public void onDataPrepared() {
            // Checks adStarted on the main thread, ahead of queued work, so the check is ordered
            // against the 1000 ms timer runnable.
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    if (!adStarted) {
                        adStarted = true;
                        LogUtils.i(StartupPresenter.TAG, "start screen ad data is prepared");
                        StartupPresenter.this.showAd();
                    }
                }
            });
        }

        @Override
        public void onGiantUserStop(int flag) {
            LogUtils.i(StartupPresenter.TAG, "start screen ad is onGiantUserStop");
            // Flag 0 is neither 301 nor 401, so completion releases the ad at once with no
            // continuation.
            postStateMessage(101, 0);
            if (finishListener != null) {
                finishListener.onFinished(true, flag);
            }
        }

        @Override
        public void onError(int flag, boolean isReleaseSafe) {
            LogUtils.i(StartupPresenter.TAG, "start screen ad is onError, flag -> ", Integer.valueOf(flag));
            // postStateMessage replaces any pending 101, such as the 3000 ms operate timeout, so
            // completion runs with this flag.
            postStateMessage(101, flag);
            if (finishListener != null) {
                finishListener.onFinished(false, 0);
            }
            if (isReleaseSafe) {
                StartScreenAdManager.getInstance().onStartup();
            }
        }

        @Override
        public void onFinished(int flag) {
            LogUtils.i(StartupPresenter.TAG, "start screen ad is onFinished, flag -> ", Integer.valueOf(flag));
            postStateMessage(101, flag);
            if (finishListener != null) {
                finishListener.onFinished(false, 0);
            }
        }

        @Override
        public void onLoadTimeout() {
            LogUtils.i(StartupPresenter.TAG, "start screen ad is load timeOut");
            // Drops any pending 101 and sends flag 0, so a load timeout always ends without
            // continuation.
            handler.removeMessages(101);
            handler.sendEmptyMessage(101);
            if (finishListener != null) {
                finishListener.onFinished(false, 0);
            }
            StartScreenAdManager.getInstance().onStartup();
        }
    };
    /**
     * adCallback uses handler only inside its methods, so this later initializer is set before any
     * callback can run.
     */
    private Handler handler = new MessageHandler(this, Looper.getMainLooper());
    private FrameLayout mFrameLayout;
    private TipView startupPlayer;

    /**
     * Sticky, so data posted before registration is still delivered.
     */
    @SubscribeOnType(sticky = true)
    private class StartUpAdDataObserver implements IDataBus.DataChangeListener<StartUpAdData> {
        private StartUpAdDataObserver() {
        }

        @Override
        public void onChanged(final StartUpAdData data) {
            LogUtils.i(StartupPresenter.TAG, "StartupAdDataObserver receive data");
            // Ad objects are built off the main thread. After the first delivery the observer
            // unregisters itself.
            new Thread8K(new Runnable() {
                @Override
                public void run() {
                    StartupPresenter.this.showStartAdData(data);
                    ExtendDataBus.getInstance().unRegister(StartUpAdDataObserver.this);
                }
            }).start();
        }
    }

    /**
     * Inflates the views, then starts the 1000 ms ad deadline and ad preloading at once.
     */
    public StartupPresenter(Activity activity, FrameLayout frameLayout, StartupStateCallback callBack) {
        this.activity = activity;
        mFrameLayout = frameLayout;
        callback = callBack;
        inflateView();
        init();
    }

    private void inflateView() {
        rootView = (ViewGroup) View.inflate(activity, R.layout.epg_activity_welcome, null);
        rootView.setTag("startup_view");
        coverView = (ImageView) rootView.findViewById(R.id.epg_welcome_default);
        // The root is added to the frame on the main thread, and the cover is attached only after
        // it is in the frame.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(StartupPresenter.TAG, "root view add child, mRootView=", mFrameLayout);
                if (mFrameLayout != null) {
                    mFrameLayout.addView(rootView);
                    attachCoverBitmap();
                }
            }
        });
    }

    public void init() {
        startCheckTimer();
        ExtendDataBus.getInstance().register(new StartUpAdDataObserver());
        AdPreloader.getInstance().preload();
    }

    /**
     * If neither onNoAd nor onDataPrepared has set adStarted within 1000 ms, marks the manager
     * ready and shows the operate image or finishes.
     */
    private void startCheckTimer() {
        LogUtils.i(TAG, "startCheckTime");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adStarted) {
                    adStarted = true;
                    StartScreenAdManager.getInstance().ready = true;
                    LogUtils.i(StartupPresenter.TAG, "start screen ad is request timeout");
                    AdsClientUtils.getInstance().notifyBootScreenRelativeScene(8);
                    showOperateOrAd();
                    StartScreenAdManager.getInstance().onStartup();
                }
            }
        }, 1000);
    }

    public void attachCoverBitmap() {
        // The cover is set only when operate images are supported and this is not the first start.
        // Otherwise the layout's default image stays.
        if (FunctionModeTool.get().isSupportOperateImage() && !DevicesInfo.isFirstStart(activity)) {
            Bitmap coverBitmap = StartupBitmapHelper.getInstance().getCoverBitmap();
            // The preloaded cover is missing or recycled, so it is decoded here instead.
            if (coverBitmap == null || coverBitmap.isRecycled()) {
                loadCoverBitmap();
            } else {
                if (coverView != null) {
                    coverView.setImageBitmap(coverBitmap);
                }
                LogUtils.i(TAG, "attach cover bitmap");
            }
        }
    }

    private void loadCoverBitmap() {
        new Thread8K(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    final int resId = EpgFeatureHelper.getWelcomePluginDrawableId();
                    // Decodes off the main thread. If decoding yields null, the resource id is set
                    // directly on the main thread.
                    final Bitmap coverBitmap = BitmapUtils.get565DrawableBitmap(activity, resId);
                    LogUtils.i(StartupPresenter.TAG, "load cover bitmap");
                    handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            if (coverBitmap != null) {
                                if (coverView != null) {
                                    coverView.setImageBitmap(coverBitmap);
                                }
                            } else if (coverView != null) {
                                coverView.setImageResource(resId);
                            }
                            LogUtils.i(StartupPresenter.TAG, "set cover bitmap");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Inflates the stub at most once. The stub leaves the hierarchy after inflating, so once
     * recycleAllView2 has nulled adContainer it stays null.
     */
    private void inflateAdContainer() {
        if (adContainer == null) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.epg_ad_container);
            if (viewStub != null) {
                adContainer = (RelativeLayout) viewStub.inflate();
            }
        }
    }

    /**
     * With an operate image ready, it shows for 3000 ms and then 101 runs with flag 0. Otherwise
     * completion with flag 0 is sent at once. initOperateAd must run on the main thread.
     */
    private void showOperateOrAd() {
        if (isOperateReady()) {
            LogUtils.i(TAG, "start show operate image");
            if (ThreadUtils.isUIThread()) {
                initOperateAd();
            } else {
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        StartupPresenter.this.initOperateAd();
                    }
                });
            }
            handler.sendEmptyMessageDelayed(101, 3000);
            return;
        }
        handler.sendEmptyMessage(101);
    }

    /**
     * Exceptions are only printed, and adShowing then stays false. A null startScreenAd completes
     * with flag 302 but still sets adShowing.
     */
    private void showAd() {
        LogUtils.i(TAG, "start show ad");
        try {
            inflateAdContainer();
            if (startScreenAd != null) {
                startScreenAd.showAd(adContainer, coverView);
            } else {
                postStateMessage(101, 302);
                LogUtils.e(TAG, "start show ad faild, mStartScreenAd is null");
            }
            adShowing = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when operate images are supported, this is not the first start, and
     * StartupBitmapHelper holds a usable operate bitmap.
     */
    private boolean isOperateReady() {
        boolean ret = false;
        if (!FunctionModeTool.get().isSupportOperateImage()) {
            LogUtils.i(TAG, "isOperateReady, low memory return false");
        } else if (DevicesInfo.isFirstStart(activity)) {
            LogUtils.i(TAG, "isOperateReady, first start return false");
        } else {
            Bitmap bitmap = StartupBitmapHelper.getInstance().getOperateBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                LogUtils.i(TAG, "isOperateReady, operate bitmap = ", bitmap);
            } else {
                ret = true;
            }
        }
        return ret;
    }

    private void initOperateAd() {
        inflateAdContainer();
        operateAd = new OperateAdView(activity, adContainer, coverView, adCallback);
        operateShowing = true;
    }

    /**
     * Over 400 ms, scales the root by xRatio and yRatio and moves it down by destance. For an old
     * giant ad (adType 0) with an ad container, it also fades epg_screen_pic and hands over when
     * the fade ends. Without high performance there is no animation and the views are dropped at
     * once.
     */
    public void doStartShowAnim2(float destance, float xRatio, float yRatio) {
        LogUtils.i(TAG, "doStartShowAnim()");
        ObjectAnimator objectAnimator;
        if (HighPerformanceManager.isHighPerformance(AppRuntimeEnv.get().getApplicationContext())) {
            if (rootView != null) {
                ObjectAnimator animatorAlpha;
                boolean isOldGiant = NewGiantAdSaver.getInstance().adType == 0;
                LogUtils.i(TAG, "doStartShowAnim real execute, destance=", Float.valueOf(destance), ", ratioX=", Float.valueOf(xRatio), ", ratioY=", Float.valueOf(yRatio), ", isOldGiant=", Boolean.valueOf(isOldGiant));
                if (isOldGiant && adContainer != null) {
                    if ("image".equals(NewGiantAdSaver.getInstance().adKey)) {
                        // Image giant ads overshoot slightly: xRatio 0.5 becomes 0.525.
                        xRatio *= 1.05f;
                        yRatio *= 1.05f;
                    }
                    animatorAlpha = ObjectAnimator.ofFloat(adContainer.findViewById(R.id.epg_screen_pic), "alpha", new float[]{1.0f, 0.0f}).setDuration(400);
                    animatorAlpha.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            LogUtils.i(StartupPresenter.TAG, "onAnimationStart");
                            NewGiantAdSaver.getInstance().exitReported = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            LogUtils.i(StartupPresenter.TAG, "onAnimationEnd");
                            ExtendDataBus.getInstance().postName("show_oldgiant_frame");
                            recycleAllView2();
                            // The giant ad is released only after the startup views are gone.
                            handler.postAtFrontOfQueue(new Runnable() {
                                @Override
                                public void run() {
                                    StartupPresenter.this.releaseGiantAd();
                                }
                            });
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    });
                } else {
                    // Without the fade there is no end listener, so this path neither recycles
                    // views nor releases the giant ad.
                    animatorAlpha = null;
                }
                objectAnimator = ObjectAnimator.ofFloat(rootView, "scaleX", new float[]{1.0f, xRatio}).setDuration(400);
                ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(rootView, "scaleY", new float[]{1.0f, yRatio}).setDuration(400);
                ObjectAnimator animatorTY = ObjectAnimator.ofFloat(rootView, "translationY", new float[]{0.0f, destance}).setDuration(400);
                AnimatorSet set = new AnimatorSet();
                if (animatorAlpha != null) {
                    set.playTogether(new Animator[]{objectAnimator, animatorY2, animatorTY, animatorAlpha});
                } else {
                    set.playTogether(new Animator[]{objectAnimator, animatorY2, animatorTY});
                }
                set.start();
            } else {
                LogUtils.i(TAG, "mBootScreenView is null");
                if (isOldGiantReady()) {
                    NewGiantAdSaver.getInstance().exitReported = true;
                    releaseGiantAd();
                }
            }
        } else {
            LogUtils.i(TAG, "not high performance CPU, not do animation");
            recycleAllView2();
            if (isOldGiantReady()) {
                NewGiantAdSaver.getInstance().exitReported = true;
                releaseGiantAd();
            }
        }
    }

    /**
     * The callback is detached first so nothing raised during release reaches adCallback. Calling
     * again after release does nothing.
     */
    public void releaseAd(boolean immediate) {
        if (startScreenAd != null) {
            startScreenAd.setAdCallback(null);
            startScreenAd.release(immediate);
            startScreenAd = null;
        }
    }

    /**
     * Clears bitmaps and views, detaches the root from the frame, and nulls every view and
     * activity reference. Every step is null-checked, so a repeat call does nothing.
     */
    public void recycleAllView2() {
        LogUtils.i(TAG, "recycleAllView()");
        if (coverView != null) {
            coverView.setImageBitmap(null);
            coverView.setVisibility(View.GONE);
        }
        if (adContainer != null) {
            // This local shadows the field coverView.
            ImageView coverView = (ImageView) adContainer.findViewById(R.id.epg_screen_cover);
            if (coverView != null) {
                coverView.setImageBitmap(null);
            }
            ImageView giantScreenPic = (ImageView) adContainer.findViewById(R.id.epg_screen_pic);
            if (giantScreenPic != null) {
                giantScreenPic.setImageBitmap(null);
            }
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
        if (rootView != null) {
            rootView.removeAllViews();
            rootView.setVisibility(View.GONE);
        }
        if (mFrameLayout != null) {
            mFrameLayout.removeView(rootView);
        }
        coverView = null;
        adContainer = null;
        rootView = null;
        mFrameLayout = null;
        activity = null;
    }

    private void releaseOperateAd() {
        if (operateAd != null) {
            operateAd.setCallback(null);
            operateAd.release();
            operateAd = null;
        }
        StartupBitmapHelper.getInstance().release();
    }

    /**
     * Completion. Flags 301 and 401 may keep the ad on screen to continue into a giant ad; any
     * other flag releases at once. callback gets true only when isStartShow and isConditionReady
     * are both set.
     */
    private void initStartupShowCompleted(int flag) {
        LogUtils.i(TAG, "Default or AD/Operate show completed，enter ActivityProxy");
        startupCompleted = true;
        operateShowing = false;
        adShowing = false;
        if (finishedAlready) {
            LogUtils.i(TAG, "return, mIsFinishAlready");
            return;
        }
        finishedAlready = true;
        boolean isNoLastFrame = false;
        boolean isConditionReady = false;
        boolean isStartShow = false;
        String giantRenderType = NewGiantAdSaver.getInstance().adKey;
        int giantDisPlayType = NewGiantAdSaver.getInstance().adType;
        // adType 1 continues only if giantAd asks to. A video ad followed by a video giant keeps
        // its last frame. An old giant (adType 0) continues when GiantScreenAdManager needs it.
        if (flag == 301 || flag == 401) {
            if (giantDisPlayType == 1) {
                if (giantAd == null || !giantAd.needContinuePlay()) {
                    isStartShow = true;
                } else if ((startScreenAd instanceof ScreenVideoAd) && "video".equals(giantRenderType)) {
                    // Clearing finishedAlready below lets a later 101 run this method again.
                    isNoLastFrame = true;
                    isConditionReady = true;
                    isStartShow = true;
                } else {
                    isConditionReady = true;
                    isStartShow = true;
                }
            } else if (giantDisPlayType != 0) {
                isStartShow = true;
            } else if (GiantScreenAdManager.getInstance().needContinuePlay()) {
                if (adContainer != null) {
                    ((ImageView) adContainer.findViewById(R.id.epg_screen_cover)).setVisibility(View.VISIBLE);
                    GiantScreenAdManager.getInstance().setStartupPresenter(this);
                }
                isConditionReady = true;
                isStartShow = true;
            } else {
                isStartShow = true;
            }
        }
        LogUtils.i(TAG, "onPreviewFinished, isStartShow is ", Boolean.valueOf(isStartShow), ", isConditionReady is ", Boolean.valueOf(isConditionReady));
        LogUtils.i(TAG, "onPreviewFinished, giantDisPlayType is ", Integer.valueOf(giantDisPlayType), ", giantRenderType is ", giantRenderType);
        // Continuation: the player is reset, and after 2400 ms the views are recycled. The player
        // is released too unless the last frame is kept.
        if (isStartShow && isConditionReady) {
            if (startScreenAd instanceof ScreenVideoAd) {
                startupPlayer = ((ScreenVideoAd) startScreenAd).getPlayer();
                if (startupPlayer != null) {
                    startupPlayer.reset();
                }
            }
            if (isNoLastFrame) {
                finishedAlready = false;
            } else {
                releaseAd(false);
            }
            // 401 drops the views now instead of after 2400 ms.
            if (401 == flag) {
                LogUtils.i(TAG, "noLastFrame recycleAllView execute");
                recycleAllView2();
            }
            final boolean noLastFrame = isNoLastFrame;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(StartupPresenter.TAG, "startShow time out execute");
                    recycleAllView2();
                    if (!noLastFrame && startupPlayer != null) {
                        startupPlayer.release();
                        startupPlayer = null;
                    }
                }
            }, 2400);
        } else {
            releaseAd(true);
            recycleAllView2();
        }
        // Reached on every path past the finishedAlready guard, so the operate ad and cached
        // bitmaps are always released.
        releaseOperateAd();
        if (this.callback != null) {
            this.callback.onFinished(!isStartShow || !isConditionReady ? false : true, flag);
        }
    }

    /**
     * startupPlayer is released but not nulled. The sticky post also reaches subscribers that
     * register later.
     */
    private void releaseGiantAd() {
        if (startupPlayer != null) {
            startupPlayer.release();
        }
        NewGiantAdSaver.getInstance().exitReported = false;
        ExtendDataBus.getInstance().postStickyName("show_oldgiant_start");
    }

    /**
     * True when adType is 0 and both adSource and adKey are "video".
     */
    private boolean isOldGiantReady() {
        String giantRenderType = NewGiantAdSaver.getInstance().adSource;
        String giantDisPlayType = NewGiantAdSaver.getInstance().adKey;
        boolean isOldGiant = NewGiantAdSaver.getInstance().adType == 0;
        if (isOldGiant && "video".equals(giantRenderType) && "video".equals(giantDisPlayType)) {
            return true;
        }
        return false;
    }

    /**
     * Removes pending messages with the same what, so only the latest flag is delivered.
     */
    private void postStateMessage(int what, int arg1) {
        handler.removeMessages(what);
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

    public void setStateCallback(StartupStateCallback callback) {
        this.callback = callback;
    }

    public void setGiantAd(NewGiantAdFloatingLayerController giantAd) {
        this.giantAd = giantAd;
    }

    public void setFinishListener(StartupFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Not consumed once startup has completed, or for volume up, volume down and mute.
     * Every other key is consumed.
     */
    public boolean onKeyEvent(KeyEvent event) {
        if (startupCompleted) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_MUTE) {
            return false;
        }
        if (adShowing && dispatchAdKey(event)) {
            return true;
        }
        // While the startup screen is shown every other key is swallowed.
        if (operateShowing && dispatchOperateKey(event)) {
            return true;
        }
        return true;
    }

    private boolean dispatchAdKey(KeyEvent event) {
        boolean isConsume = false;
        LogUtils.d(TAG, "KeyEventAdShow, keyEvent Action = ", Integer.valueOf(event.getAction()), "keyEvent keyCode = ", Integer.valueOf(event.getKeyCode()));
        if (startScreenAd != null) {
            isConsume = startScreenAd.onKeyEvent(event);
        }
        LogUtils.d(TAG, "KeyEventAdShow: isConsume -> " + isConsume);
        return isConsume;
    }

    private boolean dispatchOperateKey(KeyEvent event) {
        LogUtils.d(TAG, "KeyEventOperateShow, keyEvent Action = ", Integer.valueOf(event.getAction()), "keyEvent keyCode = ", Integer.valueOf(event.getKeyCode()));
        boolean isConsume = operateAd.onKeyEvent(event);
        LogUtils.d(TAG, "KeyEventOperateShow: isConsume -> " + isConsume);
        return isConsume;
    }

    /**
     * Runs on the observer's worker thread. An unknown renderType calls onNoAd from here.
     */
    private void showStartAdData(StartUpAdData data) {
        if ("image".equals(data.renderType)) {
            startScreenAd = new ImageStartAd(data, adCallback);
        } else if ("video".equals(data.renderType)) {
            startScreenAd = new ScreenVideoAd(data, adCallback);
        } else {
            adCallback.onNoAd();
        }
    }

    /**
     * Null unless the current ad is a ScreenVideoAd.
     */
    public ScreenVideoAd getVideoAd() {
        if (startScreenAd instanceof ScreenVideoAd) {
            return (ScreenVideoAd) startScreenAd;
        }
        return null;
    }
}
