package com.norlelor.video.app.epg.home.childmode;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.tv.voice.service.VoiceManager;
import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.actionpolicy.PageActionPolicy;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.epg.home.ExitAppManager;
import com.norlelor.video.app.epg.home.NormalModeActivityProxy;
import com.norlelor.video.app.epg.home.VoiceHomeProxy;
import com.norlelor.video.app.epg.home.base.PingbackActionPolicy2;
import com.norlelor.video.app.epg.home.childmode.loading.LoadingController;
import com.norlelor.video.app.epg.home.component.card.HomeBannerCard;
import com.norlelor.video.app.epg.home.component.card.HomeCardB;
import com.norlelor.video.app.epg.home.component.item.CarouselItem;
import com.norlelor.video.app.epg.home.component.item.FocusedPreviewItem;
import com.norlelor.video.app.epg.home.component.item.FocusedPreviewItemView;
import com.norlelor.video.app.epg.home.component.item.NCarouselView;
import com.norlelor.video.app.epg.home.component.item.SmallWindowItem2;
import com.norlelor.video.app.epg.home.component.item.SmallWindowSourceItem;
import com.norlelor.video.app.epg.home.component.item.SmallWindowSourceView;
import com.norlelor.video.app.epg.home.component.item.SmallWindowView;
import com.norlelor.video.app.epg.home.data.constants.HomeConstants;
import com.norlelor.video.app.epg.home.data.hdata.TaskExecutor;
import com.norlelor.video.app.epg.home.eldermode.ElderModeActivityProxy;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.local.store.GiftManager;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.home.focus.FocusZoomListener;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.utils.AlbumUtils;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;
import com.norlelor.video.lib.share.network.NetworkPrompt;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.UikitEngineFactory;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.loader.impl.ProcessorRegistry;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ExitUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.voice.aidl.VoiceHelper;
import com.norlelor.video.lib.share.voice.aidl.VoiceTransClientProvider;
import com.norlelor.video.pushservice.MsgDatabaseManager;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

public class ChildModeActivityProxy extends VoiceHomeProxy implements View.OnClickListener, ChildModeView {
    private boolean childTypeFeedHandled = false;
    private BaseChildModeActivity pageHelper;
    private ChildModeCallback proxyDelegate;
    private PingbackActionPolicy2 blocksViewPolicy;
    private QuitChildModeDialog quitChildModeDialog = null;
    private View cardFocusView;
    private CardFocusHelper cardFocusHelper;
    private LoadingController modeHelper;
    private FrameLayout recordLayout;
    private TextView recordText;
    private ImageView guideIcon;
    private PickModeDialogNew pickModeDialog = null;
    private boolean isPickModeLoading;
    private UIKitEngine uiKitEngine;
    private BlocksView blocksView;
    private FrameLayout rootLayout;
    private View preFocusView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ChildModeActionPolicy modePolicy;
    private View lastFocusView;
    private View placeholderView;
    private NetworkPrompt networkPrompt;
    private QuitApkDialog quitApkDialog = null;
    private boolean disableStartLoading = false;

    /**
     * Holds the proxy weakly, so a registered listener does not keep it alive. Once it has been
     * collected, callbacks do nothing.
     */
    private static class ChildModeNetworkListener implements NetworkPrompt.INetworkStateListener {
        private WeakReference<ChildModeActivityProxy> activityRef;

        public ChildModeNetworkListener(ChildModeActivityProxy activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onConnected(boolean isChanged) {
            ChildModeActivityProxy activity = this.activityRef.get();
            LogUtils.d("ChildModeActivityProxy", new Object[]{"onConnected! isChanged = ", Boolean.valueOf(isChanged)});
            if (activity != null) {
                activity.setProxyLoading(isChanged);
            }
        }
    }

    @Override
    public void attachView(Activity activity, FrameLayout rootView) {
        super.attachView(activity, rootView);
        LogUtils.d("ChildModeActivityProxy", "attach");
        this.activity = activity;
        this.rootLayout = rootView;
        this.pageHelper = new BaseChildModeActivity(this.activity, rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("ChildModeActivityProxy", "onCreate");
        this.pageHelper.onCreate(savedInstanceState);
        LayoutInflater.from(this.activity).inflate(R.layout.epg_activity_home_child_mode, this.rootLayout);
        ExtendDataBus.getInstance().init();
        UikitEventDispatcher.getInstance().init("CHILD");
        // Order matters. findViews supplies blocksView to initUIKit, the engine must exist before
        // the presenter, and the intent extra is read before showLoading uses it.
        findViews();
        initUIKit();
        this.proxyDelegate = new ChildModePresenter(this, this.uiKitEngine);
        this.proxyDelegate.onPageShow();
        readDisableLoadingExtra(this.activity.getIntent());
        loadStartupData();
        bindRecordClick();
        showLoading();
    }

    private void readDisableLoadingExtra(Intent intent) {
        if (intent != null) {
            // A missing extra counts as true. A null intent leaves the field unchanged: false
            // after construction and after onDestroy.
            this.disableStartLoading = intent.getBooleanExtra("disable_start_loading", true);
        }
    }

    private void bindRecordClick() {
        this.recordLayout.setOnFocusChangeListener(new FocusZoomListener(1.2f));
        this.recordLayout.setOnClickListener(this);
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public void showLoading() {
        // modeHelper must already exist, so loadStartupData has to run before this.
        if (this.disableStartLoading) {
            this.modeHelper.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        QToast.makeTextAndShow(ResourceUtil.getContext(), R.string.result_no_net, 4000);
    }

    @Override
    public void finishPage() {
        QToast.makeTextAndShow(ResourceUtil.getContext(), R.string.load_data_failed, 4000);
    }

    /**
     * Only acts while the loading screen is showing. After 2000 ms it hides the screen, shows the
     * tip and bounces the guide icon. onDestroy removes this runnable if it has not run yet.
     */
    @Override
    public void restoreChildMode() {
        if (this.modeHelper.isLoading()) {
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChildModeActivityProxy.this.modeHelper.hideLoading();
                    QToast.makeText(AppRuntimeEnv.get().getApplicationContext(), R.string.switch_to_child_mode_tip, 3000).show();
                    // Keyframes 0, 8, 0, -8, 0 take 800 ms after a 500 ms delay. Repeat count 4
                    // gives 5 runs, about 4 s of motion. Repeat mode 1 is ValueAnimator.RESTART.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(ChildModeActivityProxy.this.guideIcon, "translationY", new float[]{0.0f, 8.0f, 0.0f, -8.0f, 0.0f});
                    animator.setDuration(800).setInterpolator(new LinearInterpolator());
                    animator.setStartDelay(500);
                    animator.setRepeatCount(4);
                    animator.setRepeatMode(1);
                    animator.start();
                    LogUtils.d("ChildModeActivityProxy", "showSuccess");
                }
            }, 2000);
        }
    }

    private void findViews() {
        this.blocksView = (BlocksView) this.rootLayout.findViewById(R.id.epg_page);
        this.recordLayout = (FrameLayout) this.rootLayout.findViewById(R.id.fl_record);
        this.recordText = (TextView) this.rootLayout.findViewById(R.id.tv_record);
        this.guideIcon = (ImageView) this.rootLayout.findViewById(R.id.iv_swtch_mode_guide_icon);
        this.placeholderView = this.rootLayout.findViewById(R.id.epg_placeholder);
        // Top and bottom padding of 60, scaled through ResourceUtil.getPx.
        this.blocksView.setPadding(0, ResourceUtil.getPx(60), 0, ResourceUtil.getPx(60));
        this.cardFocusView = this.rootLayout.findViewById(R.id.epg_solo_tab_card_focus);
        this.cardFocusHelper = CardFocusHelper.create(this.cardFocusView);
        this.cardFocusHelper.setVersion(2);
        ViewGroup.LayoutParams layoutParams = this.blocksView.getLayoutParams();
        // Only MarginLayoutParams carry a top margin. With other layout params nothing is set.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            this.cardFocusHelper.setInvisibleMarginTop(((ViewGroup.MarginLayoutParams) layoutParams).topMargin);
        }
    }

    private void initUIKit() {
        this.uiKitEngine = UikitEngineFactory.createEngine(this.activity);
        this.uiKitEngine.bindView(this.blocksView);
        // Type ids are mapped to custom item and card classes. These must be registered before the
        // page loads data that uses them.
        this.uiKitEngine.getUIKitBuilder().registerSpecialItem(214, CarouselItem.class, NCarouselView.class);
        this.uiKitEngine.getUIKitBuilder().registerSpecialCard(108, HomeBannerCard.class);
        this.uiKitEngine.getUIKitBuilder().registerSpecialItem(248, SmallWindowSourceItem.class, SmallWindowSourceView.class);
        this.uiKitEngine.getUIKitBuilder().registerSpecialItem(246, SmallWindowItem2.class, SmallWindowView.class);
        this.uiKitEngine.getUIKitBuilder().registerSpecialCard(120, HomeCardB.class);
        this.uiKitEngine.getUIKitBuilder().registerSpecialItem(283, FocusedPreviewItem.class, FocusedPreviewItemView.class);
        this.modePolicy = new ChildModeActionPolicy(this.uiKitEngine);
        this.uiKitEngine.getPage().registerActionPolicy(this.modePolicy);
        this.blocksViewPolicy = new PingbackActionPolicy2(this.uiKitEngine.getPage(), this.blocksView);
        this.uiKitEngine.getPage().registerActionPolicy(this.blocksViewPolicy);
        applyFocusPlace(this.uiKitEngine, this.blocksView, true, false);
    }

    /**
     * Center focus is always paired with keepFocusOnTop(false) and edge focus with true. The
     * page's action policy must be a PageActionPolicy or the cast fails.
     */
    private void applyFocusPlace(UIKitEngine uiKit, BlocksView blocksView, boolean isFocusCenter, boolean isKeepFocusOnTop) {
        PageActionPolicy policy = (PageActionPolicy) uiKit.getPage().getActionPolicy();
        if (isFocusCenter) {
            blocksView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
            policy.keepFocusOnTop(false);
            return;
        }
        blocksView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_EDGE);
        policy.keepFocusOnTop(true);
    }

    private void loadStartupData() {
        GetInterfaceTools.getStartupDataLoader().forceLoad(true);
        // modeHelper is created here. Every later isLoading call depends on this having run.
        this.modeHelper = new LoadingController(this.rootLayout);
        this.proxyDelegate.onTabSelected(15);
    }

    @Override
    public void onClick(View v) {
        AlbumUtils.startFootPlayhistoryPage(this.activity);
        HomeModePingBackUtils.sendTabChildEquityPingBack(this.recordText.getText().toString());
    }

    private void setProxyLoading(boolean loading) {
        this.proxyDelegate.onModeChanged(loading);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d("ChildModeActivityProxy", "onStart");
        this.pageHelper.onResume();
        this.uiKitEngine.start();
        ActivityLifeCycleDispatcher.getInstance().dispatchStart();
        this.proxyDelegate.onPageHide();
        PingBackUtils.setTabSrc("tab_\u513f\u7ae5");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("ChildModeActivityProxy", "onResume");
        this.pageHelper.onStart();
        if (this.networkPrompt == null) {
            this.networkPrompt = new NetworkPrompt(this.activity);
        }
        // A new listener is registered on every resume. onPause unregisters it, so the two calls
        // must stay paired.
        this.networkPrompt.registerNetworkListener(new ChildModeNetworkListener(this));
        ActivityLifeCycleDispatcher.getInstance().dispatchResume();
        if (Project.getInstance().getBuild().isSupportVoice()) {
            VoiceManager.instance().onActivityResume(this.activity);
        }
        this.proxyDelegate.onLoadFinished();
    }

    private boolean isPaused = false;

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("ChildModeActivityProxy", "onPause");
        this.isPaused = true;
        if (this.networkPrompt != null) {
            this.networkPrompt.unregisterNetworkListener();
        }
        ActivityLifeCycleDispatcher.getInstance().dispatchPause();
        if (Project.getInstance().getBuild().isSupportVoice()) {
            VoiceManager.instance().onActivityPause(this.activity);
        }
        this.proxyDelegate.onRefresh();
        this.guideIcon.clearAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("ChildModeActivityProxy", "onStop");
        this.pageHelper.onStop();
        this.uiKitEngine.stop();
        ActivityLifeCycleDispatcher.getInstance().dispatchStop();
        this.proxyDelegate.onBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("ChildModeActivityProxy", "onDestroy");
        this.disableStartLoading = false;
        this.pageHelper.onDestroy();
        this.uiKitEngine.destroy();
        if (!(this.uiKitEngine.getPage() == null || this.modePolicy == null)) {
            this.uiKitEngine.getPage().unregisterActionPolicy(this.modePolicy);
        }
        if (this.cardFocusHelper != null) {
            this.cardFocusHelper.destroy();
        }
        // A loading screen still showing at destroy is hidden here.
        if (this.modeHelper.isLoading()) {
            this.modeHelper.hideLoading();
        }
        ActivityLifeCycleDispatcher.getInstance().dispatchDestroy();
        this.proxyDelegate.onExit();
        dismissDialogs();
        // Drops pending posts, including the delayed loading hide and any dialog show still
        // queued.
        this.mainHandler.removeCallbacksAndMessages(null);
        UikitEventDispatcher.getInstance().destroy("CHILD");
        ExtendDataBus.getInstance().onDestroy();
        closeDatabase2();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (this.modeHelper.isLoading()) {
            this.modeHelper.stopAnimation();
            switchToLastMode();
            return;
        }
        LogUtils.d("ChildModeActivityProxy", new Object[]{"onBackPressed>> hasFocus:", Boolean.valueOf(this.blocksView.hasFocus()), " ,getFocusPosition:", Integer.valueOf(this.blocksView.getFocusPosition())});
        // Back first brings focus back to the top row. It only goes further when the grid already
        // holds focus on its first real row: position 1 when adapter item 0 has view type 2006,
        // otherwise position 0. With a null adapter only the hasFocus test applies. Once on that
        // row, home builds shake the guide icon and other builds open the quit dialog.
        if (!this.blocksView.hasFocus() || ((this.blocksView.getAdapter() != null && this.blocksView.getAdapter().getItemViewType(0) == 2006 && this.blocksView.getFocusPosition() != 1) || ((this.blocksView.getAdapter() != null && this.blocksView.getAdapter().getItemViewType(0) != 2006 && this.blocksView.getFocusPosition() != 0)))) {
            backFocusToTop();
        } else if (Project.getInstance().getBuild().isHomeVersion()) {
            shakeFocusIcon(null);
        } else {
            showQuitApkDialog();
        }
    }

    private void dismissDialogs() {
        if (this.pickModeDialog != null) {
            this.pickModeDialog.dismiss();
            this.pickModeDialog = null;
        }
        if (this.quitChildModeDialog != null) {
            this.quitChildModeDialog.dismiss();
            this.quitChildModeDialog = null;
        }
        if (this.quitApkDialog != null) {
            this.quitApkDialog.dismiss();
            this.quitApkDialog = null;
        }
    }

    private void showQuitApkDialog() {
        if (this.quitApkDialog == null) {
            this.quitApkDialog = QuitApkDialog.newInstance();
            this.quitApkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ChildModeActivityProxy.this.quitApkDialog = null;
                    if (ChildModeActivityProxy.this.modeHelper.isLoading()) {
                        ChildModeActivityProxy.this.modeHelper.startAnimation();
                    }
                }
            });
            this.quitApkDialog.setApkQuitListener(new QuitApkDialog.ApkQuitListener() {
                @Override
                public void onExitApk() {
                    HomeModePingBackUtils.sendExitKidEquityPingBack("exitapk");
                    ChildModeActivityProxy.this.exitApp();
                }

                @Override
                public void onWait() {
                    HomeModePingBackUtils.sendExitKidEquityPingBack("wait");
                }

                @Override
                public void onExitKid() {
                    ChildModeActivityProxy.this.showQuitChildModeDialog("normal_type");
                    HomeModePingBackUtils.sendExitKidEquityPingBack("exitkid");
                }
            });
            this.quitApkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    HomeModePingBackUtils.sendExitKidEquityPingBack("back");
                }
            });
            this.quitApkDialog.show(this.activity.getFragmentManager(), QuitApkDialog.class.getName());
            HomeModePingBackUtils.sendExitKidPingBack();
        }
    }

    private void exitApp() {
        if (GetInterfaceTools.isPlayerLoaded()) {
            GetInterfaceTools.getPlayerProvider().getPlayerConfigProvider().setHidden(false);
        }
        GetInterfaceTools.getStartupDataLoader().stop();
        TaskExecutor.getInstance().clear();
        ScreenSaverCreator.getIScreenSaver().stop();
        ProcessorRegistry.getInstance().clear();
        coldExit();
        PingBack.getInstance().clearDE();
        LocalTimeStore.getInstance().clearCachedEnterMode();
        ThemeManager.getInstance().reset();
        FontManager.getInstance().clear();
    }

    private void coldExit() {
        HomeConstants.mIsStartPreViewFinished = false;
        LogUtils.i("ChildModeActivityProxy", "appExit:cold exit");
        ExitUtil.clearExitFlags(this.activity);
        // Exit flags are cleared before the complete-exit flag is read and reset. The process
        // exits after that.
        setExitFlag(ExitUtil.isCompleteExit(this.activity));
        ExitAppManager.getInstance().exitAndKill(this.activity);
    }

    /**
     * Only a true flag is written, and it is written back as false. A false flag is left
     * untouched.
     */
    private void setExitFlag(boolean reset) {
        if (reset) {
            ExitUtil.saveCompleteExit(this.activity, false);
        }
    }

    private void closeDatabase2() {
        MsgDatabaseManager.getInstance(this.activity).closeDatabase();
        GiftManager.getInstance().release();
    }

    private void showPickModeDialog() {
        // The two guards mean overlapping Up presses start only one builder thread. A dialog that
        // is still referenced blocks new ones until its dismiss listener clears it.
        if (!this.isPickModeLoading && this.pickModeDialog == null) {
            this.isPickModeLoading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The dialog is built off the main thread. It is configured and shown only
                        // through mainHandler, and only if the proxy status is "resume" when the
                        // posted runnable runs.
                        ChildModeActivityProxy.this.pickModeDialog = PickModeDialogNew.createDialog().initMode("child");
                        ChildModeActivityProxy.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (ChildModeActivityProxy.this.getStatus().equals("resume")) {
                                    // These three callbacks stand for the three choices. The first
                                    // asks to leave for normal mode, the second keeps child mode,
                                    // and the third asks to leave for elder mode.
                                    ChildModeActivityProxy.this.pickModeDialog.setModeClickListener(new ChildModeViewHandler() {
                                        @Override
                                        public void onFocusGained(View view) {
                                            HomeModePingBackUtils.sendModeChangeEquityPingBack("common");
                                            ChildModeActivityProxy.this.showQuitChildModeDialog("normal_type");
                                        }

                                        @Override
                                        public void onFocusLost(View view) {
                                            QToast.makeText(ChildModeActivityProxy.this.activity, R.string.aready_child_mode_tip, 3000).show();
                                            HomeModePingBackUtils.sendModeChangeEquityPingBack("kid");
                                            if (ChildModeActivityProxy.this.modeHelper.isLoading()) {
                                                ChildModeActivityProxy.this.modeHelper.startAnimation();
                                            }
                                        }

                                        @Override
                                        public void onItemClick(View v) {
                                            HomeModePingBackUtils.sendModeChangeEquityPingBack("aged");
                                            ChildModeActivityProxy.this.showQuitChildModeDialog("elder_type");
                                        }
                                    });
                                    ChildModeActivityProxy.this.pickModeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            HomeModePingBackUtils.sendModeChangeEquityPingBack("back");
                                        }
                                    });
                                    ChildModeActivityProxy.this.pickModeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // A dialog closed over the loading screen restarts its
                                            // animation.
                                            if (ChildModeActivityProxy.this.modeHelper.isLoading()) {
                                                ChildModeActivityProxy.this.modeHelper.startAnimation();
                                            }
                                            ChildModeActivityProxy.this.pickModeDialog = null;
                                        }
                                    });
                                    ChildModeActivityProxy.this.pickModeDialog.show(ChildModeActivityProxy.this.activity.getFragmentManager(), PickModeDialogNew.class.getName());
                                    HomeModePingBackUtils.sendModeChangePingBack();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Cleared even when building throws. The exception is only printed.
                        ChildModeActivityProxy.this.isPickModeLoading = false;
                    }
                }
            }).start();
        }
    }

    /**
     * Only one confirm dialog exists at a time. The captured modeType, not the result string,
     * decides which mode is switched to.
     */
    private void showQuitChildModeDialog(final String modeType) {
        if (this.quitChildModeDialog == null) {
            this.quitChildModeDialog = QuitChildModeDialog.newInstance();
            this.quitChildModeDialog.setResultListener(new QuitChildModeDialog.ResultListener() {
                @Override
                public void onResult(String result) {
                    if ("normal_type".equals(modeType)) {
                        ChildModeActivityProxy.this.switchToNormalMode(true);
                    } else if ("elder_type".equals(modeType)) {
                        ChildModeActivityProxy.this.switchToElderMode(true);
                    }
                }
            });
            this.quitChildModeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LogUtils.d("ChildModeActivityProxy", "mQuitChildModeDialog.onCancel> VoiceTransClient.instance().registerPage(homePage)\uff1a\u513f\u7ae5");
                    VoiceTransClientProvider.getClient().sendMessageWithExtra(VoiceHelper.ACTION_REGISTER_PAGE, VoiceHelper.getPageContext("\u513f\u7ae5", "", "", "", "homePage"), "homePage");
                }
            });
            this.quitChildModeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ChildModeActivityProxy.this.quitChildModeDialog = null;
                    if (ChildModeActivityProxy.this.modeHelper != null && ChildModeActivityProxy.this.modeHelper.isLoading()) {
                        ChildModeActivityProxy.this.modeHelper.startAnimation();
                    }
                }
            });
            this.quitChildModeDialog.show(this.activity.getFragmentManager(), QuitChildModeDialog.class.getName());
        }
    }

    private void switchToLastMode() {
        // Only "normal_type" and "elder_type" are recognised. Any other last type leaves this mode
        // in place.
        String lastModeType = GetInterfaceTools.getHomeModeHelper().getLastProxyType();
        if ("normal_type".equals(lastModeType)) {
            switchToNormalMode(false);
        } else if ("elder_type".equals(lastModeType)) {
            switchToElderMode(false);
        }
    }

    private void switchToNormalMode(final boolean isShowTip) {
        // The extras are written into the current intent before switching, so the next proxy can
        // read them. From the confirm dialog isShowTip is true; from Back during loading it is
        // false.
        if (this.activity.getIntent() != null) {
            this.activity.getIntent().putExtra("disable_start_preview", true);
            this.activity.getIntent().putExtra("openHomeFrom", "child_mode");
        }
        getHost().runOnProxy(new NormalModeActivityProxy(), new Runnable() {
            @Override
            public void run() {
                if (isShowTip) {
                    QToast.makeText(AppRuntimeEnv.get().getApplicationContext(), R.string.switch_to_normal_mode_tip, 3000).show();
                }
                HomeModePingBackUtils.sendSwitchModeSuccessPingBack2("chgtocommom", "positive");
                HomeModePingBackUtils.updatePlayerSdkPingbackField();
            }
        });
    }

    private void switchToElderMode(boolean isLoading) {
        if (this.activity.getIntent() != null) {
            this.activity.getIntent().putExtra("disable_start_preview", true);
            // Carries isLoading as "disable_start_loading". This proxy reads the same extra,
            // treating a missing one as true.
            this.activity.getIntent().putExtra("disable_start_loading", isLoading);
        }
        getHost().runOnProxy(new ElderModeActivityProxy(), new Runnable() {
            @Override
            public void run() {
                HomeModePingBackUtils.sendElderPageLoadPingBack2("modechange");
                HomeModePingBackUtils.updatePlayerSdkPingbackField();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        boolean handled = true;
        // TV input and search keys are swallowed here unless the
        // "sharp_LCH_keycode_INPUT" feature is present. Because handled starts as true, every path
        // that does not reset it consumes the key.
        if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("sharp_LCH_keycode_INPUT")
                || ev.getKeyCode() != KeyEvent.KEYCODE_TV_INPUT && ev.getKeyCode() != KeyEvent.KEYCODE_SEARCH) {
            dispatchFeedbackKeyProgress(ev);
            // Menu only shakes the guide icon and is consumed. While the loading screen is
            // up, every other key is consumed except Back, which is passed on so onBackPressed
            // can leave loading. Otherwise the key is passed on after the focus feedback.
            if (ev.getKeyCode() != KeyEvent.KEYCODE_MENU) {
                if (this.modeHelper.isLoading()) {
                    if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        handled = false;
                    }
                } else {
                    View focusView = this.activity.getCurrentFocus();
                    dispatchMoveFocusKey(ev, focusView);
                    handled = false;
                }
            } else {
                shakeFocusIcon(ev);
            }
        }
        return handled;
    }

    // Up on the record entry opens the mode picker; repeated presses on the same view shake it.
    private void dispatchMoveFocusKey(KeyEvent event, View focusView) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // On ACTION_DOWN the picker opens only when focus was already on the record entry
                // after the previous Up (the last press did not move focus) and this is the first
                // down of the press. Holding Up therefore opens it once.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.d("ChildModeActivityProxy", new Object[]{"mPreFocusView is ", this.preFocusView, " ,focusView is ", focusView});
                    if (this.preFocusView != null && this.preFocusView == focusView) {
                        if (this.preFocusView == this.recordLayout) {
                            if (event.getRepeatCount() < 1) {
                                showPickModeDialog();
                            }
                        } else if (event.getRepeatCount() > 0 && !this.blocksView.hasFocus()) {
                            AnimationUtil.verticalTingleAnimation(focusView, 500);
                        }
                    }
                    // preFocusView is updated after every arrow event. Comparing it with the
                    // current focus tells whether the last press moved focus.
                    this.preFocusView = focusView;
                    break;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // On release, a press that left focus where it was shakes the view. This does
                    // not apply inside the grid or on the record entry, which opens the picker
                    // instead.
                    if (!(focusView == null || this.preFocusView != focusView || this.blocksView.hasFocus() || this.preFocusView == this.recordLayout)) {
                        AnimationUtil.verticalTingleAnimation(focusView, 500);
                    }
                    this.preFocusView = focusView;
                    break;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down, Left and Right shake the focused view when the key is held (repeat > 0) or
                // released without moving focus. This only happens outside blocksView.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_UP && focusView != null && this.preFocusView == focusView && !this.blocksView.hasFocus()) {
                        AnimationUtil.verticalTingleAnimation(focusView, 500);
                    }
                } else if (this.preFocusView != null && this.preFocusView == focusView && event.getRepeatCount() > 0 && !this.blocksView.hasFocus()) {
                    AnimationUtil.verticalTingleAnimation(focusView, 500);
                }
                this.preFocusView = focusView;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_UP && focusView != null && this.preFocusView == focusView && !this.blocksView.hasFocus()) {
                        AnimationUtil.horizontalTingleAnimation(focusView, 500);
                    }
                } else if (this.preFocusView != null && this.preFocusView == focusView && event.getRepeatCount() > 0 && !this.blocksView.hasFocus()) {
                    AnimationUtil.horizontalTingleAnimation(focusView, 500);
                }
                this.preFocusView = focusView;
                break;
            default:
                break;
        }
    }

    private void dispatchFeedbackKeyProgress(KeyEvent event) {
        // Only non-down actions, such as ACTION_UP, are reported, so each press counts once rather
        // than once per auto-repeat.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            GetInterfaceTools.getIFeedbackKeyProcess().dispatchKeyEvent(event, this.activity);
            GetInterfaceTools.getActiveStateDispatcher().dispatch();
        }
    }

    private void shakeFocusIcon(KeyEvent event) {
        // Shakes only when the grid has focus or its focus position is 0.
        if (this.blocksView.getFocusPosition() != 0 && !this.blocksView.hasFocus()) {
            return;
        }
        AnimationUtil.verticalTingleAnimation(this.guideIcon, 500);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("ChildModeActivityProxy", "onNewIntent");
        if (Project.getInstance().getBuild().isHomeVersion()) {
            backFocusToTop();
        }
        // The feed pingback is sent at most once per proxy instance, and only for intents whose
        // "home_target_type" is "child_type".
        if (!this.childTypeFeedHandled && intent != null && "child_type".equals(intent.getStringExtra("home_target_type"))) {
            this.childTypeFeedHandled = true;
            HomeModePingBackUtils.sendSwitchModeSuccessPingBack2("chgtokid", "feed");
        }
    }

    @Override
    public String getProxyType() {
        return "child_type";
    }

    /**
     * Does nothing on an empty grid. The target row is position 1 when item 0 has type 2006,
     * otherwise position 0. If the page is already on top, focus just moves there. In every other
     * case, including a grid already focused on the target, the page scrolls back to top and a
     * scroll-top event is sent.
     */
    private void backFocusToTop() {
        if (this.blocksView.getCount() > 0) {
            if (this.blocksView.hasFocus() && this.blocksView.getAdapter() != null && this.blocksView.getAdapter().getItemViewType(0) == 2006 && this.blocksView.getFocusPosition() != 1) {
                LogUtils.d("ChildModeActivityProxy", "mBlocksView has focus, back focus to top!");
                if (this.uiKitEngine.getPage().isOnTop()) {
                    this.blocksView.setFocusPosition(1);
                    this.blocksView.requestFocus();
                    return;
                }
            }
            if (this.blocksView.hasFocus() && this.blocksView.getAdapter() != null && this.blocksView.getAdapter().getItemViewType(0) != 2006 && this.blocksView.getFocusPosition() != 0) {
                LogUtils.d("ChildModeActivityProxy", "mBlocksView has focus, back focus to top!");
                if (this.uiKitEngine.getPage().isOnTop()) {
                    this.blocksView.setFocusPosition(0);
                    this.blocksView.requestFocus();
                    return;
                }
            }
            // An unfocused grid is given focus on the target row first. It returns early only if
            // the page is already on top.
            if (!this.blocksView.hasFocus()) {
                LogUtils.d("ChildModeActivityProxy", "mBlocksView has no focus, request focus to top!");
                if (this.blocksView.getAdapter() == null || this.blocksView.getAdapter().getItemViewType(0) != 2006) {
                    this.blocksView.setFocusPosition(0);
                } else {
                    this.blocksView.setFocusPosition(1);
                }
                this.blocksView.requestFocus();
                if (this.uiKitEngine.getPage().isOnTop()) {
                    return;
                }
            }
            this.uiKitEngine.getPage().backToTop();
            this.modePolicy.sendScrollTopEvent(this.blocksView, true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the window loses focus while not paused, the focused view is remembered and focus
        // is parked on the placeholder, so it can be handed back later. After a pause, only
        // regaining focus matters, and that also clears isPaused.
        if (!this.isPaused) {
            if (!hasFocus) {
                this.lastFocusView = this.rootLayout.findFocus();
                this.placeholderView.setFocusable(true);
                this.placeholderView.requestFocus();
            } else {
                restoreFocus();
            }
        } else if (hasFocus) {
            restoreFocus();
            this.isPaused = false;
        }
    }

    private void restoreFocus() {
        // The remembered view is used only while the placeholder still holds focus. Otherwise
        // lastFocusView is kept for a later call.
        if (this.lastFocusView != null && this.placeholderView.isFocused()) {
            LogUtils.d("ChildModeActivityProxy", new Object[]{"focus view getWindowVisibility = ", Integer.valueOf(this.lastFocusView.getWindowVisibility()), ",focused view = ", this.lastFocusView});
            // Focus goes back only if the view's window is VISIBLE.
            if (this.lastFocusView.getWindowVisibility() == View.VISIBLE) {
                this.lastFocusView.requestFocus();
            }
            this.lastFocusView = null;
        }
        // The placeholder is made unfocusable in every case, so normal navigation cannot land on
        // it.
        this.placeholderView.setFocusable(false);
    }
}
