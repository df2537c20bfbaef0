package com.norlelor.video.app.player.live;

import android.os.Handler;
import android.os.Message;

import com.norlelor.video.app.player.data.provider.PreviousVideoProvider;
import com.norlelor.video.app.player.event.AdLifecycle;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.TimeUtils;
import com.norlelor.video.player.feature.live.polling.LivePollingRequest;
import com.norlelor.video.player.feature.live.polling.PollingListeners;
import com.norlelor.video.player.feature.live.data.LivePollingInfo;
import com.norlelor.video.share.player.framework.EventRouter;
import com.norlelor.video.share.player.framework.event.OnLivePollingInfoEvent;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Drives three loops on this handler's looper: a pre-start countdown, an end-of-live check, and
 * server polling for live info. All state changes happen in handleMessage.
 */
public class LiveHandler extends Handler {
    private final String TAG = "Player/app/LiveHandler@" + Integer.toHexString(hashCode());
    public static final int MSG_LIVE_TIMING = 103;
    public static final int MSG_BEFORE_LIVE_COUNTDOWN = 102;
    public static final int MSG_LIVE_REQUEST_POLL_INFO = 104;
    public static final int MSG_LIVE_UPDATE_POLL_INFO = 105;
    private AtomicInteger pollCount = new AtomicInteger(0);
    private AdLifecycle controller;
    private PreviousVideoProvider videoProvider;
    private EventRouter eventRouter;

    private AtomicBoolean released = new AtomicBoolean(false);

    /**
     * Polling results may arrive on another thread. Success is handed back as a message so the
     * update runs in handleMessage. Both paths do nothing once release() has set the flag.
     */
    private PollingListeners.PollingCallback<LivePollingInfo> pollingCallback = new PollingListeners.PollingCallback<LivePollingInfo>() {
        @Override
        public void onSuccess(LivePollingInfo livePollingInfo) {
            if (!released.get()) {
                Message msg = obtainMessage(MSG_LIVE_UPDATE_POLL_INFO, livePollingInfo);
                sendMessage(msg);
            }
        }

        @Override
        public void onFail() {
            if (!released.get()) {
                if (getCurrentVideo() != null) {
                    LogUtils.i(TAG, "onFail liveId = ", getCurrentVideo().getAlbumId());
                }
                // Clears any queued poll or update, then reschedules. pollCount is already past 0
                // here, so getNextRequestInterval(-1) takes the below-180 branch and the retry
                // waits 300000 ms.
                stopLivePolling();
                startLivePolling();
            }
        }
    };



    public LiveHandler(AdLifecycle controller, PreviousVideoProvider videoProvider, EventRouter eventRouter) {
        LogUtils.d(TAG, "new LiveHandler()");
        this.controller = controller;
        this.videoProvider = videoProvider;
        this.eventRouter = eventRouter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        IVideo video = getCurrentVideo();
        // With no video, start and end are -1, so the "> 0" checks below never pass and both
        // timers keep re-arming every second.
        long start = video != null ? video.getLiveStartTime() : -1;
        long end = video != null ? video.getLiveEndTime() : -1;
        long currentTime = DeviceUtils.getServerTimeMillis();
        switch (msg.what) {
            case MSG_LIVE_TIMING:
                LogUtils.i(TAG, "handleMessage,MSG_LIVE_TIMING mControllerRef=", controller);
                if (controller != null) {
                    // Once the end time is reached, the screen is refreshed and every loop stops.
                    // Otherwise this check repeats every 1000 ms.
                    if (end > 0 && currentTime >= end) {
                        controller.refreshScreen();
                        stopAll();
                    } else {
                        LogUtils.i(TAG, "handleMessage,MSG_LIVE_TIMING MSG_LIVE_TIMING_DELAY");
                        sendEmptyMessageDelayed(MSG_LIVE_TIMING, 1000);
                    }
                }
                break;

            case MSG_BEFORE_LIVE_COUNTDOWN:
                LogUtils.d(TAG, "handleMessage,MSG_BEFORE_LIVE_COUNTDOWN mControllerRef=", controller);
                if (controller != null) {
                    // Once the start time is reached, playback switches to the provider's previous
                    // video and the controller is released. Both timer loops are then cleared, so
                    // no countdown message survives.
                    if (start > 0 && currentTime >= start) {
                        switchToCurrentVideo();
                        controller.release();
                        stopCheckingLiveTime();
                        stopLiveTimer();
                    } else {
                        LogUtils.i(TAG, "handleMessage,MSG_BEFORE_LIVE_COUNTDOWN MSG_LIVE_TIMING_DELAY");
                        sendEmptyMessageDelayed(MSG_BEFORE_LIVE_COUNTDOWN, 1000);
                    }
                }
                break;
            case MSG_LIVE_REQUEST_POLL_INFO:
                LogUtils.i(TAG, "handleMessage,MSG_LIVE_REQUEST_POLL_INFO");
                requestPollingInfo();
                break;
            case MSG_LIVE_UPDATE_POLL_INFO:
                LogUtils.i(TAG, "handleMessage,MSG_LIVE_UPDATE_POLL_INFO");
                LivePollingInfo livePollingInfo = (LivePollingInfo) msg.obj;
                if (livePollingInfo != null) {
                    updateLiveMediaInfo(video, livePollingInfo);
                    // The next poll is queued only after a non-null result, so a null payload ends
                    // the polling chain.
                    sendEmptyMessageDelayed(MSG_LIVE_REQUEST_POLL_INFO, getNextRequestInterval(livePollingInfo.getNextInterval()));
                }
                break;
            default:
                break;
        }
    }

    private void switchToCurrentVideo() {
        IVideo video = videoProvider.getPreviousVideo();
        videoProvider.switchVideo(video);
    }

    private void requestPollingInfo() {
        if (getCurrentVideo() == null) {
            return;
        }
        LivePollingRequest runnable = new LivePollingRequest(getCurrentVideo());
        runnable.setCallback(pollingCallback);
        runnable.execute();
    }

    private void updateLiveMediaInfo(IVideo video, LivePollingInfo livePollingInfo) {
        LogUtils.i(TAG, "updateLiveMediaInfo info = ", livePollingInfo);
        if (video != null) {
            long endTime;
            try {
                // The server end time is read as GMT+08:00. On a parse failure it becomes -1 and
                // the video keeps its existing end time.
                endTime = TimeUtils.parseDateTimeInZone(livePollingInfo.getEndTime(), "GMT+08:00");
            } catch (Exception e) {
                LogUtils.d(TAG, "updateLiveMediaInfo", e);
                endTime = -1L;
            }
            LogUtils.i(TAG, "updateLiveMediaInfo video.liveEndTime = ", video.getLiveEndTime(), " liveEndTime = ", endTime);
            if (endTime > -1) {
                video.setLiveEndTime(endTime);
            }
            if (eventRouter != null) {
                // The event is posted even when the end time did not change.
                eventRouter.postEvent(new OnLivePollingInfoEvent(video));
            }
        }
    }

    public void startLivePolling() {
        long requestInterval = getNextRequestInterval(-1);
        LogUtils.i(TAG, "startLivePolling() ,interval = ", requestInterval);
        sendEmptyMessageDelayed(MSG_LIVE_REQUEST_POLL_INFO, requestInterval);
    }

    /**
     * The first call ever made on this handler returns a random 0..599000 ms delay, for example
     * nextInt = 42 gives 42000. Later calls take the server value in seconds with a floor: below
     * 180 gives 300000 ms, and 240 gives 240000. pollCount is never reset.
     */
    private long getNextRequestInterval(long serverNext) {
        int oldCount = pollCount.getAndIncrement();
        long next = 0;
        if (oldCount == 0) {
            next = new Random(System.nanoTime()).nextInt(600) * 1000;
        } else {
            if (serverNext < 180) {
                next = 5 * 60 * 1000;   //default is 5 minutes.
            } else {
                next = serverNext * 1000;
            }
        }
        LogUtils.i(TAG, "<<getNextRequestInterval serverNext = ", serverNext, " next = ", next);
        return next;
    }

    /**
     * The "current" video here is the provider's previous video. This returns null after
     * release().
     */
    private IVideo getCurrentVideo() {
        return videoProvider != null ? videoProvider.getPreviousVideo() : null;
    }

    public void startLiveTimer() {
        LogUtils.i(TAG, "startLiveTimer()");
        sendEmptyMessage(MSG_LIVE_TIMING);
    }

    public void stopLiveTimer() {
        LogUtils.i(TAG, "stopLiveTimer()");
        removeMessages(MSG_LIVE_TIMING);
    }

    public void startCheckingLiveTime() {
        LogUtils.i(TAG, "startCheckingLiveTime()");
        sendEmptyMessage(MSG_BEFORE_LIVE_COUNTDOWN);
    }

    public void stopCheckingLiveTime() {
        LogUtils.i(TAG, "stopCheckingLiveTime()");
        removeMessages(MSG_BEFORE_LIVE_COUNTDOWN);
    }

    private void stopLivePolling() {
        LogUtils.i(TAG, "stopLivePolling()");
        removeMessages(MSG_LIVE_REQUEST_POLL_INFO);
        removeMessages(MSG_LIVE_UPDATE_POLL_INFO);
    }

    public void stopAll() {
        stopLivePolling();
        stopCheckingLiveTime();
        stopLiveTimer();
    }

    /**
     * Stops all loops before dropping references. Messages already being handled still tolerate
     * the null controller and provider, and later callbacks see the flag and post nothing.
     */
    public void release() {
        LogUtils.d(TAG, "release()");
        stopAll();
        controller = null;
        eventRouter = null;
        videoProvider = null;
        released.set(true);
    }
}
