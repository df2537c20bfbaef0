package com.norlelor.video.player.strategy;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.data.carousel.CarouselProgram;
import com.norlelor.data.carousel.ICarouselDataProvider;
import com.norlelor.data.carousel.OnCarouselDataListener;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.carousel.CarouselDataProvider;
import com.norlelor.sdk.player.carousel.CarouselProgramMedia;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.player.sdkerror.ScheduleEmptyError;
import com.norlelor.video.player.sdkerror.WrappedSdkError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Plays whatever program a live channel is airing now, queues the program after it as the player's
 * next source, and corrects the position after each switch. Pause, seek, sleep, rate and stop are
 * refused; only release stops the player.
 */
class CarouselPlayerStrategy implements PlayerStrategy {
    private final static String TAG = "Carousel/CarouselPlayerStrategy";
    /**
     * 60000 ms (one minute): after a completion, the wait before asking the server for its current
     * program to queue the one after it.
     */
    private final static long CONTINUE_DELAY_TIME = 1000 * 60;
    /**
     * 120000 ms (two minutes): the refresh fires this long before the playing program ends, and
     * syncStartPosition never seeks past this much before the end.
     */
    private final static long REFRESH_DELAY_TIME = 1000 * 60 * 2;

    private final ICarouselDataProvider dataProvider;
    private final IMediaPlayer player;

    private StateListenerWrapper stateListener;

    /**
     * Read by callbacks posted to the main looper; volatile so that a release() made on another
     * thread is seen there.
     */
    private volatile boolean released;

    private IMedia media;

    private CarouselProgramMedia currentProgramMedia;
    private CarouselProgramMedia nextProgramMedia;

    /**
     * Runs CONTINUE_DELAY_TIME after a completion. The server's current program is used to find
     * and queue its successor. A null answer leaves the queued next source unchanged.
     */
    private Runnable continueRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG, "continueRunnable run()");

            fetchCurrentProgram(new Callback<CarouselProgram>() {
                @Override
                public void onResult(CarouselProgram serverCurrent) {
                    LogUtils.d(TAG, "continueRunnable(),serverCurrent=" + serverCurrent);
                    if (serverCurrent != null) {
                        prepareNextProgram(serverCurrent);
                    }
                }
            });
        }
    };

    /**
     * Runs REFRESH_DELAY_TIME before the playing program ends. The next source is re-queued from
     * fresh server data before the switch.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG, "refreshRunnable run()");
            fetchCurrentProgram(new Callback<CarouselProgram>() {
                @Override
                public void onResult(CarouselProgram serverCurrent) {
                    LogUtils.d(TAG, "refreshRunnable(),serverCurrent=" + serverCurrent);
                    if (serverCurrent != null) {
                        prepareNextProgram(serverCurrent);
                    }
                }
            });
        }
    };

    /**
     * Bound to the main looper, so fetch results and the delayed runnables run on the UI thread.
     * release() clears every pending post here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    CarouselPlayerStrategy(IMediaPlayer player) {
        this.dataProvider = CarouselDataProvider.getInstance();
        this.player = player;
    }

    @Override
    public boolean acceptsMedia(IMedia media) {
        // Only live media of live type 3 is accepted. For non-null media, DirectPlayerStrategy
        // accepts exactly the rest.
        return media != null && media.isLive() && media.getLiveType() == 3;
    }

    @Override
    public void setStateChangedListener(IMediaPlayer.OnStateChangedListener stateListener) {
        // Wrapped so the strategy can react to starts and completions. The caller's listener is
        // only weakly held.
        this.stateListener = new StateListenerWrapper(stateListener);
        this.player.setOnStateChangedListener(this.stateListener);
    }

    @Override
    public void setSeekPreviewListener(IMediaPlayer.OnSeekPreviewListener seekListener) {
        LogUtils.w(TAG, "can't seek preview in carousel player");
    }

    @Override
    public void setDataSource(IMedia media) {
        LogUtils.d(TAG, "setDataSource(),media=" + media);
        // Only stored here. Nothing reaches the player until prepareAsync() has resolved the
        // current program.
        this.media = media;
    }

    @Override
    public IMedia getDataSource() {
        return this.media;
    }

    @Override
    public void setNextDataSource(IMedia media) {
        LogUtils.w(TAG, "can't setNextDataSource in carousel player");
    }

    @Override
    public IMedia getNextDataSource() {
        return null;
    }

    private void setProgramDataSource(CarouselProgramMedia media) {
        checkUiThread();

        LogUtils.d(TAG, "setProgramDataSource(),program=" + media.getProgram());
        this.currentProgramMedia = media;
    }

    private CarouselProgram getCurrentProgram() {
        return this.currentProgramMedia != null ? this.currentProgramMedia.getProgram() : null;
    }

    private void setNextProgramDataSource(CarouselProgramMedia media) {
        checkUiThread();
        LogUtils.d(TAG, "setNextProgramDataSource(),program=" + media.getProgram());
        this.nextProgramMedia = media;
        // Also queued on the player, which switches to it on completion. scheduleContinue checks
        // the player's copy.
        this.player.setNextDataSource(media);
    }

    private CarouselProgram getNextProgram() {
        return this.nextProgramMedia != null ? this.nextProgramMedia.getProgram() : null;
    }

    @Override
    public void prepareAsync() {
        LogUtils.d(TAG, "prepareAsync()");
        startCarousel();
    }

    /**
     * With no data source set, this does nothing and reports no error.
     */
    private void startCarousel() {
        if (this.media != null) {
            fetchCurrentProgram(new Callback<CarouselProgram>() {
                @Override
                public void onResult(CarouselProgram program) {
                    LogUtils.d(TAG, "current program is:" + program);
                    // release() may have run while the fetch was in flight, and the player must
                    // not be started after that.
                    if (released) {
                        LogUtils.e(TAG, "player was released!");
                        return;
                    }

                    if (program == null) {
                        handleNoProgram();
                        return;
                    }

                    CarouselProgramMedia media = new CarouselProgramMedia(program, CarouselPlayerStrategy.this.media);
                    setProgramDataSource(media);

                    CarouselPlayerStrategy.this.player.setDataSource(media);
                    CarouselPlayerStrategy.this.player.prepareAsync();
                    CarouselPlayerStrategy.this.player.start();
                    LogUtils.d(TAG, "prepare async,start position=" + media.getStartPosition());

                    // Queues the follow-up as soon as playback is requested, so the player has a
                    // next source before this program completes.
                    prepareNextProgram(program);
                }
            });
        }
    }

    /**
     * Queues the program that directly follows currentProgram. If none is found, the previously
     * queued next source stays.
     */
    private void prepareNextProgram(final CarouselProgram currentProgram) {
        if (currentProgram == null) {
            LogUtils.e(TAG, "prepareNextProgramAsync(),current program is null!");
            return;
        }

        fetchProgramList(new Callback<List<CarouselProgram>>() {
            @Override
            public void onResult(List<CarouselProgram> carouselPrograms) {
                CarouselProgram next = findNextProgram(carouselPrograms, currentProgram);
                if (next != null) {
                    CarouselProgramMedia nextMedia = new CarouselProgramMedia(next, CarouselPlayerStrategy.this.media);
                    setNextProgramDataSource(nextMedia);
                }
            }
        });
    }

    // The next program starts when the current one ends, allowing up to 5 seconds of gap.
    private CarouselProgram findNextProgram(List<CarouselProgram> carouselPrograms, CarouselProgram current) {
        checkUiThread();

        CarouselProgram next = null;
        if (current != null) {
            if (!ListUtils.isEmpty(carouselPrograms)) {
                long currentEnd = current.getEndTime();
                // Example: a program ending at 3600000 ms accepts a successor beginning at any
                // time from 3600000 to 3605000. The first match in list order wins.
                long maxRange = currentEnd + 5000;

                for (CarouselProgram carouselProgram : carouselPrograms) {
                    if (carouselProgram != null) {
                        long nextBegin = carouselProgram.getBeginTime();
                        if (nextBegin >= currentEnd && nextBegin <= maxRange) {
                            next = carouselProgram;
                            break;
                        }
                    }
                }
            }

            LogUtils.d(TAG, "parseNextProgram(),program=" + next);
        }

        return next;
    }

    /**
     * Queries on a worker thread and hands the result to the callback on the main thread. Provider
     * errors never reach the callback; they are wrapped and sent to the state listener instead.
     */
    private void fetchCurrentProgram(final Callback<CarouselProgram> callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Requires media to be set. The channel id is read on the worker thread at query
                // time.
                final String liveChannelId = media.getLiveChannelId();
                List<String> channelIds = Collections.singletonList(liveChannelId);
                dataProvider.getCurrentProgramsOf(channelIds, new OnCarouselDataListener() {
                    @Override
                    public void onSuccess(Object object) {
                        Map<String, List<CarouselProgram>> map = (Map<String, List<CarouselProgram>>) object;
                        handleCurrentPrograms(map);
                    }

                    public void handleCurrentPrograms(Map<String, List<CarouselProgram>> programMap) {
                        final List<CarouselProgram> carouselPrograms = new ArrayList<>();
                        if (!ListUtils.isEmpty(programMap)) {
                            List<CarouselProgram> list = programMap.get(liveChannelId);
                            if (!ListUtils.isEmpty(list)) {
                                carouselPrograms.addAll(list);
                            }
                        }

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first entry counts as current. An empty result gives
                                // null, which startCarousel turns into ScheduleEmptyError.
                                callback.onResult(ListUtils.isEmpty(carouselPrograms) ? null : carouselPrograms.get(0));
                            }
                        });
                    }

                    @Override
                    public void onError(ISdkError error) {
                        if (error == null) {
                            LogUtils.e(TAG, "carousel data source error but no error info");
                        } else {
                            ISdkError warpError = new WrappedSdkError(error);
                            LogUtils.e(TAG, warpError.getString());
                            if (stateListener != null) {
                                stateListener.onError(player, CarouselPlayerStrategy.this.getDataSource(), warpError);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same threading and error rules as fetchCurrentProgram. The list is passed through as is,
     * possibly null or empty; findNextProgram handles both.
     */
    private void fetchProgramList(final Callback<List<CarouselProgram>> callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String liveChannelId = media.getLiveChannelId();
                dataProvider.getCarouselProgramsOf(liveChannelId, new OnCarouselDataListener() {
                    @Override
                    public void onSuccess(Object object) {
                        List<CarouselProgram> carouselPrograms = (List<CarouselProgram>) object;
                        handleNearbyPrograms(carouselPrograms);
                    }

                    public void handleNearbyPrograms(final List<CarouselProgram> carouselPrograms) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(carouselPrograms);
                            }
                        });
                    }

                    @Override
                    public void onError(ISdkError error) {
                        if (error == null) {
                            LogUtils.e(TAG, "carousel data source error but no error info");
                        } else {
                            ISdkError warpError = new WrappedSdkError(error);
                            LogUtils.e(TAG, warpError.getString());
                            if (stateListener != null) {
                                stateListener.onError(player, CarouselPlayerStrategy.this.getDataSource(), warpError);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The player is released before ScheduleEmptyError is reported, so the listener gets the error
     * with playback already stopped.
     */
    private void handleNoProgram() {
        LogUtils.e(TAG, "handleNoProgram()");
        release();

        if (this.stateListener != null) {
            this.stateListener.onError(this.player, this.media, new ScheduleEmptyError());
        }
    }

    /**
     * Playback follows the broadcast schedule, so pause, seek, sleep, rate and stop only log a
     * warning.
     */
    @Override
    public void pause() {
        LogUtils.w(TAG, "can't pause in carousel player");
    }

    @Override
    public void seekTo(long position) {
        LogUtils.w(TAG, "can't seekTo in carousel player");
    }

    @Override
    public void sleep() {
        LogUtils.w(TAG, "can't sleep in carousel player");
    }

    @Override
    public IPlayRateInfo setRate(int rate) {
        LogUtils.w(TAG, "can't setRate in carousel player");
        // Callers get null instead of rate info.
        return null;
    }

    @Override
    public void stop() {
        LogUtils.w(TAG, "can't stop in carousel player");
    }

    /**
     * Also cancels pending continue and refresh runs. The flag stops an in-flight startCarousel
     * from starting playback.
     */
    @Override
    public void release() {
        LogUtils.d(TAG, "release()");
        this.player.stop();
        this.player.release();
        this.released = true;
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called on completion. With no next source queued, the carousel ends with ScheduleEmptyError.
     * Otherwise a re-fetch runs a minute later and replaces any pending one.
     */
    private void scheduleContinue() {
        if (this.player.getNextDataSource() == null) {
            handleNoProgram();
        } else {
            this.handler.removeCallbacks(continueRunnable);
            this.handler.postDelayed(continueRunnable, CONTINUE_DELAY_TIME);
            LogUtils.d(TAG, "postContinueDelay(),after " + CONTINUE_DELAY_TIME);
        }
    }

    private void scheduleRefresh() {
        // Example: duration 1800000 ms at position 600000 ms gives a delay of 1080000 ms, two
        // minutes before the end. With under two minutes left, nothing is scheduled, but a pending
        // refresh is still cancelled.
        long delay = player.getDuration() - player.getCurrentPosition() - REFRESH_DELAY_TIME;
        this.handler.removeCallbacks(refreshRunnable);
        if (delay > 0) {
            this.handler.postDelayed(refreshRunnable, delay);
            LogUtils.d(TAG, "refreshNextDataSourceDelay(),after " + delay);
        }
    }

    /**
     * Only logs; the caller carries on regardless of thread.
     */
    private void checkUiThread() {
        if (!ThreadUtils.isUIThread()) {
            LogUtils.e(TAG, "must run at ui thread!");
        }
    }

    private void postToMainThread(Runnable runnable) {
        this.handler.post(runnable);
    }

    /**
     * Forwards every callback while the caller's listener is reachable. Adds carousel handling on
     * start, completion, stop and error.
     */
    private class StateListenerWrapper implements IMediaPlayer.OnStateChangedListener {
        private final WeakReference<IMediaPlayer.OnStateChangedListener> listenerRef;
        /**
         * Set by a completion and cleared by a stop or an error. It marks the next start as the
         * switch to the queued program.
         */
        private boolean wasCompleted;

        public StateListenerWrapper(IMediaPlayer.OnStateChangedListener stateListener) {
            this.wasCompleted = false;
            this.listenerRef = new WeakReference<>(stateListener);
        }

        @Override
        public void onPreparing(IMediaPlayer player, IMedia media) {
            IMediaPlayer.OnStateChangedListener realListener = listenerRef.get();
            if (realListener != null) {
                realListener.onPreparing(player, media);
            }
        }

        @Override
        public void onPrepared(IMediaPlayer player, IMedia media) {
            IMediaPlayer.OnStateChangedListener realListener = listenerRef.get();
            if (realListener != null) {
                realListener.onPrepared(player, media);
            }
        }

        @Override
        public void onAdStarted(IMediaPlayer player, IMedia media, int videoCount, boolean prerollTeas) {
            IMediaPlayer.OnStateChangedListener realListener = listenerRef.get();
            if (realListener != null) {
                realListener.onAdStarted(player, media, videoCount, prerollTeas);
            }
        }

        @Override
        public void onAdEnd(IMediaPlayer player, IMedia media, int videoCount) {
            IMediaPlayer.OnStateChangedListener realListener = listenerRef.get();
            if (realListener != null) {
                realListener.onAdEnd(player, media, videoCount);
            }
        }

        @Override
        public void onAdPaused(IMediaPlayer player, IMedia media) {
            IMediaPlayer.OnStateChangedListener realListener = listenerRef.get();
            if (realListener != null) {
                realListener.onAdPaused(player, media);
            }
        }

        @Override
        public void onAdResumed(IMediaPlayer player, IMedia media) {
            IMediaPlayer.OnStateChangedListener realListener = listenerRef.get();
            if (realListener != null) {
                realListener.onAdResumed(player, media);
            }
        }

        @Override
        public void onStarted(IMediaPlayer player, IMedia media, boolean preloadNext) {
            IMediaPlayer.OnStateChangedListener realListener = listenerRef.get();
            if (realListener != null) {
                realListener.onStarted(player, media, preloadNext);
            }

            // Re-arms the refresh from the duration and position of the program that just started.
            scheduleRefresh();

            if (wasCompleted) {
                syncStartPosition();
            }
        }

        /**
         * Runs after a start that follows a completion. It promotes the queued program to current
         * and, if the player is on that program, moves forward to the broadcast's present point.
         */
        private void syncStartPosition() {
            if (CarouselPlayerStrategy.this.player.isPlaying()) {
                updateNextProgramDataSource();

                CarouselProgram serverCurrent = getCurrentProgram();
                String playingVid = CarouselPlayerStrategy.this.player.getDataSource() != null ? CarouselPlayerStrategy.this.player.getDataSource().getTvId() : null;
                LogUtils.d(TAG, "syncStartPosition(),playing media id=" + playingVid);
                // If the player's tvId differs from the program's vod qid, the promoted program is
                // not what is playing, so no seek is made.
                if (playingVid != null && serverCurrent != null && playingVid.equals(serverCurrent.getVodQid())) {
                    CarouselProgramMedia serverCurrentMedia = new CarouselProgramMedia(serverCurrent, CarouselPlayerStrategy.this.media);
                    long playPosition = CarouselPlayerStrategy.this.player.getCurrentPosition();
                    long startPosition = serverCurrentMedia.getStartPosition();
                    // Only a lag of more than 30000 ms triggers a seek, and the seek is always
                    // forward.
                    if (startPosition - playPosition > 30000) {
                        // Example: duration 1800000, play 10000, start 1750000. The limit is
                        // 1680000, so the seek goes to 1680000. If the limit is not past the play
                        // position, no seek is made.
                        long limitPosition = CarouselPlayerStrategy.this.player.getDuration() - REFRESH_DELAY_TIME;
                        if (limitPosition > playPosition) {
                            long seek = Math.min(startPosition, limitPosition);
                            CarouselPlayerStrategy.this.player.seekTo(seek);
                            LogUtils.d(TAG, "syncStartPosition(),playPosition=" + playPosition + ",startPosition=" + startPosition
                                    + ",limitPosition=" + limitPosition + ",seekTo=" + seek
                            );
                        }
                    }
                } else {
                    LogUtils.w(TAG, "syncStartPosition(),playing media and current media are not consistent!");
                }
            }
        }

        // The locally known next program becomes the current program.
        private void updateNextProgramDataSource() {
            CarouselProgram localNext = getNextProgram();
            LogUtils.d(TAG, "updateProgramDataSource(),localNext=" + localNext);
            if (localNext != null) {
                CarouselProgramMedia localNextMedia = new CarouselProgramMedia(localNext, CarouselPlayerStrategy.this.media);
                setProgramDataSource(localNextMedia);
            }
        }

        @Override
        public void onPaused(IMediaPlayer player, IMedia media) {
            IMediaPlayer.OnStateChangedListener realListener = listenerRef.get();
            if (realListener != null) {
                realListener.onPaused(player, media);
            }
        }

        @Override
        public void onSleeped(IMediaPlayer player, IMedia media) {
            IMediaPlayer.OnStateChangedListener realListener = listenerRef.get();
            if (realListener != null) {
                realListener.onSleeped(player, media);
            }
        }

        @Override
        public void onWakeuped(IMediaPlayer player, IMedia media) {
            IMediaPlayer.OnStateChangedListener realListener = listenerRef.get();
            if (realListener != null) {
                realListener.onWakeuped(player, media);
            }
        }

        @Override
        public void onCompleted(IMediaPlayer player, IMedia media) {
            IMediaPlayer.OnStateChangedListener realListener = listenerRef.get();
            if (realListener != null) {
                realListener.onCompleted(player, media);
            }

            // Set before scheduleContinue so the following onStarted runs syncStartPosition.
            wasCompleted = true;
            scheduleContinue();
        }

        @Override
        public void onStopping(IMediaPlayer player, IMedia media) {
            IMediaPlayer.OnStateChangedListener realListener = listenerRef.get();
            if (realListener != null) {
                realListener.onStopping(player, media);
            }
        }

        @Override
        public void onStopped(IMediaPlayer player, IMedia media) {
            // After a stop, the next start is not treated as a program switch.
            wasCompleted = false;
            IMediaPlayer.OnStateChangedListener realListener = listenerRef.get();
            if (realListener != null) {
                realListener.onStopped(player, media);
            }
        }

        @Override
        public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
            wasCompleted = false;
            IMediaPlayer.OnStateChangedListener realListener = listenerRef.get();
            // Returns false once the caller's listener has been collected.
            return realListener != null && realListener.onError(player, media, error);
        }
    }

    /**
     * In this class every result is delivered on the main thread.
     */
    private interface Callback<T> {
        void onResult(T t);
    }
}
