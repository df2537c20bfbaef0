package com.norlelor.video.app.epg.home.eldermode.timesharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.eldermode.model.ElderModeFlag;
import com.norlelor.video.app.epg.home.eldermode.timesharing.callback.TimeSharingDataListener;
import com.norlelor.video.app.epg.home.eldermode.timesharing.callback.TimeSharingIndexListener;
import com.norlelor.video.app.epg.home.eldermode.timesharing.model.TimeSharingPlayData;
import com.norlelor.video.app.epg.home.tabbuild.utils.IndexedValue;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.activity.ActivityResultListener;
import com.norlelor.video.lib.share.common.keyevent.KeyEventDispatcher;
import com.norlelor.video.lib.share.common.keyevent.KeyListener;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.ifimpl.stub.EmptyServiceImpl;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IScreenSaverStatusDispatcher;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.priorpop.PriorityPopManager;
import com.norlelor.video.lib.share.screensaver.ScreenSaverListenerRegistry;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.item.FlaggedItem;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeSharingPlayWindowItem extends FlaggedItem implements TimeSharingIndexListener,
        TSPlayManager.PlayCallback,
        PlayerContract.PlayerPresenter,
        KeyListener,
        ActivityResultListener {
    private static final int elderTopLayoutId = R.id.elder_top_layout;
    private static final int elderPageId = R.id.elder_epg_page;
    private Context context;
    private FrameLayout videoShowContainer;
    private TimeSharingPlayer timeSharingPlayer;
    private TimeSharingDataListener dataListener;
    private TimeSharingPlayPingback statsReporter;
    private TimeSharingPlayData curPlayData;

    private PlayerContract.PlayerView playWindowView;
    private View elderActionBarView;
    private BlocksView elderBlocksView;

    private boolean showPreviewCompleted;
    private boolean paused = false;
    private boolean stopped = false;
    private boolean stopToSmallWindow = false;
    private boolean netDisconnected = false;
    private ImageLoader imageLoader;
    private ScreenMode screenMode = ScreenMode.WINDOWED;
    private HomePressSubscriber homePressSubscriber = new HomePressSubscriber();
    private ElderEventSubscriber elderEventSubscriber = new ElderEventSubscriber();
    private View focusedView = null;

    /**
     * Playback stops when the screen saver appears and restarts when it goes away.
     */
    private IScreenSaverStatusDispatcher.IStatusListener mScreenSaverStatusListener = new IScreenSaverStatusDispatcher.IStatusListener() {
        @Override
        public void onStart() {
            LogUtils.d(logTag, "mScreenSaverStatusListener>onStart()>sendStopMsg");
            sendStopMsg2();
        }

        @Override
        public void onStop() {
            LogUtils.d(logTag, "mScreenSaverStatusListener>onStop()>sendStartMsg");
            sendStartMsg2(null);
        }
    };

    private final INetWorkManager.OnNetStateChangedListener netStateListener = new INetWorkManager.OnNetStateChangedListener() {
        @Override
        public void onStateChanged(int state, int newState) {
            // 1 and 2 are the connected network states
            switch (newState) {
                case 1:
                case 2:
                    LogUtils.d(logTag, "onNetworkState- change -state", state, " >>> newState ", newState);
                    // Only a change into a connected state restarts play, and repeated reports of
                    // the same state are ignored. Nothing restarts while the screen saver is
                    // showing.
                    if (state != newState) {
                        GalaTask.runInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!ScreenSaverCreator.getIScreenSaver().isShowScreenSaver()) {
                                    sendStartMsg2(null);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    };

    private final String logTag = LogRecordUtils.buildLogTag(this, "Elder/TSPlayWindowItem");

    private PlayWindowHandler handler;
    private final TSPlayManager playDataModel = new TSPlayManagerImpl();

    // uses to judge render cancel
    private AtomicInteger playTaskId;

    public TimeSharingPlayWindowItem() {
        imageLoader = new ImageLoader();
        handler = new PlayWindowHandler(this, logTag);
        ((TSPlayManagerImpl) playDataModel).setCallback(this);
        // Counter for play requests. pausePlayTask and stopPlay increment it, and plugin load
        // callbacks compare against it to discard stale results.
        playTaskId = new AtomicInteger(0);
        LogUtils.d(logTag, "TimeSharingPlayWindowItem, ", showPreviewCompleted);
    }

    @Override
    public int getType() {
        return 268;
    }

    /**
     * Registers the lifecycle, EventBus, data bus and network listeners, and onPause removes the
     * same set. The isRegistered check is needed because greenrobot EventBus throws when a
     * subscriber is registered twice.
     */
    @Override
    public void release() {
        LogUtils.d(logTag, "addObserver()");
        ActivityLifeCycleDispatcher.getInstance().addLifeCycle(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ExtendDataBus.getInstance().register("home_press", homePressSubscriber);
        ExtendDataBus.getInstance().register(elderEventSubscriber);
        NetWorkManager.getInstance().registerStateChangedListener(netStateListener);
    }

    /**
     * Reverse of release(): each listener registered there is removed here.
     */
    @Override
    public void onPause() {
        LogUtils.d(logTag, "removeObserver()");
        EventBus.getDefault().unregister(this);
        ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);
        ExtendDataBus.getInstance().unRegister("home_press", homePressSubscriber);
        ExtendDataBus.getInstance().unRegister(elderEventSubscriber);
        NetWorkManager.getInstance().unRegisterStateChangedListener(netStateListener);
    }

    @Override
    public void setPlayerView(PlayerContract.PlayerView view) {
        LogUtils.i(logTag, "setView: view=", view);
        // A null view is ignored. The item then stays unbound, since isBindSuccess needs both the
        // view and the context.
        if (view == null) {
            LogUtils.e(logTag, "setView: view is null");
            return;
        }
        this.playWindowView = view;
        context = playWindowView.getViewContext();
        // The page views are looked up only through an Activity. If they are missing, full screen
        // cannot hide them and only an error is logged.
        if (context instanceof Activity) {
            elderActionBarView = ((Activity) context).findViewById(elderTopLayoutId);
            elderBlocksView = (BlocksView) ((Activity) context).findViewById(elderPageId);
        }
        if (elderActionBarView == null || elderBlocksView == null) {
            LogUtils.e(logTag, "elderPageActionBarView or elderPageBlocksView is null");
        }
    }

    @Override
    public void onResume() {
        LogUtils.d(logTag, "onShow(), mIsPaused = ", paused, " ,mIsStopped = ", stopped);
        LogUtils.d(logTag, "onShow");
        // A sleeping player is kept as is, so the data is not re-read for it.
        if (timeSharingPlayer != null && timeSharingPlayer.isSleeping()) {
            LogUtils.i(logTag, "timeSharingPlayer is sleeping, skip read history record");
        } else {
            refreshPlayDataList();
        }
        paused = false;
        stopped = false;
        if (isBindSuccess() && isItemVisible() && !netDisconnected) {
            LogUtils.d(logTag, "onShow -> onPlayItemVisible");
            onItemVisible();
        }
    }

    @Override
    public void onDestroy5() {
        LogUtils.d(logTag, "onHide");
        sendStopMsg2();
    }

    @Override
    public void onCoverShow() {
        LogUtils.d(logTag, "onBind");
        ScreenSaverListenerRegistry.register(mScreenSaverStatusListener);
    }

    @Override
    public void onStart2() {
        LogUtils.d(logTag, "onUnBind");
        stopAfterUnBind();
        ScreenSaverListenerRegistry.unregister(mScreenSaverStatusListener);
    }

    /**
     * Drops every other pending message, then queues a pause at once and a stop after the delay.
     * If a stop is already queued the call is ignored, so the first delay wins. With no player,
     * only the queue is cleared.
     */
    private void stopWithDelay(long delay) {
        LogUtils.d(logTag, "commonStopProc");
        // if handler contains MSG_STOP, then ignore the stop command.
        if (!handler.hasMessages(MSG_STOP)) {
            // Clears pending prepare, start and auto full screen messages so nothing restarts
            // playback after the stop.
            handler.removeCallbacksAndMessages(null);
            if (timeSharingPlayer != null) {
                handler.sendEmptyMessage(MSG_PAUSE);
                handler.sendEmptyMessageDelayed(MSG_STOP, delay);
            }
        } else {
            LogUtils.d(logTag, "handler has stop message,ignore current messsage!");
        }
    }

    private void stopAfterUnBind() {
        LogUtils.d(logTag, "stopAfterUnBind");
        if (isBindSuccess()) {
            AppRuntimeEnv.get().setIsPlayInHome(false);
            stopWithDelay(0);
            unregisterFullScreenListener();
        }
    }

    @Override
    public void onShow2() {
        LogUtils.d(logTag, "onDetachedFromWindow()");
        if (isBindSuccess()) {
            stopAfterUnBind();
        }
        if (videoShowContainer != null) {
            LogUtils.d(logTag, "removeAllViews");
            videoShowContainer.removeAllViews();
        }
    }

    /**
     * Visible means the activity is resumed, the item is fully on screen and the sticky
     * preview-completed event has arrived. If any of these is missing, the result is false.
     */
    private boolean isItemVisible() {
        boolean isVisible = false;
        boolean isActivityResumed = isActivityResumed();
        LogUtils.d(logTag, "activity is visible = ", isActivityResumed);
        if (isActivityResumed) {
            boolean isItemVisible = isVisible(true);
            if (isItemVisible && showPreviewCompleted) {
                isVisible = true;
            } else {
                LogUtils.d(logTag, "Item is visible = ", isItemVisible, " ,showPreviewCompleted = ", showPreviewCompleted);
                return isVisible;
            }
        }
        return isVisible;
    }

    /**
     * Calls Activity.isResumed by reflection. Each of the four caught reflection failures is
     * logged and gives false, which keeps playback from starting.
     */
    private boolean isActivityResumed() {
        boolean isResumed = false;
        try {
            Object isResume = Activity.class.getDeclaredMethod("isResumed").invoke(context);
            if (isResume instanceof Boolean) {
                isResumed = (boolean) isResume;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return isResumed;
    }

    public void onItemVisible() {
        onPlayItemVisible2(null);
    }

    private void onPlayItemVisible2(TimeSharingPlayData model) {
        LogUtils.i(logTag, "onPlayItemVisible(), mStopToSmallWindow=", stopToSmallWindow,
                " ,model = ", model);
        AppRuntimeEnv.get().setIsPlayInHome(true);
        // Already playing with no stop queued means there is nothing to do. If a stop is queued
        // the player is about to go, so play is set up again.
        if (timeSharingPlayer != null && timeSharingPlayer.isStartedOrPlaying2() &&
                !handler.hasMessages(MSG_STOP)) {
            LogUtils.i(logTag, "onPlayItemVisible() return");
        } else {
            // A prepare is already scheduled, and running this path again would build the player
            // twice.
            if (handler.hasMessages(MSG_PREPARE_PLAY)) {
                LogUtils.i(logTag, "onPlayItemVisible() return because of schedule to play");
            } else {
                registerFullScreenListener();
                // Set after a home key press or a cancelled plugin load. Playback returns to the
                // small window and the old video view is discarded.
                if (stopToSmallWindow) {
                    screenMode = ScreenMode.WINDOWED;
                    stopToSmallWindow = false;
                    if (videoShowContainer != null) {
                        videoShowContainer.removeAllViews();
                    }
                }
                if (screenMode == ScreenMode.FULLSCREEN) {
                    LogUtils.i(logTag, "onPlayItemVisible() send prepare FullScreen Play");
                    enterFullScreenPlay();
                    KeyEventDispatcher.getInstance().addListener(this);
                } else {
                    LogUtils.i(logTag, "onPlayItemVisible() send prepare Window Play");
                    startPlayFromWindowMode2(model);
                }
            }
        }
    }

    private void onPlayItemInvisible() {
        LogUtils.i(logTag, "onPlayItemInVisible()");
        AppRuntimeEnv.get().setIsPlayInHome(true);
        stopWithDelay(500);
        unregisterFullScreenListener();
    }

    private void registerFullScreenListener() {
        if (!KeyEventDispatcher.getInstance().hasListener(this)) {
            KeyEventDispatcher.getInstance().addListener(this);
        }
    }

    private void unregisterFullScreenListener() {
        if (KeyEventDispatcher.getInstance().hasListener(this)) {
            KeyEventDispatcher.getInstance().removeListener(this);
        }
    }

    @Override
    public boolean onKey(KeyEvent event) {
        LogUtils.i(logTag, "onKeyEvent: event=", event);
        // Any key-up except MENU restarts the 30 s auto full screen timer. Returns true only when
        // a player exists and consumed the key.
        if (KeyEvent.ACTION_UP == event.getAction() && event.getKeyCode() != KeyEvent.KEYCODE_MENU) {
            removeAutoFullScreenMsg();
            scheduleAutoFullScreen();
        }
        return timeSharingPlayer != null && timeSharingPlayer.dispatchKeyEvent(event);
    }

    private void switchWindowMode(ScreenMode newMode) {
        if (timeSharingPlayer == null) {
            LogUtils.e(logTag, "switchWindowMode: timeSharingPlayer is null ");
            return;
        }
        // If the player is not playing yet, MSG_ENTER_FULLSCREEN resumes it before switching.
        if (ScreenMode.FULLSCREEN == newMode) {
            screenMode = ScreenMode.FULLSCREEN;
            playWindowView.hidePlayIcon();
            if (timeSharingPlayer.isStartedOrPlaying2()) {
                timeSharingPlayer.switchToFullScreen();
            } else {
                handler.sendEmptyMessage(MSG_ENTER_FULLSCREEN);
            }
        } else if (ScreenMode.WINDOWED == newMode) {
            screenMode = ScreenMode.WINDOWED;
            playWindowView.showPlayIcon();
            timeSharingPlayer.switchToWindowed();
        }
    }

    @Override
    public void onActivityStart() {
        LogUtils.d(logTag, "onActivityStart(), mIsStopped = ", stopped);
    }

    @Override
    public void onActivityResume() {
        LogUtils.d(logTag, "onActivityResume(), mIsStopped = ", stopped);
        paused = false;
        if (!stopped && !netDisconnected && isBindSuccess() && isItemVisible()) {
            // A sleeping player is woken instead of rebuilt. If waking fails or there is no
            // player, playback starts over through onItemVisible.
            if (timeSharingPlayer != null && timeSharingPlayer.wakeupPlayer()) {
                LogUtils.d(logTag, "onActivityResume(), wakeupPlayerSuccess ");
                playWindowView.hideCover();
                if (stopToSmallWindow) {
                    stopToSmallWindow = false;
                    requestWindowed();
                    CardFocusHelper.forceVisible(getContext(), true);
                }
            } else {
                onItemVisible();
            }
        }
        stopped = false;
    }

    @Override
    public void onActivityPause() {
        LogUtils.d(logTag, "onActivityPause()");
        paused = true;
        if (isBindSuccess() && isItemVisible()) {
            // Pending messages are dropped so nothing starts while the activity is paused.
            handler.removeCallbacksAndMessages(null);
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    LogUtils.d(logTag, "onActivityPause()-fininshing");
                    releasePlayer();
                } else {
                    // With playable data and an existing player, the player is only put to sleep
                    // so onActivityResume can wake it. Every other case releases it.
                    if (curPlayData != null && curPlayData.isPlayable() && null != timeSharingPlayer) {
                        LogUtils.d(logTag, "onActivityPause()-sleep");
                        // just sleep player
                        timeSharingPlayer.sleepPlayer();
                    } else {
                        LogUtils.d(logTag, "onActivityPause()-release");
                        releasePlayer();
                    }
                }
            } else {
                LogUtils.e(logTag, "onActivityPause(), context must instance of Activity");
                releasePlayer();
            }
        }
    }

    /**
     * Queues a pause and then a stop, and both run on the main thread in that order.
     */
    private void releasePlayer() {
        LogUtils.i(logTag, "releasePlayer");
        handler.sendEmptyMessage(MSG_PAUSE);
        // arg1 = 1 makes stopPlay remove the video view and reset to windowed mode. This is done
        // only when returning to the small window.
        if (stopToSmallWindow) {
            Message msg = handler.obtainMessage(MSG_STOP);
            msg.arg1 = 1; // flag to remove view or not
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(MSG_STOP);
        }
    }

    @Override
    public void onActivityStop() {
        LogUtils.d(logTag, "onActivityStop()");
        stopped = true;
    }

    @Override
    public void onActivityDestroy() {
        LogUtils.d(logTag, "onActivityDestroy()");
        // The queued stop is allowed to run first so the player is released, and only then is the
        // rest of the queue cleared.
        if (handler.hasMessages(MSG_STOP)) {
            LogUtils.d(logTag, "onActivityDestroy(), post msg");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                }
            });
        } else {
            LogUtils.d(logTag, "onActivityDestroy(), clear all msg");
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i(logTag, "onActivityResult(): requestCode=", requestCode, ", resultCode=", resultCode);
        if (timeSharingPlayer != null) {
            timeSharingPlayer.setResultCode(resultCode);
        }
    }

    private void startPlay3() {
        LogUtils.d(logTag, "startPlay(), mIsPaused = ", paused);
        if (curPlayData == null) {
            LogUtils.e(logTag, "preparePlay(), curPlayData is null");
            return;
        }
        // A hidden item or a paused activity drops the prepare without any retry.
        if (!isItemVisible() || paused) {
            return;
        }
        if (curPlayData.isPlayable()) {
            videoShowContainer = playWindowView.getVideoShowInView();
            // The player needs a laid-out container. With zero width or height, no player is built
            // and nothing starts.
            if (playWindowView.getPlayerContainerWidth() != 0 && playWindowView.getPlayerContainerHeight() != 0) {
                FrameLayout.LayoutParams playerLayoutParams = buildPlayerLayoutParams();
                // A new player is built for every start. stopPlay sets the field back to null.
                timeSharingPlayer = new TimeSharingPlayer(videoShowContainer, this, context, playerLayoutParams);
                playDataModel.selectItem(curPlayData);
                reportPlayStatus(1);
                updateTitle(curPlayData, false, true);
                // The plugin is loaded from the handler. On success MSG_START_PLAY is posted,
                // which runs startPlayAfterLoad.
                handler.sendEmptyMessage(MSG_INIT_PLAYER);

                // Keeps the screen on while playing. stopPlay clears the flag.
                if (context instanceof Activity) {
                    ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

            } else {
                LogUtils.e(logTag, "mView.getCoverWidth() && mView.getCoverHeight() is 0 !!");
            }
        } else {
            startPreviewPlay();
        }

    }

    private void startPreviewPlay() {
        // A preview shows only a cover, so any running player is stopped right away.
        if (timeSharingPlayer != null) {
            stopWithDelay(0);
        }
        showContentRelationCover2(curPlayData.getImageUrl());
        playWindowView.hideFirstAnim();
        screenMode = ScreenMode.WINDOWED;
        playDataModel.selectItem(curPlayData);
        reportPreviewStatus();
        updateTitle(curPlayData, false, false);
        LastWatchProgramMgr.saveLastWatchProgram(curPlayData.getAlbum());
    }

    public void onPlayerPluginLoaded() {
        LogUtils.d(logTag, "on player plugin load success");
        handler.sendEmptyMessage(MSG_START_PLAY);
    }

    public void onPlayerPluginLoadCanceled() {
        LogUtils.d(logTag, "load player plugin:onCanceled");
    }

    private void startPlayAfterLoad() {
        // Conditions are checked again because the plugin load is asynchronous and state may have
        // changed in the meantime.
        if (!stopped && !netDisconnected && isBindSuccess() && isItemVisible()) {
            if (timeSharingPlayer != null) {
                if (statsReporter != null) {
                    statsReporter.saveBiPingbackForPlayer(1);
                }
                timeSharingPlayer.startPlay2(curPlayData, screenMode);
            } else {
                LogUtils.e(logTag, "startPlay(), startPlay  is null");
            }
        }
    }

    private void reportPlayStatus(int state) {
        if (null != dataListener) {
            dataListener.onProgressUpdate(2, getPlayItemIndex(), state);
        }
    }

    private void reportPreviewStatus() {
        if (null != dataListener) {
            dataListener.onProgressUpdate(1, getPlayItemIndex(), 5);
        }
    }

    private FrameLayout.LayoutParams buildPlayerLayoutParams() {
        final int[] location = new int[2];
        playWindowView.getLocation(location);
        int horizontalPadding = 0;
        int verticalPadding = 0;
        // Both paddings are zero, so the player matches the container. Example: a 640x360
        // container at (100, 200) gives 640x360 params with left margin 100 and top margin 200.
        int width = playWindowView.getPlayerContainerWidth() + horizontalPadding;
        int height = playWindowView.getPlayerContainerHeight() + verticalPadding;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = location[0] + verticalPadding;
        params.topMargin = location[1] + horizontalPadding;

        LogUtils.d(logTag, "video player layout params (", params.width, ",",
                params.height, ",", params.leftMargin, ",",
                params.topMargin, ")", ",horizontal padding = ", horizontalPadding,
                ",vertical padding = ", verticalPadding);
        return params;
    }

    private void pausePlayTask() {
        // Incrementing cancels any plugin load still in flight, so it will not start playback
        // after this pause.
        int currentTaskId = playTaskId.getAndIncrement();
        LogUtils.d(logTag, "pause play task: ", currentTaskId);
        if (null != curPlayData && curPlayData.isPlayable()) {
            showContentRelationCover2(curPlayData.getImageUrl());
        }
        playWindowView.hideFirstAnim();
        if (null != timeSharingPlayer) {
            timeSharingPlayer.pausePlayer();
        }
    }

    private void showCoverAndPause(String url) {
        showContentRelationCover2(url);
        if (null != timeSharingPlayer) {
            timeSharingPlayer.pausePlayer();
        }
    }

    /**
     * An empty url shows the default cover. Otherwise the cover loads asynchronously.
     */
    private void showContentRelationCover2(String url) {
        LogUtils.d(logTag, "showContentRelationCover()");
        if (TextUtils.isEmpty(url)) {
            LogUtils.e(logTag, "showContentRelationCover: imageUrl is empty");
            playWindowView.showDefaultCover();
        } else {
            initImageLoader();
            imageLoader.setBitmapLoadCallback(new ImageLoader.BitmapLoadCallback() {

                @Override
                public void onLoadBitmapSuccess(Bitmap bitmap) {
                    // The load may finish after the item is destroyed, and then the bitmap is
                    // released instead of shown.
                    if (isDestroy()) {
                        ImageUtils.releaseBitmapReference(bitmap);
                        return;
                    }
                    if (null != playWindowView && null != bitmap) {
                        playWindowView.setCoverBitmap(bitmap, StringUtils.md5(url));
                    } else {
                        // release Bitmap to avoid memory leak
                        ImageUtils.releaseBitmapReference(bitmap);
                    }
                    playWindowView.showCover();
                }

                @Override
                public void onLoadBitmapFailed(String imageUrl) {
                    LogUtils.d(logTag, "load cover image failed: image url=", imageUrl);
                    if (null != playWindowView) {
                        playWindowView.showDefaultCover();
                    }
                }
            });

            Activity activity = GalaContextCompatHelper.toActivity(playWindowView != null ? playWindowView.getViewContext() : null);
            imageLoader.loadImage(url, buildCoverCropModel(), activity);
        }
    }

    private void stopPlay(boolean remove) {
        LogUtils.i(logTag, "stopPlay: removePreView: ", remove, " ,timeSharingPlayer = ", timeSharingPlayer);
        // As in pausePlayTask, a plugin load started before this stop is ignored when it
        // completes.
        int currentTaskId = playTaskId.getAndIncrement();
        LogUtils.d(logTag, "stop play task: ", currentTaskId);
        AppRuntimeEnv.get().setIsPlayInHome(false);

        if (null != timeSharingPlayer) {
            timeSharingPlayer.stopPlayer(remove);
            // remove is true for stops with arg1 = 1. Only then is the view dropped and the mode
            // reset to windowed.
            if (remove) {
                screenMode = ScreenMode.WINDOWED;
            }
            // Posted only when a player existed.
            ExtendDataBus.getInstance().postValue(new IndexedValue(775, null));
            timeSharingPlayer = null;
        } else {
            if (remove) {
                if (null != videoShowContainer) {
                    videoShowContainer.removeAllViews();
                }
                screenMode = ScreenMode.WINDOWED;
            }
        }

        if (playWindowView != null) {
            playWindowView.onStopped();
        }
        reportPlayStatus(4);
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The data list is refreshed after every stop, so the listener sees the updated feature
        // film data.
        refreshPlayDataList();
    }

    public void onScrollStart() {
        LogUtils.d(logTag, "onScrollStart: is visible fully: ", isVisible(true));
        scheduleStopOnScroll();
    }

    public void restartPlay() {
        sendStartMsg2(null);
    }

    private void scheduleStopOnScroll() {
        if (isBindSuccess() && isItemVisible()) {
            handler.removeCallbacksAndMessages(null);
            // pausePlayTask touches views, so it runs directly only on the main thread. From any
            // other thread it is posted to the main-looper handler.
            if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
                pausePlayTask();
            } else {
                handler.sendEmptyMessage(MSG_PAUSE);
            }
            Message stopMsg = Message.obtain(handler, MSG_STOP);
            stopMsg.arg1 = 1; // flag to remove view or not
            // With a player, the stop follows the pause by 500 ms. With none, it is sent at once.
            long delay = (timeSharingPlayer != null) ? 500L : 0L;
            handler.sendMessageDelayed(stopMsg, delay);
        }
    }

    public void sendStopMsg2() {
        LogUtils.d(logTag, "sendStopMsg(), paused = ", paused);
        // Does nothing while paused, because onActivityPause has already handled the player.
        if (isBindSuccess() && !paused) {
            onPlayItemInvisible();
        }
    }

    public void sendStartMsg2(TimeSharingPlayData model) {
        LogUtils.d(logTag, "sendStartMsg(), model = ", model);
        if (isBindSuccess() && isItemVisible() && !netDisconnected) {
            onPlayItemVisible2(model);
        }
    }

    public boolean isBindSuccess() {
        boolean isBindSuccess = playWindowView != null && context != null;
        LogUtils.d(logTag, "onBindSuccess() = ", isBindSuccess);
        return isBindSuccess;
    }

    /**
     * Sticky, so an event posted before this item registered is still delivered on registration.
     * Playback waits for it through showPreviewCompleted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void previewCompleted(EmptyServiceImpl serviceImpl) {
        showPreviewCompleted = true;
        LogUtils.d(logTag, "previewCompleted");
        if (isBindSuccess() && isItemVisible() && !netDisconnected) {
            LogUtils.d(logTag, "previewCompleted -> onPlayItemVisible");
            onItemVisible();
        }
    }

    /**
     * Stops without removing the view, then restarts directly with the given data, bypassing the
     * play manager's own selection.
     */
    private void restartPlayWithData(TimeSharingPlayData data) {
        handler.removeCallbacksAndMessages(null);
        showCoverAndPause(data.getImageUrl());
        stopPlay(false);
        sendStartMsg2(data);
    }

    @Override
    public Item getItem() {
        return this;
    }

    private void startPlayFromWindowMode2(TimeSharingPlayData model) {
        LogUtils.d(logTag, "startPlayFromWindowMode, model = ", model);
        // Clears the queue and stops if the view is unbound, its cover is detached or the item is
        // hidden.
        if (!isBindSuccess() || !playWindowView.isCoverAttached() || !isItemVisible()) {
            LogUtils.d(logTag, "view is detached from window");
            handler.removeCallbacksAndMessages(null);
            return;
        }
        showElderViews();
        // With data given, playback starts directly. Without it, the play manager chooses what to
        // play.
        if (null != model) {
            LogUtils.d(logTag, "startPlayFromWindowMode(), direct start play, not call startPlayFromWindowMode() function ");
            onPlayItem(model);
        } else {
            playDataModel.startPlayback();
        }
    }

    private void enterFullScreenPlay() {
        if (!isBindSuccess() || !playWindowView.isCoverAttached() || !isItemVisible()) {
            handler.removeCallbacksAndMessages(null);
            return;
        }
        playDataModel.resumePlayback();
    }

    @Override
    public void onPlayItem(TimeSharingPlayData selectedPlayData) {
        LogUtils.i(logTag, "onGetWindowPlayDataSuccess, playData = ", selectedPlayData);
        this.curPlayData = selectedPlayData;
        // Playable data starts after MSG_PREPARE_PLAY_DELAY (500 ms). Preview data is shown at
        // once.
        if (selectedPlayData.isPlayable()) {
            handler.sendEmptyMessageDelayed(TimeSharingPlayWindowItem.MSG_PREPARE_PLAY, TimeSharingPlayWindowItem.MSG_PREPARE_PLAY_DELAY);
        } else {
            handler.sendEmptyMessageDelayed(TimeSharingPlayWindowItem.MSG_PREPARE_PLAY, 0);
        }
    }

    @Override
    public void onStartPlay() {
        LogUtils.e(logTag, "onGetWindowPlayDataFailure");
    }

    @Override
    public void onResumeItem(TimeSharingPlayData selectedPlayData) {
        LogUtils.i(logTag, "onGetFullScreenPlayDataSuccess, playData = ", selectedPlayData);
        this.curPlayData = selectedPlayData;
        handler.sendEmptyMessageDelayed(TimeSharingPlayWindowItem.MSG_PREPARE_PLAY, TimeSharingPlayWindowItem.MSG_PREPARE_PLAY_DELAY);
    }

    @Override
    public void onResumePlay() {
        LogUtils.e(logTag, "onGetFullScreenPlayDataFailure");
    }

    @Override
    public void onWindowModePlay(TimeSharingPlayData selectedPlayData) {
        LogUtils.i(logTag, "forcePlayFirstItemOnWindowMode");
        if (ScreenMode.FULLSCREEN == screenMode && null != playWindowView) {
            playWindowView.removeAllViewsInPlayerContainer();
        }
        screenMode = ScreenMode.WINDOWED;
        showElderViews();
        onPlayItem(selectedPlayData);
    }

    @Override
    public void onStart() {
        LogUtils.d(logTag, "onStart()");
    }

    @Override
    public void onStop() {
        LogUtils.d(logTag, "onStop()");
    }

    @Override
    public void onDestroy() {
        LogUtils.d(logTag, "onDestroy()");
    }


    @Override
    public void onIndexChangeWithFocus(int index, boolean playingItemClicked) {
        LogUtils.i(logTag, "onProgramListClick: index=", index, ", isPlayingItemClicked=", playingItemClicked);
        if (null == getItemInfoModel2()) {
            LogUtils.e(logTag, "onProgramListClick: getItemInfoModel() is null");
            return;
        }
        TimeSharingPlayData playData = getItemInfoModel2().getDataElement(index);
        // A missing or non-playable entry is selected and opened through the history action. A
        // playable entry with no player is started directly. Clicking the playing entry again goes
        // full screen, and any other playable entry restarts playback through the handler.
        if (playData == null || !playData.isPlayable()) {
            getItemInfoModel2().setSelectedIndex(index);
            curPlayData = getItemInfoModel2().getSelectedElement();
            reportPreviewStatus();
            startHistoryPlayAction();
        } else if (null == timeSharingPlayer) {
            LogUtils.i(logTag, "switchVideo: timeSharingPlayer is null!");
            stopWithDelay(0);
            sendStartMsg2(playData);
            return;
        } else {
            if (playingItemClicked) {
                CardFocusHelper.forceVisible(getContext(), false);
                requestFullScreen();
            } else {
                Message msg = handler.obtainMessage(MSG_RESTART_WITH_DATA);
                msg.obj = playData;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onIndexChange(int index) {
        LogUtils.i(logTag, "onItemFocusChange: index=", index);
        if (null == getItemInfoModel2()) {
            LogUtils.e(logTag, "onItemFocusChange: getItemInfoModel() is null");
            return;
        }
        TimeSharingPlayData playData = getItemInfoModel2().getDataElement(index);
        // Focus alone previews only non-playable entries. Playable entries wait for a click.
        if (playData != null && !playData.isPlayable()) {
            // item data not registered for playing, start preview
            onPlayItem(playData);
        }
    }


    public void onPlayWindowItemClick2() {
        TimeSharingPlayData playData = getItemInfoModel2().getSelectedElement();

        if (playData == null) {
            LogUtils.e(logTag, "onPlayWindowItemClick(), TimeSharingPlayData is null. return.");
            return;
        }

        if (playData.isPlayable()) {
            CardFocusHelper.forceVisible(getContext(), false);
            requestFullScreen();
        } else {
            startHistoryPlayAction();
        }

        if (null != statsReporter) {
            Album album = getItemInfoModel2().getSelectedElement().getAlbum();
            // The location is "2_" plus the 1-based selected index, e.g. index 0 gives "2_1".
            statsReporter.postTabClickPingback("window", String.valueOf(album.chnId), album.qpId, this, "2_" + (getItemInfoModel2().getSelectedIndex() + 1));
        }
    }

    private void startHistoryPlayAction() {
        Album album = null;
        if (null != this.curPlayData) {
            album = curPlayData.getAlbum();
        }
        LastWatchProgramMgr.saveLastWatchProgram(album);
        GetInterfaceTools.getIActionRouter().startAction(this.context, ActionFactory.createHistoryToPlayAction(album), ActionFactory.createHistoryJumpData(album, PingbackPageHelper.getFrom(getContext(), "_rec"), ""), null);
    }

    private void requestFullScreen() {
        if (ScreenMode.FULLSCREEN != screenMode) {
            Message msg = handler.obtainMessage(MSG_SWITCH_SCREEN_MODE);
            msg.obj = ScreenMode.FULLSCREEN;
            handler.sendMessage(msg);
        }
    }

    private void requestWindowed() {
        if (ScreenMode.WINDOWED != screenMode) {
            Message msg = handler.obtainMessage(MSG_SWITCH_SCREEN_MODE);
            msg.obj = ScreenMode.WINDOWED;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onComplete() {
        LogUtils.d(logTag, "onAdStarted()");
        handlePlaying();
    }

    @Override
    public void onHide() {
        LogUtils.d(logTag, "onStartRending()");
        if (null != playWindowView) {
            playWindowView.hideCover();
        }
    }

    @Override
    public void prepareVideo(IVideo iVideo) {
        LogUtils.d(logTag, "onVideoStarted()");
        handlePlaying();
    }

    private void handlePlaying() {
        if (null != timeSharingPlayer && timeSharingPlayer.isPlaying2()) {
            playWindowView.onPlaying();
            reportPlayStatus(2);
            // Scheduled only if none is pending, so repeated play events do not push the timer
            // back.
            if (!handler.hasMessages(MSG_AUTO_ENTER_FULLSCREEN)) {
                scheduleAutoFullScreen();
            }
        } else {
            LogUtils.d(logTag, "onVideoStarted(), play status is not playing");
        }
    }

    @Override
    public void playVideo(IVideo iVideo) {
        LogUtils.i(logTag, "onVideoSwitched, iVideo=", iVideo);
        if (null == iVideo || null == iVideo.getAlbum()) {
            return;
        }
        Album newAlbum = iVideo.getAlbum();
        TimeSharingPlayData playingItemData = getItemInfoModel2().getSelectedElement();
        if (playingItemData == null) {
            return;
        }
        // A feature film replaces the album. Any other content first stores the current feature
        // film as the relation album, then replaces the album.
        if (ContentType.FEATURE_FILM == newAlbum.getContentType()) {
            playingItemData.setAlbum(newAlbum);
        } else {
            final Album oldAlbum = playingItemData.getAlbum();
            if (ContentType.FEATURE_FILM == oldAlbum.getContentType()) {
                playingItemData.setRelationAlbum(oldAlbum);
            }
            playingItemData.setAlbum(newAlbum);
        }
        LogUtils.i(logTag, "onVideoSwitched, playingItemData=", playingItemData);
        playingItemData.updateTitleAndDesByPlayer();
        // Writes the changed entry back at the selected index and reports the whole list to the
        // listener.
        getItemInfoModel2().updateElement(getItemInfoModel2().getSelectedIndex(), playingItemData);
        curPlayData = playingItemData;
        LogUtils.i(logTag, "onVideoSwitched, curPlayData=", curPlayData);
        if (null != this.dataListener) {
            dataListener.onDataLoaded(getItemInfoModel2().getDataList());
        }
        updateTitle(curPlayData, true, true);
    }

    @Override
    public void setScreenMode(ScreenMode newScreenMode) {
        LogUtils.i(logTag, "onWindowModeSwitched, newScreenMode=", newScreenMode);
        screenMode = newScreenMode;
        // Windowed mode shows the page bars again and restores the focus saved on entering full
        // screen. Full screen saves the focused view and hides the bars.
        if (newScreenMode == ScreenMode.WINDOWED) {
            PriorityPopManager.getInstance().onHomeResume();
            // restore home action view
            if (null != elderActionBarView) {
                elderActionBarView.setVisibility(View.VISIBLE);
            } else {
                LogUtils.e(logTag, "onWindowModeSwitched: elderPageActionBarView is null, curScreenMode=", screenMode);
            }
            // restore home block view
            if (null != playWindowView && null != elderBlocksView) {
                elderBlocksView.setVisibility(View.VISIBLE);
                playWindowView.hideCover();
            } else {
                LogUtils.e(logTag, "onWindowModeSwitched: playWindowView or  elderPageBlocksView is null, curScreenMode=", screenMode);
            }

            if (focusedView != null) {
                if (focusedView == playWindowView) { // if focused the play window. show play icon.
                    playWindowView.showPlayIcon();
                }
                focusedView.requestFocus();
                focusedView = null;
            }
        } else {
            PriorityPopManager.getInstance().onHomePause();
            if (null != elderBlocksView && elderBlocksView.getRootView() != null) {
                // Saved here and given back in the windowed branch.
                focusedView = elderBlocksView.getRootView().findFocus();
            }
            // hide home when play in full screen mode.
            if (null != elderActionBarView) {
                elderActionBarView.setVisibility(View.INVISIBLE);
            } else {
                LogUtils.e(logTag, "onWindowModeSwitched: elderPageActionBarView null, curScreenMode=", screenMode);
            }
            if (null != elderBlocksView) {
                elderBlocksView.setVisibility(View.INVISIBLE);
            } else {
                LogUtils.e(logTag, "onWindowModeSwitched: elderPageBlocksView is null, curScreenMode=", screenMode);
            }
        }
    }

    @Override
    public void onLoseFocus() {
        LogUtils.i(logTag, "onPlaybackFinished, restart play");
        reportPlayStatus(3);
        // loop playback
        handler.sendEmptyMessage(TimeSharingPlayWindowItem.MSG_START_PLAY);
    }

    @Override
    public void onPlayStart() {
        LogUtils.e(logTag, "onError");
        // Shows the error and drops every pending message, including auto full screen and queued
        // starts.
        handler.removeMessages(MSG_AUTO_ENTER_FULLSCREEN);
        playWindowView.onError();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCoverHide() {
        Card blocks = getParent();
        if (blocks != null) {
            int index = blocks.getItems().indexOf(this);
            int i = index + 1;
            Page page = blocks.getParent();
            if (page != null) {
                String line = PingbackUtils2.getLine(page, blocks, this) + 1 + "";
                // Both positions are 1-based. Example: this item first in its card with program
                // index 2 selected gives "..._item_1_3".
                String incomeSrc = PingBackCollectionFieldUtils.getTabName() + "_" + PingBackCollectionFieldUtils.getTabIndex() + "_c_" + line + "_item_" + i + "_" + (getPlayItemIndex() + 1);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "incomeSrc:", incomeSrc);
                }
                PingBackCollectionFieldUtils.setIncomeSrc(incomeSrc);
            }
        }
    }

    private int getPlayItemIndex() {
        return playDataModel.getSelectedIndex();
    }

    public TSPlayItemInfoModel getItemInfoModel2() {
        return playDataModel.getItemInfoModel();
    }

    private ImageLoader.ImageCropModel buildCoverCropModel() {
        ImageLoader.ImageCropModel model = new ImageLoader.ImageCropModel();
        model.width = getWidth();
        model.height = getHeight();
        model.cropType = ImageRequest.ScaleType.NO_CROP;
        model.radius = 0;
        return model;
    }

    void setDataListener(TimeSharingDataListener dataListener) {
        this.dataListener = dataListener;
    }

    void setPlayDataList(List<TimeSharingPlayData> dataList) {
        playDataModel.setDataList(dataList);
    }

    public void setFocusStyle(boolean focusOn) {
        if (!isBindSuccess()) {
            return;
        }

        if (focusOn) {
            playWindowView.showFocusStyle();
        } else {
            playWindowView.showNormalStyle();
        }
    }

    private void refreshPlayDataList() {
        // With an empty list, nothing is refreshed and the listener is not called.
        if (!ListUtils.isEmpty(getItemInfoModel2().getDataList())) {
            List<TimeSharingPlayData> dataList = getItemInfoModel2().getDataList();
            for (TimeSharingPlayData data : dataList) {
                data.refreshFeatureFilmData();
            }
            if (null != dataListener) {
                dataListener.onDataLoaded(dataList);
            }
        }
    }

    private void initPlayer() {
        IPlayerProvider provider = GetInterfaceTools.getPlayerProvider();
        // The current task id is captured here. Later pauses and stops change it, which makes the
        // listener ignore this load's result.
        provider.initialize(getContext(), new LoadPlayerFeatureListener(this, playTaskId.get()), false);
    }

    private void initImageLoader() {
        if (!imageLoader.isInitialized()) {
            imageLoader.init();
        }
    }

    void setStatsReporter(TimeSharingPlayPingback reporter) {
        this.statsReporter = reporter;
    }

    private void replayVideo() {
        if (null != timeSharingPlayer) {
            timeSharingPlayer.resumePlayer();
        } else {
            LogUtils.e(logTag, "receive MSG_REPLAY，timeSharingPlayer is null");
        }
    }

    @Override
    public void onFocus() {
        // Same effect as a home press: the next start resets to windowed mode and clears the
        // container.
        stopToSmallWindow = true;
    }

    private void removeAutoFullScreenMsg() {
        if (handler.hasMessages(MSG_AUTO_ENTER_FULLSCREEN)) {
            handler.removeMessages(MSG_AUTO_ENTER_FULLSCREEN);
        }
    }

    /**
     * The timer runs only in windowed mode while the player is playing.
     */
    private void scheduleAutoFullScreen() {
        if (ScreenMode.WINDOWED == screenMode && null != timeSharingPlayer && timeSharingPlayer.isPlaying2()) {
            handler.sendEmptyMessageDelayed(MSG_AUTO_ENTER_FULLSCREEN, MSG_AUTO_ENTER_FULLSCREEN_DELAY);
            LogUtils.d(logTag, "send MSG_AUTO_ENTER_FULLSCREEN: msg=", MSG_AUTO_ENTER_FULLSCREEN, ", delay=", MSG_AUTO_ENTER_FULLSCREEN_DELAY);
        }
    }

    private void autoEnterFullScreen() {
        LogUtils.i(logTag, "receive MSG_AUTO_ENTER_FULLSCREEN，curScreenMode=", screenMode);
        // State is checked again when the timer fires: windowed, playing, network up and activity
        // not paused.
        if (ScreenMode.WINDOWED == screenMode && null != timeSharingPlayer && timeSharingPlayer.isPlaying2() && !netDisconnected && !paused) {
            CardFocusHelper.forceVisible(getContext(), false);
            requestFullScreen();
        }

        Album album = getItemInfoModel2().getSelectedElement().getAlbum();

        if (null != statsReporter) {
            statsReporter.postTabClickPingback("autofull", String.valueOf(album.chnId), album.qpId, this, "2_" + (getItemInfoModel2().getSelectedIndex() + 1));
        }
    }


    private void updateTitle(TimeSharingPlayData selectedPlayData, boolean videoSwitched, boolean clipNumAdded) {
        playWindowView.setTitle(TimeSharingPlayUtils.buildSmallWindowTitle(selectedPlayData, videoSwitched, clipNumAdded));
    }

    private int getPlayTaskId() {
        return playTaskId.get();
    }

    /**
     * Undoes any hiding left from full screen before windowed playback.
     */
    private void showElderViews() {
        if (null != elderActionBarView && elderActionBarView.getVisibility() != View.VISIBLE) {
            elderActionBarView.setVisibility(View.VISIBLE);
        }
        if (null != elderBlocksView && elderBlocksView.getVisibility() != View.VISIBLE) {
            elderBlocksView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the player plugin load result. It holds the item weakly so a slow load cannot keep
     * the item alive, and it carries the task id that was current when the load was requested.
     */
    private static final class LoadPlayerFeatureListener implements IPlayerProvider.PlayerInitCallback {
        private final String logTag = LogRecordUtils.buildLogTag(this, "Elder/LoadPlayerFeatureListener");

        private int playTaskId;
        private WeakReference<TimeSharingPlayWindowItem> playWindowRef;

        public LoadPlayerFeatureListener(TimeSharingPlayWindowItem item, int taskId) {
            this.playTaskId = taskId;
            playWindowRef = new WeakReference<>(item);
        }

        @Override
        public void onSuccess() {
            TimeSharingPlayWindowItem playWindowItem = playWindowRef.get();
            if (playWindowItem == null) {
                LogUtils.d(logTag, "onSuccess, playWindowItem is null");
            } else {
                int curTaskId = playWindowItem.getPlayTaskId();
                // The id was captured when initPlayer ran. Any pause or stop since then has
                // incremented it, so a plugin load that finishes for an abandoned play request is
                // dropped. Example: the load is requested with id 3, the user scrolls and
                // pausePlayTask moves it to 4, so onSuccess for 3 does nothing.
                if (playTaskId == curTaskId) {
                    playWindowItem.onPlayerPluginLoaded();
                } else {
                    LogUtils.d(logTag, "onSuccess, playTaskId changed, cancel play task", ", curTaskId=", curTaskId, ", playTaskId=", playTaskId);
                }
            }
        }

        @Override
        public void onCanceled() {
            TimeSharingPlayWindowItem playWindowItem = playWindowRef.get();
            if (playWindowItem == null) {
                LogUtils.d(logTag, "onCanceled, playWindowItem is null");
            } else {
                int curTaskId = playWindowItem.getPlayTaskId();
                if (playTaskId == curTaskId) {
                    playWindowItem.onPlayerPluginLoadCanceled();
                } else {
                    LogUtils.d(logTag, "onCanceled, playTaskId changed, cancel play task", ", curTaskId=", curTaskId, ", playTaskId=", playTaskId);
                }
            }

        }
    }

    private static final class PlayWindowHandler extends Handler {

        private final String logTag;
        /**
         * Weak so delayed messages do not keep the item alive. Messages that arrive after it is
         * collected are ignored.
         */
        private WeakReference<TimeSharingPlayWindowItem> windowRef;

        public PlayWindowHandler(TimeSharingPlayWindowItem item, String logTag) {
            // Bound to the main looper, so every message, and every player and view call it makes,
            // runs on the UI thread whichever thread posted it.
            super(Looper.getMainLooper());
            this.logTag = logTag;
            windowRef = new WeakReference<TimeSharingPlayWindowItem>(item);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(logTag, "on receive message  = ", msg.what);
            if (windowRef.get() == null) {
                LogUtils.e(logTag, "handleMessage: weakReference.get() is null");
                return;
            }
            TimeSharingPlayWindowItem view = windowRef.get();
            switch (msg.what) {
                case MSG_PAUSE:
                    view.pausePlayTask();
                    break;
                case MSG_PREPARE_PLAY:
                    view.startPlay3();
                    break;
                case MSG_ENTER_FULLSCREEN: // play with full screen settings
                    view.replayVideo();
                    if (null != view.timeSharingPlayer) {
                        view.timeSharingPlayer.switchToFullScreen();
                    }
                    break;
                case MSG_STOP:
                    view.stopPlay(msg.arg1 == 1);
                    break;
                case MSG_START_PLAY:
                    view.startPlayAfterLoad();
                    break;
                case MSG_SWITCH_SCREEN_MODE:
                    view.switchWindowMode((ScreenMode) msg.obj);
                    break;
                case MSG_RESTART_WITH_DATA:
                    view.restartPlayWithData((TimeSharingPlayData) msg.obj);
                    break;
                case MSG_INIT_PLAYER:
                    view.initPlayer();
                    break;
                case MSG_AUTO_ENTER_FULLSCREEN:
                    view.autoEnterFullScreen();
                    break;
            }
        }
    }

    @SubscribeOnType(sticky = true, threadMode = com.norlelor.video.lib.framework.core.bus.ThreadMode.POSTING)
    private class HomePressSubscriber implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String tag) {
            LogUtils.d(logTag, "receive IDataBus.HOME_PRESS event");
            // Marks a return to the small window, so the stop sent by releasePlayer removes the
            // video view and the next start is windowed.
            stopToSmallWindow = true;
            releasePlayer();
        }
    }

    @SubscribeOnType(sticky = true, threadMode = com.norlelor.video.lib.framework.core.bus.ThreadMode.POSTING)
    private class ElderEventSubscriber implements IDataBus.DataChangeListener<ElderModeFlag> {
        @Override
        public void onChanged(ElderModeFlag flag) {
            LogUtils.d(logTag, "event:", flag.getFlag());
            // Acts only in windowed mode while not paused. The flag becomes netDisconnected. When
            // true, playback stops as on scroll and auto full screen is cancelled.
            if (ScreenMode.WINDOWED == screenMode && !paused) {
                netDisconnected = flag.getFlag();
                if (netDisconnected) {
                    scheduleStopOnScroll();
                    removeAutoFullScreenMsg();
                } else {
                    int newState = NetWorkManager.getInstance().getNetState();
                    // Playback restarts only when the network reports state 1 or 2, and the 30 s
                    // auto full screen timer starts over.
                    if (newState == 1 || newState == 2) {
                        sendStartMsg2(null);
                        removeAutoFullScreenMsg();
                        scheduleAutoFullScreen();
                    }
                }
            }
        }
    }

    private static final int MSG_PREPARE_PLAY = 100;
    private static final long MSG_PREPARE_PLAY_DELAY = 500;
    private static final int MSG_START_PLAY = 101;
    private static final int MSG_PAUSE = 102;
    private static final int MSG_STOP = 103;
    private static final int MSG_ENTER_FULLSCREEN = 104;
    private static final int MSG_SWITCH_SCREEN_MODE = 105;
    private static final int MSG_RESTART_WITH_DATA = 106;
    private static final int MSG_INIT_PLAYER = 107;
    private static final int MSG_AUTO_ENTER_FULLSCREEN = 200;
    /**
     * 30 * 1000 = 30000 ms. Windowed playback switches to full screen after 30 s with no key-up.
     */
    private static final int MSG_AUTO_ENTER_FULLSCREEN_DELAY = 30 * 1000;
}
