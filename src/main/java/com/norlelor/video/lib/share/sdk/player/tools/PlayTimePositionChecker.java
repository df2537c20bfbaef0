/*
 * Tracks played time for each registered listener. The player's event callbacks open a span
 * (startSpan) or close it (endSpan). While a span is open, a one-second main-thread tick calls
 * account, which moves the time since the last count into every Item whose filter accepts the
 * current video. The item list, the current video and the span start are guarded by the instance
 * monitor, and listeners are told only after the list has been walked. No time is counted until a
 * span is opened, and closing a span that isn't open does nothing.
 */
package com.norlelor.video.lib.share.sdk.player.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayTimePositionChecker;
import com.norlelor.video.lib.share.sdk.player.PositionChecker;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the time videos really play (between start/resume and pause/stop/end) for each listener
 * started on it, and tells the listener each time its count passes another check period. A
 * listener counts every video (TYPE_NORMAL), or only the videos whose tv id, album id or channel
 * id is the one it was started with. The listener gets the time counted so far (ms). The player
 * reports start and resume as onPlayStateChanged, an ad's start and end as onBufferUpdated and
 * onSeekProgress, pause as onVideoStopped (listener/PlayerStateAdapter gives the full order).
 */
public class PlayTimePositionChecker implements IPlayTimePositionChecker, PlayerEventListener {
    private static final String TAG = "PlayTimePositionChecker";
    /**
     * Interval of the count while playing; with a 5000 ms period a listener is told after about
     * five ticks.
     */
    private static final long TICK_MS = 1000L;
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile PlayTimePositionChecker sInstance;

    /**
     * Bound to the main looper, so every tick, and the listener calls a tick makes, run on the
     * main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each start call adds its own Item, so the same listener started twice is counted and told
     * twice.
     */
    private final List<Item> mItems = new ArrayList<Item>();
    /**
     * Video of the open span, which Item.counts checks; it stays null until the first event that
     * opens a span.
     */
    private IVideo mVideo;
    /** When the current playing span began (elapsed realtime), -1 when not playing. */
    private long mSpanStart = -1L;

    /**
     * Counts while a span stays open, so a listener hears of a period during play, not only at the
     * next pause or stop.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Credits the time since the previous count and restarts the count from now.
            account();
            // Re-posts only while a span is open; endSpan clears the start and removes the pending
            // tick.
            if (mSpanStart >= 0) {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public static PlayTimePositionChecker getInstance() {
        // The outer check skips the lock once the instance exists; the inner one, under the lock,
        // keeps two racing first callers from building two instances.
        if (sInstance == null) {
            synchronized (PlayTimePositionChecker.class) {
                if (sInstance == null) {
                    sInstance = new PlayTimePositionChecker();
                }
            }
        }
        return sInstance;
    }

    @Override
    public synchronized void start(int checkPeriod, PositionChecker.CheckPointListener<Long> listener, ListenerType type, String id) {
        // A zero or negative period would put nextCheck at or below zero and fire on every count,
        // and a null listener can't be told, so both are dropped without a log.
        if (checkPeriod <= 0 || listener == null) {
            return;
        }
        LogUtils.d(TAG, "start period=", checkPeriod, ", type=", type, ", id=", id);
        // A null type counts every video, as TYPE_NORMAL does; the id is kept as given and only
        // the id-filtered types read it.
        mItems.add(new Item(checkPeriod, listener, type == null ? ListenerType.TYPE_NORMAL : type, id));
    }

    /** Forgets every listener. */
    @Override
    public synchronized void stop() {
        // An open span keeps ticking but credits no one; listeners started later count from zero.
        mItems.clear();
    }

    private synchronized void startSpan(IVideo video) {
        // The video is replaced even while a span is open, so later counts are credited by the new
        // video's ids.
        mVideo = video;
        // A repeated start event doesn't restart an open span, so no played time is lost or
        // counted twice.
        if (mSpanStart < 0) {
            mSpanStart = SystemClock.elapsedRealtime();
            // Removing any pending tick first keeps a single tick chain running.
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    private synchronized void endSpan() {
        // Counts the time up to now before closing: with ticks at 1000 ms, a pause at 1300 ms
        // credits the last 300 ms here.
        account();
        mSpanStart = -1L;
        // Stops the tick chain; a tick already running sees mSpanStart at -1 in account and
        // doesn't re-post.
        mHandler.removeCallbacks(mTick);
    }

    /** Adds the time played since the last count to the listeners the video counts for. */
    private void account() {
        // Listeners that reached a check are gathered and told after the loop, so a callback that
        // calls start or stop can't change mItems while it is walked.
        List<Item> reached = new ArrayList<Item>();
        synchronized (this) {
            if (mSpanStart < 0) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            long played = now - mSpanStart;
            // Moving the start to now makes each count add only the time since the previous one.
            mSpanStart = now;
            for (Item item : mItems) {
                // Items whose filter rejects the span's video don't get this time, now or later.
                if (item.counts(mVideo)) {
                    item.played += played;
                    // Example: period 5000 and ticks of 1000 give played 1000, 2000 and so on; at
                    // 5000 it reaches nextCheck, nextCheck becomes 10000, and the listener is told
                    // 5000.
                    if (item.played >= item.nextCheck) {
                        // nextCheck moves by one period per count, so a single count tells a
                        // listener at most once.
                        item.nextCheck += item.period;
                        reached.add(item);
                    }
                }
            }
        }
        for (Item item : reached) {
            // Runs on the thread that made the count, which from endSpan is with the monitor held;
            // the played total is passed both as the check point's position and as the value.
            item.listener.onCheckPoint(new PositionChecker.CheckPoint<Long>(item.played, PositionChecker.CheckType.ONCE, item.listener), item.played);
        }
    }

    @Override
    public void onVideoStarted(PlayerEventSource source, IVideo video) {
    }

    @Override
    public void onVideoResumed(PlayerEventSource source, IVideo video) {
        startSpan(video);
    }

    @Override
    public void onVideoPaused(PlayerEventSource source, IVideo video) {
        endSpan();
    }

    @Override
    public void onVideoStopped(PlayerEventSource source, IVideo video) {
        endSpan();
    }

    @Override
    public void onVideoCompleted(PlayerEventSource source, IVideo video) {
        endSpan();
    }

    @Override
    public void onVideoSwitched(PlayerEventSource source, IVideo video) {
        endSpan();
    }

    @Override
    public void onVideoReleased(PlayerEventSource source, IVideo video) {
        endSpan();
    }

    @Override
    public boolean onErrorOccurred(PlayerEventSource source, IVideo video, ISdkError error) {
        endSpan();
        return false;
    }

    @Override
    public void onPlayStateChanged(PlayerEventSource source, IVideo video, boolean playing) {
        startSpan(video);
    }

    @Override
    public void onVideoPrepared(PlayerEventSource source, IVideo video) {
    }

    @Override
    public void onSeekProgress(PlayerEventSource source, IVideo video, int progress) {
        startSpan(video);
    }

    @Override
    public void onBufferUpdated(PlayerEventSource source, IVideo video, int percent, boolean buffering) {
        endSpan();
    }

    @Override
    public void onAdStarted(PlayerEventSource source, IVideo video) {
        endSpan();
    }

    /**
     * One listener's filter and running total; played and nextCheck are changed only under the
     * outer instance's monitor.
     */
    private static final class Item {
        final long period;
        final PositionChecker.CheckPointListener<Long> listener;
        final ListenerType type;
        final String id;
        long played;
        long nextCheck;

        Item(long period, PositionChecker.CheckPointListener<Long> listener, ListenerType type, String id) {
            this.period = period;
            this.listener = listener;
            this.type = type;
            this.id = id;
            // The first check comes after one full period of counted play.
            this.nextCheck = period;
        }

        boolean counts(IVideo video) {
            switch (type) {
                case TYPE_TVID:
                    // A null video or a null id never matches a filtered type; only TYPE_NORMAL,
                    // and any type the switch doesn't list, counts every video, a null one
                    // included.
                    return video != null && id != null && id.equals(video.getTvId());
                case TYPE_ALBUMID:
                    return video != null && id != null && id.equals(video.getAlbumId());
                case TYPE_CHANNELID:
                    // The channel id is compared as its decimal text, so the id "7" matches
                    // channel 7.
                    return video != null && id != null && id.equals(String.valueOf(video.getChannelId()));
                default:
                    return true;
            }
        }
    }
}
