package com.norlelor.video.app.aiwatch.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.aiwatch.player.views.AIWatchImageUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IStationRefreshData;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchDataSource;
import com.norlelor.video.lib.share.sdk.player.listener.Callback2;
import com.norlelor.video.lib.share.sdk.player.listener.Predicate;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerLoadingEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;
import com.norlelor.video.share.player.module.aiwatch.AIWatchProgramManager;
import com.norlelor.video.share.player.module.aiwatch.AIWatchUtils;
import com.norlelor.video.share.player.module.aiwatch.AIWatchVideoProvider;
import com.norlelor.video.share.player.module.aiwatch.IAIWatchPlaylistDataModel;
import com.norlelor.video.share.player.module.aiwatch.OnAIProgramChangeListener;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Overlay for the AI-watch player that shows the loading view and the slide animation between
 * programs, and keeps the current, next and previous videos with their cover bitmaps so a switch
 * can show a picture at once.
 */
public class AIWatchOverlay implements KeyEventInterceptor, AIWatchProgramManager {
    /**
     * The hash suffix keeps log lines from different overlay instances apart.
     */
    private final String tag = "AIWatchLoadingOverlay@" + Integer.toHexString(hashCode());
    private Bitmap currentBitmap;
    private final Context context;
    private String enterImageUrl;
    private Bitmap nextBitmap;
    private Bitmap preBitmap;

    private boolean isAnimating = false;
    private boolean isFullScreen;

    private float zoomRatio;
    private ScreenMode screenMode;

    private final OverlayContext overlayContext;
    private final AIWatchDataSource dataModel;
    private AIWatchAnimationView animationView;
    private AIWatchLoadingView loadingView;
    private OnAIProgramChangeListener programChangeListener;
    private AIWatchVideoProvider videoProvider;

    /**
     * Every delayed task goes through this handler, so hideOverlay's
     * removeCallbacksAndMessages(null) cancels the pending loading spinner and the pending next
     * and previous cover fetches together.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private IVideo currentVideo;
    private IVideo nextVideo;
    private IVideo preVideo;

    // 接收事件
    private EventReceiver<OnPlayerLoadingEvent> loadingReceiver = new EventReceiver<OnPlayerLoadingEvent>() {
        @Override
        public void onReceive(OnPlayerLoadingEvent event) {
            handleLoadingEvent(event);
        }

        public void handleLoadingEvent(OnPlayerLoadingEvent event) {

            switch (event.getState()) {
                case BEGIN:
                    showLoading();
                    break;
                default:
                    break;
            }
        }
    };

    private EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            handleStateEvent(event);
        }

        public void handleStateEvent(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_STARTED:
                    // During a switch animation the overlay stays up and the three videos are not
                    // refreshed; the animation end listener clears isAnimating.
                    if (isAnimating) {
                        LogUtils.w(tag, "onReceive onStarted() switch animation is running");
                    } else {
                        hideOverlay();// 隐藏ai推荐切换界面
                        refreshOverlayVideos();// 刷新三个视频
                    }
                    break;
                case ON_COMPLETED:
                    // 当前视频播放完成后自动切换到下一个
                    if (AIWatchUtils.isAlbumAutoPlay2((IAIWatchVideo) currentVideo)) {
                        LogUtils.i(tag, "onReceive onCompleted() is album auto play");
                        onProgramChanged(OnAIProgramChangeListener.Type.ALBUM_AUTO_PLAY_NEXT, null);
                    } else {
                        LogUtils.i(tag, "onReceive onCompleted() is video auto play");
                        onProgramChanged(OnAIProgramChangeListener.Type.AUTO_PLAY_NEXT, null);
                    }
                    break;
                case ON_ERROR:
                    hideOverlay();// 隐藏ai推荐界面
                    break;
                default:
                    break;
            }
        }
    };

    private EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            handleScreenModeEvent(event);
        }

        public void handleScreenModeEvent(OnScreenModeChangeEvent event) {
            // Kept in fields because the loading view may be created after this event and is given
            // these values in initLoadingView.
            isFullScreen = event.getMode() == ScreenMode.FULLSCREEN;
            screenMode = event.getMode();
            zoomRatio = event.getZoomRatio();
            if (null != loadingView) {
                loadingView.switchScreenMode(event.getMode(), isFullScreen, event.getZoomRatio());
            }
            if (null != animationView) {
                animationView.switchScreenMode(isFullScreen, event.getZoomRatio());
            }
        }
    };

    private EventReceiver<OnVideoChangedEvent> videoChangedReceiver = new EventReceiver<OnVideoChangedEvent>() {
        @Override
        public void onReceive(OnVideoChangedEvent event) {
            handleVideoChangedEvent(event);
        }

        public void handleVideoChangedEvent(OnVideoChangedEvent event) {
            refreshOverlayVideos();
        }
    };

    private Callback2<IStationRefreshData> stationRefreshListener = new Callback2<IStationRefreshData>() {
        @Override
        public void notifyItem(IStationRefreshData data) {
            LogUtils.i(tag, "mStationRefreshListener onDataUpdate:data=", data);
            refreshOverlayVideos();
        }
    };

    private Callback2<List<IAIWatchVideo>> similarVideoListener = new Callback2<List<IAIWatchVideo>>() {
        @Override
        public void notifyItem(List<IAIWatchVideo> data) {
            LogUtils.i(tag, "mSimilarVideoUpdateListener onDataUpdate:data=", data);
            IAIWatchVideo current = (IAIWatchVideo) videoProvider.getCurrent();
            if (current != null) {
                setNextVideo(getNextVideo(current));
            }
        }
    };

    private Predicate<IAIWatchVideo> albumFilter = new Predicate<IAIWatchVideo>() {
        @Override
        public boolean test(IAIWatchVideo video) {
            // Accepts only videos with no parent video, so when the current entry has sub-videos,
            // the next pick is not one of its own episodes.
            return video.getParentVideo() == null;
        }
    };

    public AIWatchOverlay(OverlayContext overlayContext) {
        this.context = overlayContext.getActivityContext();
        this.overlayContext = overlayContext;
        this.videoProvider = (AIWatchVideoProvider) overlayContext.getVideoProvider();
        dataModel = overlayContext.getDataModel(IAIWatchPlaylistDataModel.class);

        // 注册事件
        OverlayKeyManager.getInstance().registerKeyController("KEY_AIWATCH_LOADING", this);
        overlayContext.registerReceiver(OnPlayerLoadingEvent.class, loadingReceiver);
        overlayContext.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        // Unlike the other receivers this one is sticky, which keeps the screen-mode fields filled
        // before any view is built.
        overlayContext.registerStickyReceiver(OnScreenModeChangeEvent.class, screenModeReceiver);
        overlayContext.registerReceiver(OnVideoChangedEvent.class, videoChangedReceiver);

        // 加载并显示进入时的图片
        enterImageUrl = overlayContext.getActivityBundle().getString("ai_watch_enter_image_url");
        loadFirstImage(enterImageUrl);
        showFirstImage();

        // 注册数据刷新和相似视频更新的监听
        dataModel.registerRefreshListener(stationRefreshListener);
        // clearListeners passes this same listener to loadFeatureVideos.
        dataModel.loadVideos(similarVideoListener);
    }

    private void initLoadingView() {
        loadingView = new AIWatchLoadingView(context);
        FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Created hidden, and given the stored screen mode because it missed earlier screen-mode
        // events.
        loadingView.setVisibility(View.GONE);
        loadingView.switchScreenMode(screenMode, isFullScreen, zoomRatio);
        overlayContext.getRootView().addView(loadingView, layParam);
    }

    private void initAnimationView() {
        animationView = new AIWatchAnimationView(context);
        FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        overlayContext.getRootView().addView(animationView, layParam);
    }

    @Override
    public void addListener(OnAIProgramChangeListener listener) {
        this.programChangeListener = listener;
    }

    private void setCurrentVideo(final IVideo video) {
        LogUtils.i(tag, "setCurrentVideo video =", video);
        // Compared by reference: the same object keeps its bitmap and is not fetched again.
        if (this.currentVideo == video) {
            LogUtils.w(tag, "setCurrentVideo mCurrentVideo == video");
            return;
        }
        this.currentVideo = video;
        // Cleared first so the old video's cover is never shown for the new one while the fetch
        // runs.
        currentBitmap = null;
        if (video != null && !StringUtils.isEmpty(video.getFstFrmCover())) {
            AIWatchImageUtils.fetchVideoBitmap(new AIWatchImageUtils.VideoRequest(video), context, new AIWatchImageUtils.FetchCallback() {
                @Override
                public void onBitmapLoaded(AIWatchImageUtils.BaseRequest2 request, Bitmap bitmap) {
                    ImageUtils.releaseBitmapReference(bitmap);
                    LogUtils.d(tag, "getCurrentVideoBitmap onSuccess; request=", request);
                    // The callback can arrive after the current video changed; results for any
                    // other video are dropped.
                    if (request.matches(currentVideo)) {
                        currentBitmap = bitmap;
                    } else {
                        LogUtils.e(tag, "getCurrentVideoBitmap TvId不一致");
                    }
                    LogUtils.d(tag, "getCurrentVideoBitmap mCurrentBitmap=", currentBitmap);
                }

                @Override
                public void onError(Exception e) {
                    LogUtils.e(tag, "getCurrentVideoBitmap onFailure", e);
                    currentBitmap = null;
                }
            });
        }
    }

    private void setNextVideo(final IVideo video) {
        LogUtils.i(tag, "setNextVideo video = ", video);
        if (nextVideo == video) {
            LogUtils.w(tag, "setNextVideo mNextVideo == video");
            return;
        }
        this.nextVideo = video;
        nextBitmap = null;
        if (video != null && !StringUtils.isEmpty(video.getFstFrmCover())) {
            // Fetched after 100 ms, and the previous cover after 200 ms, so the fetches are
            // staggered. The runnable reads nextVideo when it runs, so it fetches the latest
            // value, and it does nothing if the field was cleared.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (nextVideo != null) {
                        AIWatchImageUtils.fetchVideoBitmap(new AIWatchImageUtils.VideoRequest(nextVideo), context, new AIWatchImageUtils.FetchCallback() {
                            @Override
                            public void onBitmapLoaded(AIWatchImageUtils.BaseRequest2 request, Bitmap bitmap) {
                                ImageUtils.releaseBitmapReference(bitmap);
                                LogUtils.d(tag, "getNextVideoBitmap onSuccess; request=", request);
                                if (request.matches(nextVideo)) {
                                    nextBitmap = bitmap;
                                } else {
                                    LogUtils.e(tag, "getNextVideoBitmap TvId不一致");
                                }
                                LogUtils.d(tag, "getNextVideoBitmap mNextBitmap=", nextBitmap);
                            }

                            @Override
                            public void onError(Exception e) {
                                LogUtils.e(tag, "getNextVideoBitmap onFailure", e);
                                nextBitmap = null;
                            }
                        });
                    }
                }
            }, 100);
        }
    }

    private void setPreVideo(final IVideo video) {
        LogUtils.i(tag, "setPreVideo video = ", video);
        if (this.preVideo == video) {
            LogUtils.w(tag, "setPreVideo mPreVideo == video");
            return;
        }
        this.preVideo = video;
        preBitmap = null;
        if (video != null && !StringUtils.isEmpty(video.getFstFrmCover())) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (preVideo != null) {
                        AIWatchImageUtils.fetchVideoBitmap(new AIWatchImageUtils.VideoRequest(preVideo), context, new AIWatchImageUtils.FetchCallback() {
                            @Override
                            public void onBitmapLoaded(AIWatchImageUtils.BaseRequest2 request, Bitmap bitmap) {
                                ImageUtils.releaseBitmapReference(bitmap);
                                LogUtils.d(tag, "getPreviousVideoBitmap onSuccess; request=", request);
                                if (request.matches(preVideo)) {
                                    preBitmap = bitmap;
                                } else {
                                    LogUtils.e(tag, "getPreviousVideoBitmap TvId不一致");
                                }
                                LogUtils.d(tag, "getPreviousVideoBitmap mPreBitmap=", preBitmap);
                            }

                            @Override
                            public void onError(Exception e) {
                                LogUtils.e(tag, "getPreviousVideoBitmap onFailure:", e);
                                preBitmap = null;
                            }
                        });
                    }
                }
            }, 200);
        }
    }

    /**
     * Besides hiding both views, this drops every task still queued on the handler.
     */
    private void hideOverlay() {
        LogUtils.d(tag, "hide()");
        if (null != loadingView) {
            loadingView.hideLoading();
        }
        handler.removeCallbacksAndMessages(null);
        if (animationView != null) {
            animationView.hide();
        }
    }

    /**
     * Counts as shown while either the loading view or the animation view is visible.
     */
    public IShowController.ViewStatus getViewStatus() {
        // 界面的状态由这两个view共同决定
        if (null != loadingView && loadingView.isShown()) {
            return IShowController.ViewStatus.STATUS_SHOW;
        }
        if (null != animationView && animationView.isShown()) {
            return IShowController.ViewStatus.STATUS_SHOW;
        }
        return IShowController.ViewStatus.STATUS_HIDE;
    }

    /**
     * The animation's starting picture is the currentBitmap argument. The target picture comes
     * from the fields.
     */
    private void playSwitchAnimation(final OnAIProgramChangeListener.Type changeType, Bitmap currentBitmap, Bitmap nextBitmap, final IAIWatchVideo video) {
        LogUtils.i(tag, "showSwitch() changeType=", changeType);
        // Only one switch runs at a time; a request made during an animation is ignored and the
        // listener is not told.
        if (isAnimating) {
            LogUtils.e(tag, "showSwitch() current animation is running");
            return;
        }
        // No previous video: no animation and no listener call, and a tip only in full screen.
        if (changeType == OnAIProgramChangeListener.Type.USER_PLAY_PREV && preVideo == null) {
            LogUtils.w(tag, "showSwitch() mPreVideo==null");
            if (isFullScreen) {
                QToast.get(context).showUnqueuedToast(context, context.getResources().getText(R.string.a_aiwatch_firstvideo_tips), 0);
            }
            return;
        }

        // Same rule for moving forward when no next video is known.
        if ((changeType == OnAIProgramChangeListener.Type.USER_PLAY_NEXT || changeType == OnAIProgramChangeListener.Type.AUTO_PLAY_NEXT) && nextVideo == null) {
            LogUtils.w(tag, "showSwitch() mNextVideo==null");
            if (isFullScreen) {
                QToast.get(context).showUnqueuedToast(context, context.getResources().getText(R.string.a_aiwatch_no_nextvideo_tips), 3000);
            }
            return;
        }

        hideOverlay();
        LogUtils.i(tag, "showSwitch() OnAIProgramChangeStart()");
        // addListener must have been called before any switch that gets this far, as the listener
        // is used without a null check.
        programChangeListener.onProgramChanged(changeType);

        isAnimating = true;
        // 设置动画中的图片,待切换到的tv的图片
        Bitmap showCurrentBitmap = this.nextBitmap;
        AIWatchAnimationDirection direction = AIWatchAnimationDirection.DOWN;
        switch (changeType) {
            case AUTO_PLAY_NEXT:
                if (isFullScreen) {
                    direction = AIWatchAnimationDirection.DOWN;
                } else {
                    direction = AIWatchAnimationDirection.SHOW;
                }
                break;
            case ALBUM_AUTO_PLAY_NEXT:
                direction = AIWatchAnimationDirection.SHOW;
                showCurrentBitmap = null;
                break;
            case USER_PLAY_PREV:
                direction = AIWatchAnimationDirection.UP;
                showCurrentBitmap = preBitmap;
                break;
            case USER_PLAY_NEXT:
                direction = AIWatchAnimationDirection.DOWN;
                break;
            case DIS_LIKE:
                // 不喜欢时切换后的图片为null，直接进入DOWN动画
                direction = AIWatchAnimationDirection.DOWN;
                this.nextBitmap = null;
                // Clearing nextVideo makes the next refresh pass setNextVideo's same-object check
                // and fetch a new cover even if the provider returns the same object.
                nextVideo = null; //不喜欢，要重新获取推荐界面对应的预览图
                showCurrentBitmap = null;
                break;
            case USER_SWITCH_CHANNEL:
                if (isFullScreen) {
                    direction = AIWatchAnimationDirection.DOWN;
                } else {
                    direction = AIWatchAnimationDirection.SHOW;
                }
                // The cover is used only if the target's tvId matches the cached next or previous
                // video; otherwise the animation has no target picture.
                showCurrentBitmap = getBitmapForVideo(video);
                break;
            case NO_ACTION:
                showCurrentBitmap = null;
                break;
            default:
                showCurrentBitmap = null;
                break;
        }

        animationView.showSwitchAnimation(
                direction,
                currentBitmap,
                showCurrentBitmap,
                new AIWatchAnimationView.OnAnimationEndListener() {
                    @Override
                    public void onSwitchEnd() {
                        LogUtils.i(tag, "showSwitch() OnAIProgramChangeEnd()");
                        isAnimating = false;
                        if (null != programChangeListener) {
                            programChangeListener.onProgramChanged(changeType, video);
                        }
                        if (isFullScreen && animationView.getCurrentVideoBitmap() != null) {
                            overlayContext.showOverlay(10, 1004, null);
                        }
                    }
                });

        // Rotates the cached covers to match the move. Going up from (pre P, cur C, next N): next
        // becomes C, current becomes P, and pre is empty. Going down: pre becomes C, current
        // becomes the shown target, and next is empty until a refresh fetches it.
        if (direction == AIWatchAnimationDirection.UP) {
            // 向上滑动，本次动画中currentbitmap为切换后的nextbitmap，以便下次向下切换时显示
            this.nextBitmap = this.currentBitmap;
            this.currentBitmap = showCurrentBitmap;
            preBitmap = null;
        } else {
            // 除此之外，向下滑动，本次动画中currentbitmap为切换后的prebitmap，以便下次向上切换时显示
            if (changeType != OnAIProgramChangeListener.Type.DIS_LIKE && changeType != OnAIProgramChangeListener.Type.USER_SWITCH_CHANNEL) {
                // 不喜欢和切换频道时不设置前一个视频的预览图
                preBitmap = this.currentBitmap;
            }
            this.currentBitmap = showCurrentBitmap;
            this.nextBitmap = null;
        }
    }

    /**
     * Returns null when the video is null or its tvId matches neither the cached next nor the
     * cached previous video.
     */
    private Bitmap getBitmapForVideo(IAIWatchVideo video) {
        Bitmap bitmap = null;
        if (video != null) {
            if (nextVideo != null && StringUtils.equals(video.getTvId(), nextVideo.getTvId())) {
                bitmap = nextBitmap;
            } else if (preVideo != null && StringUtils.equals(video.getTvId(), preVideo.getTvId())) {
                bitmap = preBitmap;
            }
        }
        return bitmap;
    }

    private void loadFirstImage(String fstImageUrl) {
        LogUtils.d(tag, "loadFstImage() fstImageUrl: ", fstImageUrl);
        if (!StringUtils.isEmpty(fstImageUrl)) {
            AIWatchImageUtils.fetchVideoBitmap(new AIWatchImageUtils.UrlRequest(fstImageUrl), context, new AIWatchImageUtils.FetchCallback() {
                @Override
                public void onBitmapLoaded(AIWatchImageUtils.BaseRequest2 request, Bitmap bitmap) {
                    ImageUtils.releaseBitmapReference(bitmap);
                    LogUtils.d(tag, "loadFstImage() loadBitmap onSuccess");
                    currentBitmap = bitmap;
                }

                @Override
                public void onError(Exception e) {
                    LogUtils.e(tag, "loadFstImage() loadBitmap onFailure:", e);
                }
            });
        }
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        // 遮罩层可见，而且keycode不为返回/ESC时，不传递到下层
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (getViewStatus() == IShowController.ViewStatus.STATUS_SHOW
                    && keyCode != KeyEvent.KEYCODE_BACK
                    && keyCode != KeyEvent.KEYCODE_ESCAPE) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(tag, "dispatchKeyEvent() event:", event);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                onProgramChanged(OnAIProgramChangeListener.Type.USER_PLAY_PREV, null);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                onProgramChanged(OnAIProgramChangeListener.Type.USER_PLAY_NEXT, null);
                break;
        }
        return true; // 是否拦截事件
    }

    private void showLoading() {
        // animationView is never null here, because the constructor creates it through
        // showFirstImage.
        LogUtils.i(tag, "showLoading() mAnimationView.getCurrentVideoBitmap():", animationView.getCurrentVideoBitmap());
        if (loadingView == null) {
            initLoadingView();
        }
        if (animationView.getCurrentVideoBitmap() == null) {
            // 没有当前视频图片时直接显示无背景的loading
            loadingView.showLoading(AIWatchLoadingView.LoadingType.ANIMATION_ALPHA_NOBG);
        } else {
            // With a cover on screen the spinner waits 1500 ms, so it never appears if ON_STARTED
            // hides the overlay first and cancels this task.
            int mLoadingDelay = 1500;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.showLoading(AIWatchLoadingView.LoadingType.ANIMATION_CIRCLE);
                }
            }, mLoadingDelay);
        }
    }

    /**
     * 切换节目并播放切换动画
     *
     * @param changeType
     */
    @Override
    public void onProgramChanged(final OnAIProgramChangeListener.Type changeType, final IAIWatchVideo video) {
        LogUtils.d(tag, "showSwitch() switchType: ", changeType, "; switchVideo:", video);
        if (animationView == null) {
            initAnimationView();
        }
        // Passes the cached covers as they are at this moment; playSwitchAnimation then rotates
        // them.
        playSwitchAnimation(changeType, currentBitmap, nextBitmap, video);
    }

    private void showFirstImage() {
        LogUtils.d(tag, "showFstImage() mFstImageUrl: ", enterImageUrl, "; mCurrentBitmap:", currentBitmap);
        if (animationView == null) {
            initAnimationView();
        }
        animationView.showFstImage(currentBitmap, enterImageUrl);
    }

    private void refreshOverlayVideos() {
        IVideo current = videoProvider.getCurrent();
        LogUtils.d(tag, "setOverlayVideo() current:", current);
        // Order matters for the cache: the current video is set first, then the next video derived
        // from it, then the previous one.
        setCurrentVideo(current);

        IVideo next = getNextVideo(current);
        LogUtils.d(tag, "setOverlayVideo() next:", next);
        setNextVideo(next);

        IVideo previous = videoProvider.getPrevious();
        LogUtils.d(tag, "setOverlayVideo() previous:", previous);
        setPreVideo(previous);
    }

    private IVideo getNextVideo(IVideo current) {
        IVideo next = null;
        // A null current video gives no next video, which clears the cached next cover.
        if (current == null) {
            next = null;
        } else if (((IAIWatchVideo) current).hasSubVideos()) {
            next = videoProvider.getAIWatchVideoAsync(albumFilter);
            LogUtils.d(tag, "setOverlayVideo, current is album, the next video:", next);
        } else {
            next = videoProvider.getAIWatchVideo();
            LogUtils.d(tag, "setOverlayVideo, current is video, the next video:", next);
        }
        return next;
    }

    @Override
    public void clearListeners() {
        LogUtils.i(tag, "release()");
        hideOverlay();
        // Relies on animationView having been created in the constructor.
        animationView.release();
        dataModel.unregisterRefreshListener(stationRefreshListener);
        dataModel.loadFeatureVideos(similarVideoListener);
    }
}
