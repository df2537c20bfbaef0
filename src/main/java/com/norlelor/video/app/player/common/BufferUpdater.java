package com.norlelor.video.app.player.common;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnAdaptiveStreamSupportedEvent;
import com.norlelor.video.share.player.framework.event.OnBufferChangeEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;

import java.util.List;

/**
 * 缓冲区监听，计算网速，卡顿时提示
 */
public class BufferUpdater {
    private static final String TAG = "Player/Lib/App/BufferUpdater";

    private final IPlayerManager playerManager;
    private ProgressListener mListener = null;
    private long mLastReceiveTime;
    private long mLastReceiveBytes;
    /**
     * Shared by every instance, so the per-UID counter probe runs at most once per process.
     */
    private static boolean sInited = false;
    private static boolean sUseUidTraffic = true;
    private VideoDataModel dataModel;
    private OnShowHintListener hintListener;
    private final OverlayContext overlayContext;
    private PlayerConfig playerProfile;
    private ScreenMode screenMode;
    private int mLagToastCount;
    private boolean adaptiveSupported = false;

    /**
     * If per-UID receive counters are unsupported, speed falls back to device-wide totals, which
     * also count other apps' traffic.
     */
    private void initTrafficStats() {
        LogUtils.d(TAG, "init() sInited=" + sInited);
        if (!sInited) {
            if (TrafficStats.getUidRxBytes(android.os.Process.myUid()) == TrafficStats.UNSUPPORTED) {
                sUseUidTraffic = false;
            }
            sInited = true;
        }
    }

    /**
     * Buffering BEGIN starts speed sampling and may schedule a lag hint. Any other state stops
     * sampling and cancels a pending hint.
     */
    private final EventReceiver<OnBufferChangeEvent> bufferChangeReceiver = new EventReceiver<OnBufferChangeEvent>() {
        @Override
        public void onReceive(OnBufferChangeEvent event) {
            if (event.getState() == NormalState.BEGIN) {
                // Must run before checkLagToast: startAutomatically clears every pending callback
                // on the handler and would drop a freshly posted lag hint.
                startAutomatically();
                checkLagToast();
                IVideo video = playerManager.getVideo();
                boolean isPreview = false;
                if (video != null) {
                    isPreview = video.isPreview();
                }
                LogUtils.d(TAG, "onBufferStart: isSupportNetDiagnose=", playerProfile.isNetDiagnoseEnabled() && !isPreview);
            } else {
                stopMonitoring();
            }
        }

    };

    private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            screenMode = event.getMode();
            if (!isFullScreenMode()) {
                // Lag hints are only for full screen, so a pending one is cancelled as soon as the
                // mode changes away.
                handler.removeCallbacks(lagToastRunnable);
            }
        }

    };
    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_COMPLETED:
                case ON_STOPPED:
                case ON_ERROR:
                    // Reset so the next playback again gets up to two lag hints.
                    mLagToastCount = 0;
                    stopAutomatically();
                    handler.removeCallbacks(lagToastRunnable);
                    break;
                default:
                    break;
            }
        }
    };
    private final EventReceiver<OnAdaptiveStreamSupportedEvent> adaptiveStreamReceiver = new EventReceiver<OnAdaptiveStreamSupportedEvent>() {
        @Override
        public void onReceive(OnAdaptiveStreamSupportedEvent event) {
            adaptiveSupported = event.isSupport();
        }

    };
    private final LagToastRunnable lagToastRunnable = new LagToastRunnable();

    public BufferUpdater(OverlayContext overlayContext, OnShowHintListener hintListener) {
        this.playerManager = overlayContext.getPlayerManager();
        this.playerProfile = overlayContext.getConfigProvider().getPlayerProfile();
        this.hintListener = hintListener;
        this.overlayContext = overlayContext;
        overlayContext.registerReceiver(OnBufferChangeEvent.class, bufferChangeReceiver);
        overlayContext.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        // Sticky registration delivers the current screen mode right away, so screenMode is set
        // before the first buffering event.
        overlayContext.registerStickyReceiver(OnScreenModeChangeEvent.class, screenModeReceiver);
        overlayContext.registerReceiver(OnAdaptiveStreamSupportedEvent.class, adaptiveStreamReceiver);
    }

    private VideoDataModel getDataModel() {
        if (dataModel == null) {
            dataModel = this.overlayContext.getDataModel(VideoDataModel.class);
        }
        return dataModel;
    }

    private void stopMonitoring() {
        stopAutomatically();
        handler.removeCallbacks(lagToastRunnable);
    }

    /**
     * Message 2 drives a one-second sampling loop. It re-arms itself only while a listener is set.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            LogUtils.d(TAG, "handleMessage(", msg, ")");
            switch (msg.what) {
                case 2: {
                    if (mListener != null) {
                        updateNetSpeed();
                        sendStatsMessage();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Speed is bytes received since the last sample, scaled to one second. For example, 500000
     * bytes over 2000 ms gives 250000 B/s. When timeDiff is 0 or negative, nothing is reported but
     * the baseline still moves.
     */
    private void updateNetSpeed() {
        LogUtils.d(TAG, "updateNetSpeed() begin. mLastReceiveTime=", mLastReceiveTime, ", mLastReceiveBytes=", mLastReceiveBytes);
        long currentBytes = 0;
        if (sUseUidTraffic) {
            currentBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        } else {
            currentBytes = TrafficStats.getTotalRxBytes();
        }
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - mLastReceiveTime;
        if (timeDiff > 0) {
            long bytesPerSecond = (currentBytes - mLastReceiveBytes) * 1000 / timeDiff;
            if (mListener != null) {
                mListener.onTimeChanged(bytesPerSecond);
            }
        }
        mLastReceiveTime = currentTime;
        mLastReceiveBytes = currentBytes;
        LogUtils.d(TAG, "updateNetSpeed() end. mLastReceiveTime=", mLastReceiveTime, ", mLastReceiveBytes=", mLastReceiveBytes);
    }

    private void sendStatsMessage() {
        LogUtils.d(TAG, "sendStatsMessage()");
        final Message msg = handler.obtainMessage(2);
        // Removing pending messages after obtainMessage is fine because obtainMessage does not
        // enqueue. This leaves exactly one tick pending.
        handler.removeMessages(2);
        handler.sendMessageDelayed(msg, 1000);
    }

    public void addListener(ProgressListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "addListener(", listener, ")");
        }
        this.mListener = listener;
    }

    private void startAutomatically() {
        LogUtils.d(TAG, "startAutomatically() mListener:", mListener);
        if (mListener != null) {
            initTrafficStats();
            // Clears old ticks and any pending lag hint, so restarting never runs two sampling
            // loops.
            handler.removeCallbacksAndMessages(null);
            // Takes a baseline sample before the first timed tick.
            updateNetSpeed();
            sendStatsMessage();
        }
    }

    private void stopAutomatically() {
        LogUtils.d(TAG, "stopAutomatically()");
        // Takes one last sample before stopping. Clearing all callbacks also drops a pending lag
        // hint.
        updateNetSpeed();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops sampling and cancels any pending lag hint.
     */
    public void release() {
        LogUtils.d(TAG, "release()");
        stopMonitoring();
    }

    /**
     * Schedules a lag hint 5 s out. It fires only if buffering has not ended by then, since the
     * end of buffering cancels it. The hint needs full screen, a non-lowest definition, fewer than
     * two hints so far, active playback, and no adaptive switching in effect.
     */
    private void checkLagToast() {
        LogUtils.d(TAG, "checkLagToast: mLagToastCount=", mLagToastCount, ", isFullScreenMode=", isFullScreenMode());
        VideoDataModel dataModel = getDataModel();
        if (dataModel == null || playerManager == null || !isFullScreenMode()) {
            return;
        }
        List<VideoStream> bitStreams = null;
        if (playerManager.getVideo() != null) {
            bitStreams = dataModel.getPlayVideoStreams();
        }
        VideoStream lowestBitStream = null;
        if (bitStreams != null) {
            lowestBitStream = getLowestVideoStream(bitStreams);
        }
        BitStream currentBitStream = dataModel.getCurrentBitStream();
        // Definitions are compared by value. A missing stream list or current stream counts as not
        // lowest, so a hint can still be scheduled.
        boolean isLowestDefinition = lowestBitStream != null && currentBitStream != null && (currentBitStream.getDefinition() == lowestBitStream.getDefinition());
        // Adaptive switching is in effect only when both the stream event and the profile support
        // it. Stream support alone selects the ABS hint text.
        boolean isAbsSupported = adaptiveSupported && playerProfile.isLowMemoryDevice();
        LogUtils.d(TAG, "checkLagToast: is lowest definition=", isLowestDefinition, ", current lag toast count=", mLagToastCount, ", is movie playing=", playerManager.isPlaying(), ", is cur abs=",
                isAbsSupported);
        if (!isLowestDefinition && mLagToastCount < 2 && playerManager.isPlaying() && !isAbsSupported) {
            if (adaptiveSupported) {
                lagToastRunnable.setHintType(OnShowHintListener.HintType.ABS_BUFFER_LAG);
            } else {
                lagToastRunnable.setHintType(OnShowHintListener.HintType.BUFFER_LAG);
            }
            handler.postDelayed(lagToastRunnable, 5000);
        }
    }

    private class LagToastRunnable implements Runnable {
        private OnShowHintListener.HintType hintType = OnShowHintListener.HintType.BUFFER_LAG;

        void setHintType(OnShowHintListener.HintType hintType) {
            this.hintType = hintType;
        }

        @Override
        public void run() {
            LogUtils.d(TAG, "LagToastRunnable.run() mLagToastCount=" + mLagToastCount);
            // Counted when shown, not when scheduled, so cancelled hints do not use up the limit
            // of two.
            mLagToastCount++;
            hintListener.onShowHint(hintType);
        }
    }

    /**
     * Returns null for an empty list. On ties the first stream with the lowest definition is kept.
     */
    private VideoStream getLowestVideoStream(List<VideoStream> bitStreams) {
        VideoStream lowestBitStream = null;
        if (!ListUtils2.isEmpty(bitStreams)) {
            for (VideoStream stream : bitStreams) {
                if (lowestBitStream == null) {
                    lowestBitStream = stream;
                } else if (stream.getDefinition() < lowestBitStream.getDefinition()) {
                    lowestBitStream = stream;
                }
            }
            LogUtils.d(TAG, "getLowestVideoStream: lowest bitStream=" + lowestBitStream);
        }
        return lowestBitStream;
    }

    private boolean isFullScreenMode() {
        // screenMode is null until the first mode event, and null counts as not full screen.
        return screenMode == ScreenMode.FULLSCREEN;
    }
}
