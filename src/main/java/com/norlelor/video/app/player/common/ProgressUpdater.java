package com.norlelor.video.app.player.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.app.player.ui.overlay.Ad5sUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.lib.share.sdk.player.control.PlaybackAdjuster;
import com.norlelor.video.share.player.datamodel.ProgressDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangedEvent;
import com.norlelor.video.share.player.framework.event.OnInteractBlockPlayEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;

/**
 * Pushes playback duration, position and cache percent to registered PlaybackAdjuster listeners.
 * Player state events, seek callbacks and a per-second tick on the main looper drive it, and the
 * tick runs only while keepProgressUpdating is true.
 */
public class ProgressUpdater implements IEventInput.OnSeekListener, ProgressDataModel {
    private static final int START_DELAY_ON_OVERLAP_SECURITY_QA = 200;
    private final String logTag = ("Player/Lib/App/ProgressUpdater@" + Integer.toHexString(hashCode()));
    private boolean durationUpdated;
    private boolean keepProgressUpdating;
    /**
     * When an interactive block begins, the full duration is announced again with progress reset
     * to zero. Any other state announces a zero duration.
     */
    private EventReceiver<OnInteractBlockPlayEvent> mInteractBlockReceiver = new EventReceiver<OnInteractBlockPlayEvent>() {
        public void handleState(OnInteractBlockPlayEvent event) {
            if (event.getState() == NormalState.BEGIN) {
                ProgressUpdater.this.updateMaxProgress(ProgressUpdater.this.overlayContext.getPlayerManager().getDuration());
            } else {
                ProgressUpdater.this.updateMaxProgress(0);
            }
        }

        @Override
        public void onReceive(OnInteractBlockPlayEvent event) {
            handleState(event);
        }
    };
    private final OverlayContext overlayContext;
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // What 1 is the only tick message, and arg1 carries a start position, where -1 means
            // read it from the player. After release or stopProgressUpdating, a tick does not
            // re-post, which ends the chain.
            if (1 == msg.what && !ProgressUpdater.this.overlayContext.isReleased() && ProgressUpdater.this.keepProgressUpdating) {
                // Schedule the next tick at the next full second of playback position
                int newTick = 1000 - (ProgressUpdater.this.updateProgress(msg.arg1) % 1000);
                // A wait under 200 ms is accepted for three ticks in a row; from the fourth on,
                // one extra second is added. E.g. position 12850 gives 150 ms, then 1150 ms once
                // slowTickCount has reached 3.
                if (newTick < ProgressUpdater.START_DELAY_ON_OVERLAP_SECURITY_QA) {
                    if (ProgressUpdater.this.slowTickCount > 2) {
                        newTick += 1000;
                    } else {
                        ProgressUpdater.this.slowTickCount = ProgressUpdater.this.slowTickCount + 1;
                    }
                } else if (ProgressUpdater.this.slowTickCount > 0) {
                    ProgressUpdater.this.slowTickCount = 0;
                }
                // Drops any tick already queued, so only one chain keeps running.
                removeMessages(1);
                sendMessageDelayed(obtainMessage(1, -1, -1), (long) newTick);
            }
        }
    };
    private final ProgressObservable progressObservable = new ProgressObservable();

    /** The progress listeners (PlaybackAdjusters); each added one hears the duration at once. */
    public ListenerRegistry<PlaybackAdjuster> getObservable() {
        return progressObservable;
    }
    private final EventReceiver<OnBitStreamChangedEvent> bitStreamReceiver = new EventReceiver<OnBitStreamChangedEvent>() {
        public void handleState(OnBitStreamChangedEvent event) {
            ProgressUpdater.this.refreshProgress();
            // refreshProgress has just set keepProgressUpdating, so this pushes an update at once,
            // ahead of the tick it posted.
            if (ProgressUpdater.this.keepProgressUpdating) {
                ProgressUpdater.this.updateProgress(-1);
            }
        }

        @Override
        public void onReceive(OnBitStreamChangedEvent event) {
            handleState(event);
        }
    };
    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        public void handleState(OnPlayerStateEvent event) {
            boolean durationKnown = true;
            switch (event.getState()) {
                case ON_STARTED:
                    ProgressUpdater.this.refreshProgress();
                    int duration = ProgressUpdater.this.overlayContext.getPlayerManager().getDuration();
                    // The second argument is the maximum seek position, 3000 ms before the end:
                    // duration 60000 gives 57000. A non-positive duration leaves durationUpdated
                    // false, so the next tick reads and announces it again.
                    ProgressUpdater.this.progressObservable.setDisplayRange(duration, duration - 3000);
                    if (duration <= 0) {
                        durationKnown = false;
                    }
                    ProgressUpdater.this.durationUpdated = durationKnown;
                    return;
                case ON_RESUME:
                case ON_AWAKE:
                    ProgressUpdater.this.refreshProgress();
                    return;
                // Sleeping only halts the tick. Listeners keep their last values, and ON_AWAKE
                // restarts updating.
                case ON_SLEPT:
                    ProgressUpdater.this.stopProgressUpdating();
                    return;
                case ON_COMPLETED:
                case ON_STOPPED:
                // These end states zero the listeners, clear seek state and stop the tick.
                case ON_ERROR:
                    ProgressUpdater.this.resetProgress();
                    return;
                // The ad duration is announced only when Ad5sUtils allows ad progress; otherwise
                // the event is ignored.
                case ON_AD_STARTED:
                    if (Ad5sUtils.isAd5s(ProgressUpdater.this.overlayContext)) {
                        int duration2 = ProgressUpdater.this.overlayContext.getPlayerManager().getDuration();
                        LogUtils.d(ProgressUpdater.this.logTag, "onStarted duration=", Integer.valueOf(duration2), " mOnPlayProgressObservable=", ProgressUpdater.this.progressObservable.getListeners());
                        ProgressUpdater.this.progressObservable.setDisplayRange(duration2, duration2 - 3000);
                        ProgressUpdater.this.refreshProgress();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onReceive(OnPlayerStateEvent event) {
            handleState(event);
        }
    };
    private int seekProgress = -1;
    private boolean seeking;
    private int slowTickCount;

    /**
     * Fans each PlaybackAdjuster call out to every listener. A listener added through either
     * addListener is told the current duration right away.
     */
    private class ProgressObservable extends ListenerRegistry<PlaybackAdjuster> implements PlaybackAdjuster {
        @Override
        public boolean addListener(int priority, PlaybackAdjuster listener) {
            return addPrioritizedListenerAndNotify(priority, listener);
        }

        @Override
        public boolean addListener(PlaybackAdjuster listener) {
            return addListenerAndNotify(listener);
        }

        /**
         * Skipped after release and while the player has no positive duration. ON_STARTED or a
         * later tick delivers the duration instead.
         */
        void notifyCurrentDuration(PlaybackAdjuster listener) {
            if (ProgressUpdater.this.overlayContext.isReleased()) {
                LogUtils.e(ProgressUpdater.this.logTag, "addProgressListener onDurationUpdate() player is null");
                return;
            }
            int duration = ProgressUpdater.this.overlayContext.getPlayerManager().getDuration();
            if (duration > 0) {
                listener.setDisplayRange(duration, duration - 3000);
            }
        }

        public boolean addListenerAndNotify(PlaybackAdjuster listener) {
            // A listener the registry refuses gets no duration call.
            if (!super.addListener(listener)) {
                return false;
            }
            notifyCurrentDuration(listener);
            return true;
        }

        public boolean addPrioritizedListenerAndNotify(int priority, PlaybackAdjuster listener) {
            if (!super.addListener(priority, listener)) {
                return false;
            }
            notifyCurrentDuration(listener);
            return true;
        }

        @Override
        public void setDisplayRange(int duration, int maxSeekPosition) {
            for (PlaybackAdjuster listener : getListeners()) {
                listener.setDisplayRange(duration, maxSeekPosition);
            }
        }

        @Override
        public void setOutputMode(int position, boolean seeking, int seekPosition) {
            for (PlaybackAdjuster listener : getListeners()) {
                listener.setOutputMode(position, seeking, seekPosition);
            }
        }

        @Override
        public void setVolume(int percent) {
            for (PlaybackAdjuster listener : getListeners()) {
                listener.setVolume(percent);
            }
        }
    }

    @Override
    public void onSeekBegin(View view, int progress) {
        LogUtils.d(this.logTag, "onSeekBegin progress=", Integer.valueOf(progress));
        // While seeking, each tick reports seeking true and the latest seekProgress beside the
        // player position.
        this.seeking = true;
        this.seekProgress = progress;
        startProgressUpdating(-1);
    }

    @Override
    public void onSeekModeChanged(View seekBar, IEventInput.SeekMode seekMode) {
    }

    @Override
    public void onSeekProgressChanged(View view, int progress, int originProgress, int pressCount) {
        LogUtils.d(this.logTag, "onSeekProgressChanged progress=", Integer.valueOf(progress));
        this.seekProgress = progress;
    }

    @Override
    public void onSeekEnd(View view, int originProgress, int progress) {
        LogUtils.d(this.logTag, "onSeekEnd progress=", Integer.valueOf(originProgress));
        this.seeking = false;
        // The first tick after the seek reports originProgress instead of reading the player. A
        // value of 0 or less falls back to the player position.
        this.seekProgress = originProgress;
        startProgressUpdating(originProgress);
    }

    @Override
    public void onSeekCancel(View view, int seekPosition) {
        LogUtils.d(this.logTag, "onSeekCancel progress=", Integer.valueOf(seekPosition));
        // seekProgress keeps its last value; the restarted tick reports seeking false with it.
        this.seeking = false;
        startProgressUpdating(-1);
    }

    @Override
    public void onSeekForbidden(View view, int seekPosition, int type, int toPosition) {
        LogUtils.d(this.logTag, "onSeekForbidden progress=", Integer.valueOf(seekPosition));
    }

    /**
     * Returns the reported position, or 0 when updating is off. Until a positive duration has been
     * seen, every call reads and announces the duration again.
     */
    private int updateProgress(int startFrom) {
        int position = 0;
        if (!this.keepProgressUpdating) {
            LogUtils.d(this.logTag, "onProgressUpdate()  mKeepProgressUpdating false");
        } else {
            if (!this.durationUpdated) {
                int duration = this.overlayContext.getPlayerManager().getDuration();
                LogUtils.d(this.logTag, "onDurationUpdate  duration=", Integer.valueOf(duration));
                this.progressObservable.setDisplayRange(duration, duration - 3000);
                this.durationUpdated = duration > 0;
            }
            // Both 0 and -1 mean use the player's current position.
            if (startFrom > 0) {
                position = startFrom;
            } else {
                position = this.overlayContext.getPlayerManager().getCurrentPosition();
            }
            LogUtils.d(this.logTag, "onProgressUpdate() durationUpdated=", Boolean.valueOf(this.durationUpdated), ", position=", Integer.valueOf(position), ", isSeeking=", Boolean.valueOf(this.seeking), ", seekPosition=", Integer.valueOf(startFrom));
            this.progressObservable.setOutputMode(position, this.seeking, this.seekProgress);
            this.progressObservable.setVolume(this.overlayContext.getPlayerManager().getCachePercent());
        }
        return position;
    }

    /**
     * Registers its receivers and itself as the ProgressDataModel. Nothing ticks until a player
     * state or seek event starts updating.
     */
    public ProgressUpdater(OverlayContext context) {
        this.overlayContext = context;
        context.registerReceiver(OnInteractBlockPlayEvent.class, this.mInteractBlockReceiver);
        context.registerReceiver(OnBitStreamChangedEvent.class, this.bitStreamReceiver);
        context.registerReceiver(OnPlayerStateEvent.class, this.playerStateReceiver);
        context.addDataModel(ProgressDataModel.class, this);
        LogUtils.d(this.logTag, "ProgressUpdater init ()");
    }

    private void resetProgress() {
        LogUtils.d(this.logTag, "innerReset()");
        this.progressObservable.setOutputMode(0, false, -1);
        this.progressObservable.setDisplayRange(0, 0);
        this.seeking = false;
        this.seekProgress = -1;
        this.durationUpdated = false;
        stopProgressUpdating();
    }

    public void release() {
        LogUtils.d(this.logTag, "release()");
        // Reset runs first so that listeners still registered receive the zeroed values before
        // clear drops them.
        resetProgress();
        this.progressObservable.clear();
    }

    private void updateMaxProgress(int maxProgress) {
        LogUtils.d(this.logTag, "updateMaxProgress mDurationUpdated=", Boolean.valueOf(this.durationUpdated));
        // Position and cache are zeroed before the new duration goes out. durationUpdated is true
        // only for a positive maxProgress.
        this.progressObservable.setOutputMode(0, this.seeking, this.seekProgress);
        this.progressObservable.setVolume(0);
        this.progressObservable.setDisplayRange(maxProgress, maxProgress - 3000);
        this.durationUpdated = maxProgress > 0;
    }

    private void stopProgressUpdating() {
        LogUtils.d(this.logTag, "stopProgressUpdating()");
        this.keepProgressUpdating = false;
        this.progressHandler.removeMessages(1);
    }

    private void refreshProgress() {
        startProgressUpdating(-1);
    }

    private void startProgressUpdating(int startPos) {
        LogUtils.d(this.logTag, "startProgressUpdating()");
        this.keepProgressUpdating = true;
        // Removing first keeps a single tick chain. The new tick is posted without delay and
        // carries startPos as arg1.
        this.progressHandler.removeMessages(1);
        this.progressHandler.sendMessage(this.progressHandler.obtainMessage(1, startPos, -1));
    }

    /**
     * Returns the registry itself, whose addListener also reports the current duration.
     */
    public ListenerRegistry<PlaybackAdjuster> getProgressObservable() {
        return this.progressObservable;
    }

    @Override
    public void addListener(PlaybackAdjuster listener) {
        // The registry result is dropped, so the caller cannot tell whether the listener was
        // added.
        this.progressObservable.addListenerAndNotify(listener);
    }

    @Override
    public void removeListener(PlaybackAdjuster listener) {
        this.progressObservable.removeListener(listener);
    }

    @Override
    public void onDestroy() {
        release();
    }
}
