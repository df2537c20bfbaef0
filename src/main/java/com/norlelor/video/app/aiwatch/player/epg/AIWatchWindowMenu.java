package com.norlelor.video.app.aiwatch.player.epg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.aiwatch.player.views.AIGuideShowHelper;
import com.norlelor.video.app.aiwatch.player.views.AIWatchImageUtils;
import com.norlelor.video.app.aiwatch.player.views.AIWatchVideoListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.modulemanager.api.IAIWatchProvider;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;

import java.lang.ref.WeakReference;

public class AIWatchWindowMenu implements VideoPlayerCallback {
    /**
     * The identity hash in the tag tells apart log lines from several menus alive at once.
     */
    private final String logTag = "aiwatch/AIWatchWindowMenu@" + Integer.toHexString(hashCode());
    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so build the
     * menu on the main thread for 101/102 to run there.
     */
    private Handler handler = new MenuHandler(this.logTag, this);

    // Message 101 shows the start-up view unless the player is up or released, 102 hides it.
    private static class MenuHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a dropped menu alive; messages arriving after
         * collection are ignored.
         */
        private WeakReference<AIWatchWindowMenu> menuRef;
        private String logTag;

        private MenuHandler(String logTag, AIWatchWindowMenu menu) {
            this.menuRef = new WeakReference<>(menu);
            this.logTag = logTag;
        }

        @Override
        public void handleMessage(Message msg) {
            AIWatchWindowMenu windowMenu = this.menuRef.get();
            LogUtils.d(this.logTag, "Handler.handleMessage windowMenu:", windowMenu);
            if (windowMenu != null) {
                switch (msg.what) {
                    case 101:
                        if (windowMenu.isPlayerInit || windowMenu.isReleased) {
                            windowMenu.hideStartUpView();
                            return;
                        }
                        windowMenu.showStartUpView();
                        // Drops any further queued 101 so the view is only refreshed once.
                        removeMessages(101);
                        return;
                    case 102:
                        windowMenu.hideStartUpView();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    private WindowMenuListener menuListener;
    private ScreenMode screenMode;

    private IVideo video;
    private ViewGroup containerView;
    private ViewGroup pageContainer;
    private Context context;
    private AIWatchWindowStationPanel tabPanel;
    private AIWatchWindowViewPanel windowPanel;
    private PlayerWindowParams enterParams;
    private Bundle launchBundle;
    private ImageView startUpView;
    private Bitmap currentBitmap;
    private Bitmap defaultBitmap;
    private String videoImageUrl = "";
    private boolean isReleased = false;
    private boolean isPlayerInit = false;
    private final IAIWatchProvider.HomeViewInfo homeViewInfo;

    // 1 once the shadow view was confirmed with OK/ENTER in windowed mode.
    private int keyTriggerState = 0;
    // 1 if the window panel's shadow view had focus when leaving the small screen, 0 for the tab panel.
    private int leaveSmallScreenType = 0;

    /**
     * An AI pick switches to full screen, moves focus to the shadow view and resets
     * keyTriggerState, so the next return to WINDOWED focuses the program list. Other picks are
     * only forwarded to the listener.
     */
    private AIWatchVideoListener videoChangeListener = new AIWatchVideoListener() {
        @Override
        public void onVideoChanged(IAIWatchVideo video, boolean isAI) {
            LogUtils.d(AIWatchWindowMenu.this.logTag, " onVideoChange() video = ", video);
            if (video == null) {
                return;
            }
            if (isAI) {
                if (AIWatchWindowMenu.this.menuListener != null) {
                    AIWatchWindowMenu.this.menuListener.onScreenModeChanged(ScreenMode.FULLSCREEN);
                }
                AIWatchWindowMenu.this.windowPanel.requestShadowFocus();
                AIWatchWindowMenu.this.tabPanel.clearProgramSelection();
                AIWatchWindowMenu.this.keyTriggerState = 0;
                return;
            }
            if (AIWatchWindowMenu.this.menuListener != null) {
                AIWatchWindowMenu.this.menuListener.onVideoUpdated(video);
            }
        }
    };

    public AIWatchWindowMenu(Context context, ViewGroup videoContainer, ViewGroup pageContainer, IAIWatchProvider.HomeViewInfo homeViewInfo, Bundle bundle, WindowMenuListener listener) {
        this.context = context;
        this.containerView = videoContainer;
        this.pageContainer = pageContainer;
        this.homeViewInfo = homeViewInfo;
        this.launchBundle = bundle;
        this.menuListener = listener;
    }

    /**
     * Must run before onBeforeEnter and the other start-up view calls, which use startUpView
     * without a null check. The view starts GONE with an opaque black background.
     */
    public void initStartUpView() {
        LogUtils.i(this.logTag, "initStartUpView()");
        this.startUpView = new ImageView(this.context);
        this.startUpView.setTag("StartUp_View_Tag");
        this.startUpView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.startUpView.setVisibility(View.GONE);
        this.startUpView.setBackgroundColor(Color.BLACK);
    }

    /**
     * Restores focus after returning to the small screen. It picks the panel recorded by
     * setLeaveSmallScreenType and returns false while no panel exists yet.
     */
    public boolean requestLastFocus() {
        LogUtils.d(this.logTag, "TabView onKey() mLeaveSmallScreenType = ", Integer.valueOf(this.leaveSmallScreenType));
        boolean handled = true;
        if (this.leaveSmallScreenType == 1 && this.windowPanel != null) {
            this.windowPanel.requestShadowFocus();
        } else if (this.tabPanel != null) {
            this.tabPanel.requestProgramFocus();
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Clears the page container first so a repeated player creation does not stack a second pair
     * of panels.
     */
    private void initWindowView() {
        LogUtils.i(this.logTag, "initWindowView()");
        if (this.pageContainer != null) {
            this.pageContainer.removeAllViews();
            initWindowPanel();
        }
    }

    /**
     * The tab panel must exist before it is handed to the window panel as playback info provider.
     * screenMode must already hold the value set in onBeforeEnter.
     */
    private void initWindowPanel() {
        LogUtils.i(this.logTag, "initWindowPanel() mFstVideo:", this.video);
        this.windowPanel = new AIWatchWindowViewPanel(this.context, this.pageContainer, this.containerView, this.launchBundle);
        this.windowPanel.changeScreenMode(this.screenMode);
        this.windowPanel.setScreenModeListener(this.menuListener);
        this.windowPanel.setNextFocusUpId(this.homeViewInfo.getHomeTabLayoutId());
        this.windowPanel.setVideo(this.video);

        this.tabPanel = new AIWatchWindowStationPanel(this.context, this.pageContainer, this.launchBundle, this.videoChangeListener);
        this.tabPanel.setNextFocusUpId(this.homeViewInfo.getHomeTabLayoutId());
        this.tabPanel.setVideo(this.video);
        this.windowPanel.setPlaybackInfoProvider(this.tabPanel);
    }

    /**
     * Only records the cover URL here because isSave is false; onBeforeEnter fetches it again by
     * that URL and keeps the result.
     */
    public void loadFirstFrame(IVideo video) {
        LogUtils.i(this.logTag, "loadFstFrmCov() video:", video);
        this.video = video;
        if (video != null && !StringUtils.isEmpty(video.getFstFrmCover())) {
            loadFrameCover(video.getFstFrmCover(), false);
        }
    }

    /**
     * enterParams set here is later read by onScreenModeChanged, so this must come first.
     */
    public void onBeforeEnter(Bundle extraData, PlayerWindowParams params) {
        LogUtils.d(this.logTag, "onBeforeEnterAIWatch params = ", params);
        this.enterParams = params;
        this.screenMode = params.getScreenMode();
        // Any view with this tag, including startUpView from an earlier enter, is removed before
        // addView. Android throws if a child that still has a parent is added.
        View startUp = this.containerView.findViewWithTag("StartUp_View_Tag");
        if (startUp != null) {
            this.containerView.removeView(startUp);
        }
        this.containerView.addView(this.startUpView, this.enterParams.getLayoutParams());
        int stationId = -1;
        // A missing bundle or key yields -1, meaning no station. Any other id drops the stored
        // video and skips the cover fetch.
        String stationIdStr = extraData == null ? null : extraData.getString("station_id", "-1");
        if (!StringUtils.isEmpty(stationIdStr)) {
            stationId = StringUtils.parseInt(stationIdStr);
        }
        LogUtils.i(this.logTag, "onBeforeEnterAIWatch() station_id=", Integer.valueOf(stationId), "; mVideoFirstImageUrl:", this.videoImageUrl);
        if (stationId != -1) {
            this.video = null;
        }
        if (stationId == -1 && !StringUtils.isEmpty(this.videoImageUrl)) {
            AIWatchImageUtils.UrlRequest imageRequest = new AIWatchImageUtils.UrlRequest(this.videoImageUrl);
            AIWatchImageUtils.fetchVideoBitmap(imageRequest, this.context, new AIWatchImageUtils.FetchCallback() {
                @Override
                public void onBitmapLoaded(AIWatchImageUtils.BaseRequest2 request, Bitmap bitmap) {
                    ImageUtils.releaseBitmapReference(bitmap);
                    LogUtils.i(AIWatchWindowMenu.this.logTag, "onBeforeEnterAIWatch loadBitmap onSuccess isInitPlayer:",
                            Boolean.valueOf(AIWatchWindowMenu.this.isPlayerInit), "; mIsRelease:", Boolean.valueOf(AIWatchWindowMenu.this.isReleased));
                    AIWatchWindowMenu.this.currentBitmap = bitmap;
                    // The fetch may finish after the player came up or was released; then the view
                    // is hidden instead. Off the main thread the view is only touched through
                    // handler messages.
                    if (AIWatchWindowMenu.this.isPlayerInit || AIWatchWindowMenu.this.isReleased) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            AIWatchWindowMenu.this.hideStartUpView();
                        } else {
                            AIWatchWindowMenu.this.handler.sendEmptyMessage(102);
                        }
                    } else if (Looper.myLooper() == Looper.getMainLooper()) {
                        AIWatchWindowMenu.this.showStartUpView();
                    } else {
                        AIWatchWindowMenu.this.handler.sendEmptyMessage(101);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    LogUtils.e(AIWatchWindowMenu.this.logTag, "onBeforeEnterAIWatch loadBitmap onFailure:", exception);
                }
            });
        } else {
            this.currentBitmap = null;
        }
        // Shows the view at once with the current bitmap or the default image; a finished fetch
        // replaces it later.
        showStartUpView();
    }

    private void showStartUpView() {
        LogUtils.i(this.logTag, "showStartUpView()");
        this.startUpView.setVisibility(View.VISIBLE);
        showImage(this.startUpView, this.currentBitmap);
    }

    private void hideStartUpView() {
        LogUtils.i(this.logTag, "hideStartUpView()");
        this.startUpView.setVisibility(View.GONE);
        // Also cancels a queued 101 so a late show cannot override this hide.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clearing isReleased and setting isPlayerInit first makes any pending cover fetch hide the
     * view rather than show it.
     */
    public void notifyPlayerCreated() {
        LogUtils.i(this.logTag, "notifyPlayerCreated() mPageContainer:", this.pageContainer);
        this.isReleased = false;
        this.isPlayerInit = true;
        AIGuideShowHelper.setFirstAIWatchVideo(this.context, true);
        hideStartUpView();
        initWindowView();
    }

    /**
     * An empty URL clears both the URL and the bitmap, so onBeforeEnter falls back to the default
     * image. Only when isSave is true does the fetched bitmap become currentBitmap.
     */
    private void loadFrameCover(String bitmapUrl, final boolean isSave) {
        LogUtils.d(this.logTag, "loadFstFrmCov() isSave:", Boolean.valueOf(isSave), "; imageUrl:", bitmapUrl);
        this.videoImageUrl = bitmapUrl;
        if (StringUtils.isEmpty(bitmapUrl)) {
            this.currentBitmap = null;
            return;
        }
        AIWatchImageUtils.UrlRequest imageRequest = new AIWatchImageUtils.UrlRequest(bitmapUrl);
        AIWatchImageUtils.fetchVideoBitmap(imageRequest, this.context, new AIWatchImageUtils.FetchCallback() {
            @Override
            public void onBitmapLoaded(AIWatchImageUtils.BaseRequest2 request, Bitmap bitmap) {
                ImageUtils.releaseBitmapReference(bitmap);
                LogUtils.d(AIWatchWindowMenu.this.logTag, "loadFstFrmCov onSuccess; bitmap=", bitmap);
                if (isSave) {
                    AIWatchWindowMenu.this.currentBitmap = bitmap;
                }
            }

            @Override
            public void onError(Exception exception) {
                LogUtils.e(AIWatchWindowMenu.this.logTag, "loadFstFrmCov onFailure", exception);
            }
        });
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(this.logTag, ">> dispatchKeyEvent:", event);
        boolean handled = false;
        // Keys are only looked at outside full screen, and only the first ACTION_DOWN counts
        // (repeatCount 0).
        if (this.screenMode != ScreenMode.FULLSCREEN) {
            boolean isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                // BACK and DPAD_UP remember which panel had focus before leaving the small screen.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (isKeyDown) {
                        setLeaveSmallScreenType();
                        break;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                // DPAD_CENTER/ENTER on the shadow view makes the next return to WINDOWED keep
                // focus on the shadow view.
                case KeyEvent.KEYCODE_ENTER:
                    if (isKeyDown && this.windowPanel != null && this.windowPanel.isShadowFocused()) {
                        this.keyTriggerState = 1;
                        break;
                    }
            }
            // With the shadow view focused, false is returned so the key goes on to the caller.
            if (this.windowPanel != null && !this.windowPanel.isShadowFocused()) {
                handled = this.tabPanel.handleKeyEvent(event);
            }
        }
        return handled;
    }

    private void showImage(ImageView view, Bitmap bitmap) {
        if (view != null) {
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                loadDefaultImage(view);
            }
        }
    }

    /**
     * The default drawable is decoded once at 1280x720 in RGB_565 and cached in defaultBitmap;
     * later calls reuse it without loading.
     */
    private void loadDefaultImage(final ImageView view) {
        LogUtils.d(this.logTag, "loadDefaultImage() mDefaultBitmap=", this.defaultBitmap);
        if (this.defaultBitmap == null || view == null) {
            ImageRequest imageRequest = new ImageRequest("drawable://player_aiwatch_default");
            imageRequest.setTargetWidth(1280);
            imageRequest.setTargetHeight(720);
            imageRequest.setScaleType(ImageRequest.ScaleType.CENTER_INSIDE);
            imageRequest.setDecodeConfig(Bitmap.Config.RGB_565);
            Activity activity = GalaContextCompatHelper.toActivity(this.context);
            ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {
                @Override
                public void onSuccess(ImageRequest request, Bitmap bitmap) {
                    LogUtils.d(AIWatchWindowMenu.this.logTag, "loadDefaultImage onSuccess : ", bitmap);
                    ImageUtils.releaseBitmapReference(bitmap);
                    if (bitmap != null) {
                        AIWatchWindowMenu.this.defaultBitmap = bitmap;
                        if (view != null) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onFailure(ImageRequest request, Exception e) {
                    LogUtils.e(AIWatchWindowMenu.this.logTag, "loadDefaultImage onFailure e: ", e);
                }
            });
        } else {
            view.setImageBitmap(this.defaultBitmap);
        }
    }

    /**
     * The flags are set before anything else so in-flight cover fetches and messages 101 hide
     * rather than show the view.
     */
    public void release() {
        LogUtils.i(this.logTag, "release() mScreenMode:", this.screenMode, "; mCurrentBitmap:", this.currentBitmap);
        this.isPlayerInit = false;
        this.isReleased = true;
        this.handler.removeCallbacksAndMessages(null);
        // In full screen the start-up view stays over the stopped video; in windowed mode it is
        // removed from sight.
        if (this.screenMode == ScreenMode.FULLSCREEN) {
            showStartUpView();
        } else {
            hideStartUpView();
        }
        if (this.windowPanel != null) {
            this.windowPanel.onPlayStopped();
        }
        if (this.tabPanel != null) {
            this.tabPanel.release();
        }
        if (this.pageContainer != null) {
            this.pageContainer.removeAllViews();
        }
        // Resets focus memory so the next session starts on the program list.
        this.keyTriggerState = 0;
        this.leaveSmallScreenType = 0;
    }

    @Override
    public void onVideoStarted(IVideo videoInfo) {
    }

    @Override
    public void onVideoChanged(IVideo videoInfo) {
        LogUtils.d(this.logTag, "onVideoStarted video: ", videoInfo);
        updateCurrentVideo(videoInfo);
        if (videoInfo != null) {
            // isSave true keeps this cover for the start-up view on the next enter or release.
            loadFrameCover(videoInfo.getFstFrmCover(), true);
        }
    }

    @Override
    public void onVideoLoaded(IVideo videoInfo, boolean fromStart) {
    }

    @Override
    public boolean onErrorOccurred(IVideo videoInfo, ISdkError error) {
        return false;
    }

    @Override
    public void onNetworkChanged(boolean userStop, int position) {
    }

    @Override
    public void onScreenModeChanged(ScreenMode screenMode) {
        LogUtils.i(this.logTag, "onScreenModeSwitched() mode = ", screenMode);
        this.screenMode = screenMode;
        // Needs enterParams, so onBeforeEnter must have run before any mode change.
        this.startUpView.setLayoutParams(this.enterParams.getLayout(screenMode));
        if (this.tabPanel != null && this.windowPanel != null) {
            this.windowPanel.changeScreenMode(screenMode);
            if (this.screenMode == ScreenMode.WINDOWED) {
                // 0 returns focus to the program list; 1 (shadow view confirmed with OK/ENTER)
                // keeps it on the shadow view with the playing icon pop shown.
                if (this.keyTriggerState == 0) {
                    this.tabPanel.requestProgramFocus();
                    this.windowPanel.hidePlayingIconPop();
                } else {
                    this.windowPanel.requestShadowFocus();
                    this.windowPanel.showPlayingIconPop();
                }
            } else {
                this.windowPanel.hidePlayingIconPop();
            }
        }
    }

    @Override
    public void onVideoSourceChanged(IVideo videoInfo, boolean isPlaylistChanged, VideoSource oldSource, VideoSource newSource) {
        updateCurrentVideo(videoInfo);
    }

    @Override
    public void onVideoCompleted(IVideo videoInfo) {
    }

    @Override
    public void onPlaybackFinished() {
    }

    /**
     * When neither panel is focused the earlier value stays.
     */
    private void setLeaveSmallScreenType() {
        if (this.windowPanel != null && this.windowPanel.isShadowFocused()) {
            this.leaveSmallScreenType = 1;
        } else if (this.tabPanel != null && this.tabPanel.isFocused()) {
            this.leaveSmallScreenType = 0;
        }
        LogUtils.d(this.logTag, "setLeaveSmallScreenType() mLeaveSmallScreenType = ", Integer.valueOf(this.leaveSmallScreenType));
    }

    /**
     * A null video clears the field only; the URL and the panels' videos are left as they were.
     */
    private void updateCurrentVideo(IVideo video) {
        LogUtils.i(this.logTag, "updateCurrentVideo() video: ", video);
        this.video = video;
        if (video != null) {
            this.videoImageUrl = video.getFstFrmCover();
            if (this.windowPanel != null) {
                this.windowPanel.setVideo(video);
            }
            if (this.tabPanel != null) {
                this.tabPanel.setVideo(video);
            }
        }
    }
}
