package com.norlelor.video.app.player.common;

import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.PlayerListenerManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnInteractMediaPlayEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;

/**
 * Tracks purchase-flow state for interact and insert videos: failure attempts (processedCount),
 * whether playback started (alreadyStarted) and whether the user skipped (jumpToNormal).
 */
public class InteractPurchaseHelper {
    private final String logTag = "InteractPurchaseHelper@" + Integer.toHexString(hashCode());
    private IPlayerManager playerManager;
    /**
     * Holds a getInteractKind code (-1, 1, 2 or 3) captured at BEGIN of interact media play. -1
     * means none captured.
     */
    private int startedInteractType = -1;
    /**
     * 是否主动跳过
     */
    private boolean jumpToNormal;

    private int processedCount;
    /**
     * Indicate Interact Feature already started or not.
     */
    private boolean alreadyStarted;

    private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        public void onReceive(OnScreenModeChangeEvent event) {
            // Counters are reset only when a type-1 interact video goes windowed.
            if(event.getMode() == ScreenMode.WINDOWED && playerManager.getVideo() != null && playerManager.getVideo().getInteractType() == 1) { // only interact video entering windowed mode
                processedCount = 0;
                jumpToNormal = false;
            }
        }
    };

    private FinishListener userRightListener = new FinishListener(){
        @Override
        public void onFinish(){
            LogUtils.i(logTag, "onUserRightChanged");
            processSuccess();
        }
    };

    private final EventReceiver<OnInteractMediaPlayEvent> interactMediaReceiver = new EventReceiver<OnInteractMediaPlayEvent>() {
        public void onReceive(OnInteractMediaPlayEvent event) {
            LogUtils.d(logTag, "onReceive OnInteractMediaPlayEvent event:", event.getState());
            switch (event.getState()) {
                case BEGIN:
                    IVideo currentVideo = playerManager.getVideo();
                    if (currentVideo != null) {
                        startedInteractType = getInteractKind(currentVideo);
                        LogUtils.i(logTag, "mStartedInteractType:", startedInteractType);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * alreadyStarted survives a video change only between related kinds: started 2 to changed 2 or
     * 3, or started 3 to changed 2. Started 1, -1 or a null video always clears it.
     */
    private final EventReceiver<OnVideoChangedEvent> videoChangedReceiver = new EventReceiver<OnVideoChangedEvent>() {

        public void onReceive(OnVideoChangedEvent event) {
            IVideo changeVideo = event.getVideo();
            if (changeVideo != null) {
                int changedInteractType = getInteractKind(changeVideo);
                LogUtils.i(logTag, "changedInteractType:", changedInteractType);
                if ((startedInteractType != 1) && (startedInteractType != -1)) {
                    if (startedInteractType == 2) {
                        if ((changedInteractType != 2) && (changedInteractType != 3)) {
                            alreadyStarted = false;
                        }
                    } else if (startedInteractType == 3) {
                        if (changedInteractType != 2) {
                            alreadyStarted = false;
                        }
                    }
                } else {
                    alreadyStarted = false;
                }
            } else {
                alreadyStarted = false;
            }
        }
    };



    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {

        public void onReceive(OnPlayerStateEvent event) {

            switch (event.getState()) {
                // Any real or ad start, or ad resume, begins a fresh attempt cycle and marks
                // playback as started.
                case ON_AD_STARTED:
                case ON_STARTED:
                case ON_AD_RESUME:
                    jumpToNormal = false;
                    processedCount = 0;
                    alreadyStarted = true;
                    break;
                default:
                    break;
            }
        }
    };

    private OverlayContext overlayContext;

    public InteractPurchaseHelper(OverlayContext context) {
        this.playerManager = context.getPlayerManager();
        this.overlayContext = context;
        // Added to a singleton, so release must remove it or the singleton keeps referencing this
        // helper.
        PlayerListenerManager.getInstance().addListener(userRightListener);
        context.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        context.registerReceiver(OnVideoChangedEvent.class, videoChangedReceiver);
        context.registerReceiver(OnInteractMediaPlayEvent.class, interactMediaReceiver);
        context.registerStickyReceiver(OnScreenModeChangeEvent.class, screenModeReceiver);
    }

    public void release() {
        PlayerListenerManager.getInstance().removeListener2(userRightListener);
    }

    /**
     * Interact means interact type 1 or an INSERT video source.
     */
    public boolean isInteractVideo() {
        IVideo videoInfo = playerManager.getVideo();
        if (videoInfo != null) {
            return videoInfo.getInteractType() == 1 || videoInfo.getVideoSource() == VideoSource.INSERT;
        }
        return false;
    }

    /**
     * 获取互动片的类型 -1: fail, other true kind
     */
    private int getInteractKind(IVideo currentVideo) {
        int result = -1;
        if (currentVideo.getInteractType() == 0) {
            result = 3;
        } else if (currentVideo.getInteractType() == 1) {
            result = 1;
        } else if (currentVideo.getVideoSource() == VideoSource.INSERT) {
            result = 2;
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    private boolean processFail(boolean isTiny, int maxTimes) {
        LogUtils.i(logTag, "in processFail");
        boolean result = false;
        IVideo currentVideo = playerManager.getVideo();
        if (currentVideo != null) {
            processedCount++;
            int currentInteractType = currentVideo.getInteractType();
            LogUtils.i(logTag, "processFail current interactType:", currentInteractType, "，video source:",
                    currentVideo.getVideoSource(), ",mJumpToNormal:", jumpToNormal, ",mAlreadyStarted:",
                    alreadyStarted, ",limit:", maxTimes, ",processedCount:", processedCount, ",isTiny:", isTiny);
            if (currentInteractType == 1) {
                // limit reached: show overlay 24
                if (processedCount >= maxTimes) {
                    PlayerViewController.getInstance().show(24, 1);
                    result = true;
                }else{
                    if (isTiny) {
                        playerManager.replay();
                        result = true;
                    }
                }
            } else if (currentVideo.getVideoSource() == VideoSource.INSERT) {
                // Insert media is skipped only after a purchase failure (isTiny) and once playback
                // has started.
                if (isTiny && alreadyStarted) {
                    playerManager.skipInsertMedia();
                    result = true;
                }
            }
            jumpToNormal = false;
        }
        return result;
    }

    /**
     * Always returns false. Operation 4006 is invoked only for interact videos.
     */
    private boolean processSuccess() {
        IVideo currentVideo = playerManager.getVideo();
        if (currentVideo != null) {
            if (isInteractVideo()) {
                int currentInteractType = currentVideo.getInteractType();
                LogUtils.i(logTag, "processSuccess current interactType:", currentInteractType + ",videoSource:", currentVideo.getVideoSource());
                Parameter param =  Parameter.createInstance();
                playerManager.invokeOperation(4006, param);
            }
        }
        return false;
    }

    /**
     * check if event need Intercept.
     */
    @SuppressWarnings("deprecation")
    public boolean interceptNormalEvent2Detail() {
        LogUtils.i(logTag, "interceptNormalEvent2Detail mAlreadyStarted:", alreadyStarted);
        if (!isInteractVideo()) {
            LogUtils.i(logTag, "is not interactVideo");
            return false;
        }
        boolean isIntercept = true;
        if (playerManager.getVideo() != null) {
            if (playerManager.getVideo().getVideoSource() == VideoSource.INSERT) {
                Parameter param =  Parameter.createInstance();
                playerManager.invokeOperation(4007, param);
            }
        }
        return isIntercept;
    }

    /**
     * return if needed start to process
     */
    public boolean onPostPurchaseFail() {
        LogUtils.i(logTag, "onPostPurchaseFail!");
        if (!isInteractVideo()) {
            return false;
        }
        if (!alreadyStarted) {
            return processFail(true, 1);
        } else {
            return processFail(true, 2);
        }
    }

    /**
     * need to Clear jumpToNormal
     */
    public boolean clearJumpToNormal() {
        // Always returns false.
        jumpToNormal = false;
        return false;
    }

    /**
     * called on purchase start
     */
    public boolean onPrePurchase() {
        LogUtils.i(logTag, "onPrePurchase!");
        boolean result = false;
        if (isInteractVideo()) {
            if (playerManager.getVideo() != null) {
                if (playerManager.getVideo().getVideoSource() == VideoSource.INSERT) {
                    Parameter param =  Parameter.createInstance();
                    playerManager.invokeOperation(4007, param);
                }
            }
            if (!alreadyStarted) {
                result = processFail(false, 2);
            } else {
                result = processFail(false, 3);
            }
        }
        return result;
    }

    /**
     * called on skip and purchase after skip
     */
    public boolean onJumpToNormalPurchase() {
        LogUtils.i(logTag, "onJumpToNormalPurchase!");
        jumpToNormal = true;
        // Counts the skip as an attempt, so a later failure reaches the limit sooner.
        processedCount++;
        return interceptNormalEvent2Detail();
    }
}
