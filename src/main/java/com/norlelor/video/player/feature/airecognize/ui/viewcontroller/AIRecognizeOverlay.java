package com.norlelor.video.player.feature.airecognize.ui.viewcontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.SdkMedia;
import com.norlelor.sdk.util.Callback2;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeTaskState;
import com.norlelor.video.player.feature.airecognize.controller.ResultFilter;
import com.norlelor.video.player.feature.airecognize.controller.ScreenshotRequester;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeController;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeRequestResult;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.data.BaseResult;
import com.norlelor.video.player.feature.airecognize.data.LotteryRewardResult;
import com.norlelor.video.player.feature.airecognize.data.StarListResult;
import com.norlelor.video.player.feature.airecognize.ui.AIRecognizeVideoData;
import com.norlelor.video.player.feature.airecognize.ui.OnTabActionListener;
import com.norlelor.video.player.feature.airecognize.ui.OnTabEventListener;
import com.norlelor.video.player.feature.airecognize.ui.PageListener;
import com.norlelor.video.player.feature.airecognize.ui.RecognitionCallback;
import com.norlelor.video.player.feature.airecognize.ui.VideoDataListener;
import com.norlelor.video.player.feature.airecognize.utils.AIRecognizePingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.widget.view.AIRecognizeStrokeImageView;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Overlay registered with the overlay manager under id 7, the same id passed to hide(7) everywhere
 * below. Its view and three sub-controllers are built lazily in onShowReady, so most fields stay
 * null until the first show.
 */
public class AIRecognizeOverlay implements IShowController {
    private static String TAG;

    private Context context;
    private ViewGroup container;
    private View viewContainer;
    private IMedia media;
    private ResultFilter recognizeData;

    private final PlayerViewController overlayManager;

    private boolean isHiding = false;
    /**
     * The handler holds the overlay only weakly, so queued countdown messages do not keep it
     * reachable. Messages arriving after it is collected are dropped.
     */
    private MessageHandler handler = new MessageHandler(this);
    private long startTime;
    private String blockName = "";
    /**
     * -1 means no collected-star count is known yet. The star-card pingback then reports a total
     * of -1.
     */
    private int resultCount = -1;
    private AIRecognizeResult startResult = null;
    private ScreenshotRequester screenshotRequester;
    private Map<Long, AIRecognizeRequestResult<Bitmap>> screenshotCache;
    private Callback2<AIRecognizeRequestResult<Bitmap>> screenshotCallback =
            new Callback2<AIRecognizeRequestResult<Bitmap>>() {
        @Override
        public void onResult(AIRecognizeRequestResult<Bitmap> result) {
            onScreenshotReady(result);
        }
    };

    private AIRecognizingViewController recognizingController;
    private AIRecognizeCardViewController dataController;
    private AIRecognizeResultViewController resultController;

    private boolean isShowing = false;
    /**
     * isHiding is true for the whole slide-out, so hide() calls arriving during it return early.
     * The panel itself is only hidden once the animation ends.
     */
    private Animation.AnimationListener animationListener =
            new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    LogUtils.d(TAG, "onAnimationStart");
                    isHiding = true;
                    recognizingController.setHiding(isHiding);

                    if (resultController != null) {
                        resultController.releaseContents();
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    LogUtils.d(TAG, "onAnimationEnd");
                    isHiding = false;
                    recognizingController.setHiding(isHiding);

                    hideRecognitionPanel();
                }
            };

    private class RecognizeStateListener implements PageListener {
        @Override
        public void onPageSelected(int pageIndex) {
            // Cancels any running close countdown before the page change is dispatched, so
            // selecting a page keeps the overlay open.
            LogUtils.d(TAG, ">>restartRecognize" + pageIndex);
            handler.removeMessages(1);
            dispatchMessage(pageIndex);
        }

        @Override
        public void onPageReset() {
            List<AIRecognizeResult> result = resultController.getData();
            LogUtils.d(TAG, "aiRecognizeSuccess() onAnimationEnd mStartResultBean = ", startResult);

            if (!(ListUtils.isEmpty(result)) && (recognizingController != null)) {
                recognizingController.showRectView(result);
                if ((startResult != null) && (screenshotCache.containsKey(startResult.getMillis()))) {
                    recognizingController.updateRectView(startResult);
                    recognizingController.updateBlurryRemind(startResult);
                }
                dataController.setStarted(true);
                dataController.start();
            }
        }
    }

    public AIRecognizeOverlay(Context context, ViewGroup parent, PlayerViewController overlayManager) {
        TAG = "Player/Ui/AIRecognizeRecogOverlay@" + Integer.toHexString(hashCode());
        this.context = context;
        this.container = parent;
        this.overlayManager = overlayManager;

        this.overlayManager.registerView(7, this);

        this.screenshotCache = new HashMap<Long, AIRecognizeRequestResult<Bitmap>>();
    }

    public void setResultFilter(ResultFilter filterRespsonse) {
        this.recognizeData = filterRespsonse;
        if (resultController != null) {
            resultController.setDataRequester(this.recognizeData);
        }
    }

    private void initView() {
        // Removes a layout left by an earlier inflate, so the container never holds two overlay
        // views.
        View view = container.findViewWithTag("tag_airecognize_view");
        if (view != null) {
            container.removeView(view);
        }

        view = LayoutInflater.from(context).inflate(R.layout.player_airecognize_layout, null);
        view.setTag("tag_airecognize_view");

        viewContainer = view.findViewById(R.id.fl_container);

        resultController = new AIRecognizeResultViewController(context, viewContainer);
        resultController.setMedia(this.media);
        resultController.setDataRequester(recognizeData);
        resultController.setResultListener(new VideoChangeListener());
        resultController.setItemSelectListener(new TabChangeListener());

        recognizingController = new AIRecognizingViewController(context, viewContainer, overlayManager);
        recognizingController.setMedia(this.media);
        recognizingController.setController(new RecognizeStateListener());
        recognizingController.setCallback(new ClickListener());
        recognizingController.setVisibilityChangedListener(new AIRecognizeStrokeImageView.IVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                LogUtils.d(TAG, "onVisibilityChanged visibility = ", visibility);
                // 0 is View.VISIBLE.
                if (visibility == 0) {
                    resultController.dismissLastJump();
                }
            }
        });

        container.addView(view);

        this.dataController = new AIRecognizeCardViewController(this.context, (ViewGroup) this.viewContainer);
        this.dataController.setCardListener(new RetryListener());
    }

    /**
     * Null or empty data ends in an auto-close countdown. Statuses 2 and 3 are both reported as
     * errors under "airecog_error", and anything else is reported as empty along with its
     * position. blockName set here is what a later error-panel click reports.
     */
    public void onRecognizeResult(AIRecognizeRequestResult<List<AIRecognizeResult>> extraParam) {
        List<AIRecognizeResult> data = extraParam.getData();
        LogUtils.d(TAG, "setData data = ", data);

        sendResultPingback(extraParam);

        if ((data == null) || (data.isEmpty())) {
            LogUtils.d(TAG, "setData resultData Status=", extraParam.getStatus());

            if (recognizingController != null) {
                LogUtils.d(TAG, "setData hideView view");
                if (extraParam.getStatus() == 2) {
                    this.blockName = "airecog_error";

                    sendRequestErrorPingback();
                } else if (extraParam.getStatus() == 3) {
                    this.blockName = "airecog_error";

                    sendRequestErrorPingback();
                } else {
                    long extraParam2 = extraParam.getPosition();
                    this.blockName = "airecog_empty";

                    sendNoDataPingback(extraParam2);
                }
                recognizingController.onAiRecognizeError(extraParam.getStatus());

                // Starts the countdown at once. Ticks at 0s to 4s show 5 down to 1, and the tick
                // at 5s carries 0 and hides the overlay.
                sendDelayedMessage(1, 5, 0);
            }
        } else if (recognizingController != null) {
            resultController.setData(data);
            LogUtils.d(TAG, "setData aiRecognizing");
            recognizingController.onAiRecognizeSuccess();
            resultController.showView(1);
        }
    }

    public void onDataReady2(BaseResult result) {
        LogUtils.d(TAG, "onDataReady() result.getDataType : ", result.getType());
        if (resultController != null) {
            // Dispatches on result type. Types 10 and 9 are cast to LotteryRewardResult and
            // StarListResult, so their payloads must be those classes.
            if(result.getType() == 4) {
                resultController.updateRelationContent(result);
            } else if (result.getType() == 7) {
                resultController.updateEpisodeContent(result);
            } else if (result.getType() == 6) {
                resultController.updateVCRecommendContent(result);
            } else if (result.getType() == 10) {
                dataController.updateData(result);
                dataController.start();
                resultController.updateResultContent(result);

                sendStarCardPingback((LotteryRewardResult)result);
            } else if (result.getType() == 12) {
                resultController.updateRelationMusicContent(result);
            } else if (result.getType() == 9) {
                resultController.updateHasCollectCardData(result);

                // The count is only replaced by a non-empty list. An empty or null list keeps the
                // previous value.
                StarListResult hasCollectStars = (StarListResult) result;
                if (hasCollectStars.getItems() != null && hasCollectStars.getItems().size() > 0) {
                    resultCount = hasCollectStars.getItems().size();
                }
            }
        }
    }


    /**
     * A first entry with priority 1 suppresses the pingback entirely. Otherwise entries are joined
     * as hint_level, e.g. hints a and b at levels 2 and 3 give "a_2,b_3". No entries gives
     * "false".
     */
    private void sendStarCardPingback(LotteryRewardResult result) {
        List<AIRecognizeTaskState> taskStates = result.getRewardList();
        int newStarCardCount = 0;
        StringBuilder havenewstar = new StringBuilder();
        if((null != taskStates) && (taskStates.size() > 0)) {

            if(taskStates.get(0).getPriority() == 1){
                LogUtils.d(TAG, "sendRequestResultLotteryDrawPingback return because white");
                return;
            }
            newStarCardCount = taskStates.size();
            for(int i = 0; i < taskStates.size(); i++) {
                AIRecognizeTaskState taskState = taskStates.get(i);
                havenewstar.append(taskState.getHint()).append("_").append(taskState.getLevel());

                if(i < taskStates.size()-1){
                    havenewstar.append(",");
                }
            }
        } else {
            newStarCardCount = 0;
            havenewstar.append("false");
        }

        int pingbackTotalCount = -1;
        // For example, 4 collected plus 2 new gives "6". With the count still unknown, the total
        // stays "-1" whatever the new count.
        if (resultCount >= 0 ) {
            pingbackTotalCount = resultCount + newStarCardCount;
        }
        LogUtils.d(TAG, "mPingbackTotalCount=", pingbackTotalCount, " mInfoResultCount=", resultCount, " newStarCardCount=", newStarCardCount);

        AIRecognizePingbackUtils.sendCollectRequestPingback(havenewstar.toString(),
                String.valueOf(pingbackTotalCount),
                media != null ? ("" + media.getChannelId()) : "0",
                media != null ? media.getTvId() : "0");
    }

    private IMedia createMedia(Album record) {
        IMedia media = record.isLiveProgram() ?
                SdkMedia.createLiveInstance(record.live_channelId, record.program_id, record.liveType, record.isVipVideo()) :
                SdkMedia.createVodInstance(record.qpId, record.tvQid, record.chnId, record.isVipVideo(), 0);
        return media;
    }

    /**
     * Hides the overlay before asking the filter to switch to the album.
     */
    private void notifyVideoChanged(AIRecognizeVideoData videoData, int addType) {
        Album record = videoData.getAlbumRecord();
        LogUtils.d(TAG, ">> notifyVideoChanged, video=", videoData.toString());

        this.overlayManager.hide(7);
        dispatchMessageWithData(addType, record);

        if ("manufacturer".equals("")) {
            IMedia newMedia = createMedia(record);
            dispatchMessageWithData(addType, newMedia);
        }
    }

    /**
     * Null is ignored, so the previous media stays in use. Controllers created later receive it in
     * initView.
     */
    public void setMedia(IMedia media) {
        LogUtils.d(TAG, "setIMedia, media = ", media);
        if (media == null) {
            LogUtils.e(TAG, "setIMedia, media is null, return");
            return;
        }
        this.media = media;
        if (recognizingController != null) {
            recognizingController.setMedia(this.media);
        }
        if (resultController != null) {
            resultController.setMedia(this.media);
        }
    }

    /**
     * While the result view is shown, keys are not offered to the recognizing controller and false
     * lets them continue to other handlers.
     */
    public boolean dispatchKeyEvent3(KeyEvent event) {
        LogUtils.d(TAG, "dispatchKeyEvent event = ", event);
        boolean result = false;
        if ((resultController != null) && (resultController.isViewShown())) {
            LogUtils.d(TAG, "isResultViewShown dispatchKeyEvent result = ", result);
        } else if ((recognizingController != null) && (recognizingController.dispatchKeyEvent(event))) {
            result = true;
            LogUtils.d(TAG, "AIRecognizingView  dispatchKeyEvent result = ", result);
        } else {
            LogUtils.d(TAG, "dispatchKeyEvent() result=", result);
        }
        return result;
    }

    /**
     * Only what 1, the close countdown, is handled. Any other what is ignored.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<AIRecognizeOverlay> ref;

        MessageHandler(AIRecognizeOverlay view) {
            this.ref = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(TAG, "Handler.handleMessage(", msg, " )");
            AIRecognizeOverlay view = this.ref.get();
            if (view != null) {
                switch (msg.what) {
                    case 1:
                        // Close countdown: show the remaining seconds, then hide the overlay at zero
                        int closeTime = msg.arg1;
                        if (closeTime > 0) {
                            if (view.recognizingController != null) {
                                view.recognizingController.updateCloseTime(closeTime);
                            }
                            closeTime--;
                            // Reposts itself one second later with one less, until it arrives
                            // carrying 0.
                            view.sendDelayedMessage(1, closeTime, 1000L);
                        } else {
                            view.overlayManager.hide(7);
                        }
                        break;
                }

            }
        }
    }

    private void sendDelayedMessage(int what, int arg1, long delayMillis) {
        Message msg = this.handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        this.handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Every screenshot is cached by its position before anything else, so a later tab switch can
     * reuse it. A second result for the same position replaces the first.
     */
    public void onScreenshotReady(AIRecognizeRequestResult<Bitmap> extraParam) {
        LogUtils.d(TAG, "updateScreenShot() extraParam=" + extraParam + " mStartResultBean = ", this.startResult);
        this.screenshotCache.put(extraParam.getPosition(), extraParam);

        if (extraParam.getStatus() == 2) {
            sendPicErrorPingback("http");
        } else if (extraParam.getStatus() == 3) {
            sendPicErrorPingback(extraParam.getHttpCode() + "_" + extraParam.getCode());
        }
        sendPicResultPingback(extraParam);

        // Only reaches the view if no tab has been selected yet or it matches the selected
        // result's millis. Late screenshots for other tabs are cached but not drawn.
        if ((recognizingController != null)
                && ((startResult == null) || (startResult.getMillis() == extraParam.getPosition()))) {
            recognizingController.updateScreenshot(extraParam.getData(), startResult);
        }
    }

    public void setScreenshotRequester(ScreenshotRequester screenshotRequester) {
        this.screenshotRequester = screenshotRequester;
    }

    private class RetryListener implements OnTabActionListener {
        @Override
        public void onAction() {
            if (recognizingController != null) {
                resultController.clearResultContent();
            }
        }
    }

    /**
     * Tab selection handler. startResult is stored first so that a screenshot arriving later is
     * matched against it in onScreenshotReady.
     */
    private class TabChangeListener implements RecognitionCallback {
        @Override
        public void onRecognized(AIRecognizeResult resultBean, boolean playerAD) {
            LogUtils.d(TAG, "changeTab bean = ", resultBean);

            startResult = resultBean;

            if (screenshotCache.containsKey(resultBean.getMillis())) {
                LogUtils.d(TAG, "changeTab hasScreenshot");

                recognizingController.updateScreenshot(screenshotCache.get(resultBean.getMillis()).getData(), resultBean);
            } else {
                LogUtils.d(TAG, "changeTab do not hasscreenshot");

                // Millis 0 means there is no frame to request, so nothing is requested and the
                // current screenshot stays on screen.
                if (resultBean.getMillis() != 0) {
                    LogUtils.d(TAG, "changeTab request screenshot");
                    screenshotRequester.requestScreenshot(resultBean.getType(), resultBean.getMillis(), screenshotCallback);
                    recognizingController.resetScreenshot();
                }
            }
        }
    }

    /**
     * Dereferences media, so setMedia must have supplied one first. Picking the video already
     * playing just closes the overlay.
     */
    private class VideoChangeListener implements VideoDataListener {
        @Override
        public void onVideoAdded(AIRecognizeVideoData videoData) {
            if (videoData != null) {
                Album record = videoData.getAlbumRecord();
                LogUtils.d(TAG, ">> notifyVideoChanged, video=", videoData.toString());
                if (media.getTvId().equals(record.tvQid)) {
                    overlayManager.hide(7);
                } else {
                    notifyVideoChanged(videoData, 8200);
                }
            }
        }

        @Override
        public void onVideoRemoved(AIRecognizeVideoData videoData) {
            if (videoData != null) {
                Album record = videoData.getAlbumRecord();
                LogUtils.d(TAG, ">> notifyVideoChanged, video=", videoData.toString());

                // Removing the video already playing does nothing.
                if (!(media.getTvId().equals(record.tvQid))) {
                    if ("manufacturer".equals("")) {
                        notifyVideoChanged(videoData, 8199);
                    } else {
                        notifyVideoChanged(videoData, 8194);
                    }
                }
            }
        }
    }

    /**
     * Only event 1 with an "rseat" entry is reported. Other events are ignored.
     */
    private class ClickListener implements OnTabEventListener {
        @Override
        public void onEvent(int event, Map<String, String> bundle) {
            switch (event) {
                case 1:
                    if (bundle != null && bundle.containsKey("rseat")) {
                        sendErrorClickPingback(bundle.get("rseat"));
                    }
                    break;
            }
        }
    }

    private void fadeInView(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            AnimationUtil.fadeInAnimation(v, 0, 300);
        }
    }

    private void hideRecognitionPanel() {
        LogUtils.d(TAG, "hideRecognitionPanel");
        if (viewContainer != null) {
            LogUtils.d(TAG, "hideRecognitionPanel mViewContainer != null");

            viewContainer.setVisibility(View.GONE);
        } else {
            LogUtils.d(TAG, "hideRecognitionPanel mViewContainer == null");
        }

        if (this.recognizingController != null) {
            this.recognizingController.hide();
        }
        if (resultController != null) {
            resultController.hideView();
        }
    }

    private void sendRequestErrorPingback() {
        LogUtils.d(TAG, "notifyRequestErrorPingback()");
        // Every pingback falls back to "0" for a missing media. Elapsed time is measured from
        // startTime, which is set in show().
        AIRecognizePingbackUtils.sendErrorPingback(media != null ? ("" + media.getChannelId()) : "0",
                media != null ? media.getTvId() : "0",
                String.valueOf(System.currentTimeMillis() - startTime),
                media != null ? media.getAlbumId() : "0");
    }

    private void sendNoDataPingback(long position) {
        LogUtils.d(TAG, "notifyRequestNoDataPingback() position=", position);
        AIRecognizePingbackUtils.sendEmptyPingback(media != null ? ("" + media.getChannelId()) : "0",
                media != null ? media.getTvId() : "0",
                String.valueOf(System.currentTimeMillis() - startTime),
                String.valueOf(position),
                media != null ? media.getAlbumId() : "0");
    }

    private void sendPicErrorPingback(String code) {
        LogUtils.d(TAG, "notifyRequestPicErrorPingback() code=", code);
        AIRecognizePingbackUtils.sendPicErrorPingback(media != null ? ("" + media.getChannelId()) : "0",
                media != null ? media.getTvId() : "0",
                String.valueOf(System.currentTimeMillis() - startTime),
                media != null ? media.getAlbumId() : "0");
    }

    private void sendErrorClickPingback(String rseat) {
        LogUtils.d(TAG, "sendAIRecognizeOnErrorClickPingback() rseat=", rseat, " mBlock = ", this.blockName);
        // Sends only when both are non-empty. blockName is empty until a failed or empty result
        // has been seen.
        if ((!(this.blockName.equals(""))) && (!(rseat.equals("")))) {
            AIRecognizePingbackUtils.sendPlayerPanelPingback(this.blockName, rseat,
                    media != null ? ("" + media.getChannelId()) : "0",
                    media != null ? media.getTvId() : "0",
                    media != null ? media.getAlbumId() : "0");
        }
    }

    private void sendPicResultPingback(AIRecognizeRequestResult<Bitmap> extraParam) {
        LogUtils.d(TAG, "sendPicRequestResultPingback() code=");
        String code;
        if (extraParam.getStatus() == 2) {
            code = "http";
        } else if (extraParam.getStatus() == 3) {
            code = extraParam.getHttpCode() + "_" + extraParam.getCode();
        } else {
            code = extraParam.getHttpCode() + "_" + extraParam.getCode();
        }
        StringBuilder showpanel = new StringBuilder();
        // The guide names are comma-joined, e.g. "a,b", only when guides are shown. Otherwise an
        // empty string is sent.
        if (AIRecognizeController.getInstance().shouldShowGuide()) {
            boolean shouldDelimiter = false;
            for (String guide : AIRecognizeController.getInstance().getDynamicConfig().getEnabledControls()) {
                if (shouldDelimiter) {
                    showpanel.append(",");
                }
                showpanel.append(guide);
                shouldDelimiter = true;
            }
        }
        AIRecognizePingbackUtils.sendPicRequestPingback(code,
                String.valueOf(System.currentTimeMillis() - startTime),
                media != null ? ("" + media.getChannelId()) : "0",
                media != null ? media.getTvId() : "0",
                showpanel.toString());
    }

    private void sendResultPingback(AIRecognizeRequestResult<List<AIRecognizeResult>> extraParam) {
        LogUtils.d(TAG, "sendRequestResultPingback() result=", extraParam);
        AIRecognizePingbackUtils.sendRequestPingback("airecom",
                AIRecognizePingbackUtils.buildSourceKey(extraParam),
                String.valueOf(System.currentTimeMillis() - startTime),
                media != null ? ("" + media.getChannelId()) : "0",
                media != null ? media.getTvId() : "0");
    }

    private void dispatchMessage(int message) {
        dispatchMessageWithData(message, null);
    }

    /**
     * Without a ResultFilter the message is dropped silently.
     */
    private void dispatchMessageWithData(int message, Object data) {
        if (recognizeData != null) {
            dispatchMessageWithArg(message, 0, data);
        }
    }

    private void dispatchMessageWithArg(int message, int arg1, Object data) {
        if (recognizeData != null)
            recognizeData.check(message, arg1, data);
    }

    /**
     * Uses resultController unchecked, so onShowReady must have built the view first. startTime is
     * reset here for all elapsed-time pingbacks.
     */
    @Override
    public void show(int type, Bundle args) {
        LogUtils.d(TAG, "showView");

        this.isHiding = false;
        dispatchMessage(4101);
        dispatchMessage(8195);

        this.startTime = System.currentTimeMillis();
        resultController.setStartTime(startTime);

        if (this.recognizingController != null) {
            this.recognizingController.showWithDefaultPic();
        }

        fadeInView(this.viewContainer);
    }

    /**
     * isShowing is cleared even when the call returns early because a hide animation is already
     * running.
     */
    @Override
    public void hide(int type) {
        this.isShowing = false;

        LogUtils.d(TAG, "hideView type = ", type, ", mIsHiding = ", this.isHiding);

        if (this.isHiding) {
            return;
        }

        dispatchMessage(4102);
        dispatchMessage(4100);
        dispatchMessage(8196);

        // Stops a pending close countdown (what 1) so it cannot fire hide(7) after this hide.
        this.handler.removeMessages(1);
        this.handler.removeMessages(6);

        this.startResult = null;

        if (this.dataController != null) {
            this.dataController.stop();
        }
        // Cleared on every hide, so screenshots never carry over to the next recognition session.
        this.screenshotCache.clear();

        // Type 2 hides at once without animation. setHiding(true) brackets the release so the
        // recognizing view treats it as a hide in progress.
        if (type == 2) {
            if (this.recognizingController != null) {
                this.recognizingController.setHiding(true);
            }

            if (resultController != null) {
                resultController.releaseContents();
            }
            hideRecognitionPanel();
            if (this.recognizingController != null) {
                this.recognizingController.setHiding(false);
            }
        } else if (this.viewContainer != null) {
            // Other types slide out over 300 ms. animationListener then releases contents and
            // hides the panel.
            AnimationUtil.bottomViewAnimation(this.viewContainer, false, 300, 1, this.animationListener);
        }
    }

    @Override
    public boolean isNeedShow(int type, Bundle args) {
        return false;
    }

    @Override
    public ViewStatus getCurrentState() {
        return this.isShowing ? ViewStatus.STATUS_SHOW : ViewStatus.STATUS_HIDE;
    }

    @Override
    public int getHideDelayTime() {
        // Matches the 300 ms slide-out used in hide().
        return 300;
    }

    /**
     * Builds the view only once and reuses it across later shows. With animation disabled, the
     * screenshot is taken immediately.
     */
    @Override
    public void onShowReady(int type, Bundle args) {
        this.isShowing = true;
        LogUtils.d(TAG, "showReady()");

        if (this.viewContainer == null) {
            initView();
        }
        dispatchMessage(4099);

        if (!AIRecognizeController.getInstance().isAnimEnabled()) {
            recognizingController.takeScreenShot();
        }
    }

    private final HashSet<Integer> region = new HashSet<Integer>() {
        {
            add(97);
            add(98);
            add(99);
            add(96);
            add(96);
            add(96);
        }
    };

    @Override
    public HashSet<Integer> getRegion(int type) {
        return region;
    }

    @Override
    public int getPriority(int type) {
        return 10;
    }

    @Override
    public boolean isNeedClear() {
        return true;
    }
}
