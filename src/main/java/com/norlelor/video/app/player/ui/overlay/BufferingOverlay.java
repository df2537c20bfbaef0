package com.norlelor.video.app.player.ui.overlay;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.app.player.common.ProgressListener;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.utils.DebugApiException;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.utils.ControllerUtils;
import com.norlelor.video.app.player.utils.PlayerDebugUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnBufferChangeEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerSeekEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;
import com.norlelor.video.share.player.module.aiwatch.OnAIProgramChangeListener;
import com.norlelor.video.share.player.ui.widget.BufferingView;

/**
 * Shows and hides the buffering view from player events, delaying the show so short stalls and
 * seeks do not flash it.
 */
public class BufferingOverlay implements ProgressListener, OnAIProgramChangeListener {
    private boolean started = false;
    private BufferingView bufferView;
    /**
     * Bound to the main looper so the delayed show and seek-end runnables touch the view on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean seeking = false;
    private long seekStartTime = 0;
    private int bufferDelay = 1500;
    private boolean showSpeed = false;
    private SourceType sourceType;

    private final EventReceiver<OnBufferChangeEvent> bufferChangeReceiver = new EventReceiver<OnBufferChangeEvent>() {
        @Override
        public void onReceive(OnBufferChangeEvent event) {
            switch (event.getState()) {
                case BEGIN:
                    // while a seek is in progress, only show the indicator once the seek delay has passed
                    if(seeking) {
                        // Waits only for what is left of the seek window. Example: bufferDelay
                        // 1500 and 600 ms since the seek began gives 900; at 1500 ms or later the
                        // delay is zero or less and the view shows at once.
                        long delay = bufferDelay - (System.currentTimeMillis() - seekStartTime);
                        showBuffering2(delay);
                    } else {
                        // Outside a seek, a stall must last 800 ms before it shows, because END
                        // cancels the pending show.
                        showBuffering2(800);
                    }
                    break;
                case END:
                    hideBuffering2();
                    break;
            }
        }
    };

    private final EventReceiver<OnPlayerSeekEvent> seekReceiver = new EventReceiver<OnPlayerSeekEvent>() {
        @Override
        public void onReceive(OnPlayerSeekEvent event) {
            if (event.getState() == NormalState.BEGIN) {
                // A negative debug setting falls back to the default 1500 ms.
                bufferDelay = PlayerDebugUtils.getInstance().getPlayerBufferDelay() >= 0 ? PlayerDebugUtils.getInstance().getPlayerBufferDelay() : 1500;
                seeking = true;
                // Removing first keeps one pending seek-end, so a new seek restarts the window
                // rather than ending at an earlier seek's time.
                handler.removeCallbacks(seekEndRunnable);
                handler.postDelayed(seekEndRunnable, bufferDelay);
                seekStartTime = System.currentTimeMillis();
            }
        }
    };

    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_STARTED:
                    started = true;
                    break;
                case ON_COMPLETED:
                case ON_STOPPED:
                case ON_ERROR:
                    // Clears both flags so the next playback starts from a clean state and no
                    // delayed show fires after playback ends.
                    started = false;
                    seeking = false;
                    hideBuffering2();
                    break;
                default:
                    break;
            }
        }
    };

    private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            bufferView.switchScreen(event.getMode(), event.getMode() == ScreenMode.FULLSCREEN, event.getZoomRatio());
        }
    };

    private final IVideoProvider.BasicInfoListener basicInfoListener = new IVideoProvider.BasicInfoListener() {
        @Override
        public void onBasicInfoReady(IVideo video) {
        }

        @Override
        public void onException(IVideo video, PlayException error) {
            LogUtils.d("Player/Ui/BufferingOverlay", "mBasicInfoListener.onException(", VideoUtils.toBriefString(video), ", ", error, ")");
            boolean isDebugException = false;
            if (error.getException() != null && (error.getException() instanceof DebugApiException)) {
                isDebugException = true;
            }
            LogUtils.d("Player/Ui/BufferingOverlay", "isDebugException = ", Boolean.valueOf(isDebugException));
            // These failures leave nothing to buffer, so the indicator is hidden rather than left
            // spinning.
            if (ControllerUtils.isPlaybackInfoNotEnough2(video) || isDebugException || StringUtils2.equalsNullSafe(error.getCode(), "push_live_error") || sourceType == SourceType.LIVE) {
                hideBuffering2();
            }
        }
    };

    private Runnable seekEndRunnable = new Runnable() {
        @Override
        public void run() {
            seeking = false;
        }
    };

    public BufferingOverlay(OverlayContext overlayContext) {
        // The root view must be a GalaPlayerView; any other type fails the cast here.
        bufferView = ((GalaPlayerView) overlayContext.getRootView()).getBufferView();
        overlayContext.registerReceiver(OnBufferChangeEvent.class, bufferChangeReceiver);
        overlayContext.registerReceiver(OnPlayerSeekEvent.class, seekReceiver);
        overlayContext.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        // Registered as sticky, unlike the other receivers.
        overlayContext.registerStickyReceiver(OnScreenModeChangeEvent.class, screenModeReceiver);
        overlayContext.getVideoProvider().addBasicInfoListener(basicInfoListener);
        // Read once, so the live-source check uses the source type at construction time.
        this.sourceType = overlayContext.getVideoProvider().getSourceType();
    }

    private void showBuffering2(long delay) {
        LogUtils.d("Player/Ui/BufferingOverlay", "showBuffering(", Long.valueOf(delay), ") mIsStarted:", Boolean.valueOf(started));
        // A buffer begin before ON_STARTED is dropped, not deferred.
        if (!started) {
            LogUtils.e("Player/Ui/BufferingOverlay", "showBuffering video is not start");
        } else if (delay > 0) {
            handler.postDelayed(showRunnable, delay);
        } else {
            bufferView.show();
        }
    }

    private void hideBuffering2() {
        LogUtils.d("Player/Ui/BufferingOverlay", "hideBuffering()");
        handler.removeCallbacks(seekEndRunnable);
        seeking = false;
        // Cancelling the pending show stops a delayed show from appearing after the buffering has
        // already ended.
        handler.removeCallbacks(showRunnable);
        bufferView.hide();
    }

    private void setNetSpeed2(long speed) {
        LogUtils.d("Player/Ui/BufferingOverlay", "setNetSpeed(", Long.valueOf(speed), ")");
        // bytes per second to kilobits per second
        long netSpeed = speed / 128;
        String speedText = null;
        // A negative speed is shown as zero.
        if (netSpeed < 0) {
            speedText = "0Kb/s";
        } else if (netSpeed < 0 || netSpeed >= 1024) {
            // One decimal digit from the remainder. Example: 1500 Kb/s gives 1500/1024 = 1 and
            // 476/102 = 4, so "1.4Mb/s".
            speedText = (((int) netSpeed) / 1024) + "." + (((int) (netSpeed % 1024)) / 102) + "Mb/s";
        } else {
            speedText = netSpeed + "Kb/s";
        }
        LogUtils.d("Player/Ui/BufferingOverlay", "net speed=", speedText);
        if (!showSpeed) {
            this.bufferView.showSpeedOrPercent(speedText);
        }
    }

    @Override
    public void onTimeChanged(long position) {
        LogUtils.d("Player/Ui/BufferingOverlay", "updateNetSpeed() netSpeed:", Long.valueOf(position));
        setNetSpeed2(position);
    }

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d("Player/Ui/BufferingOverlay", "mPostShowBufferingRunnable.run()");
            bufferView.show();
        }
    };

    @Override
    public void onProgramChanged(Type type) {
        LogUtils.d("Player/Ui/BufferingOverlay", "OnAIProgramChangeStart()");
        hideBuffering2();
    }

    @Override
    public void onProgramChanged(Type type, IAIWatchVideo video) {
    }
}
