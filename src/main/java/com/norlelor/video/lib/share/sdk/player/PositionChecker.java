/*
 * Runs as an Android Handler on the given looper. start() posts a check message, and handleMessage
 * reads the provider's position under the object lock, collects the points reached and drops ONCE
 * points. It re-posts itself after interval ms while points remain, then calls the listeners
 * outside the lock. running, interval and the point list share this one monitor, so points can be
 * added or the checker stopped from other threads. stop() clears the points as well, so they must
 * be added again before a new start().
 */
package com.norlelor.video.lib.share.sdk.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls the provider's position on the given looper every interval ms while started, and tells
 * each check point's listener once the position reaches or passes the point's value. A ONCE point
 * is dropped after it fired; polling ends when no point is left or stop() is called.
 */
public class PositionChecker<T extends Number & Comparable<T>> extends Handler {
    private static final int MSG_CHECK = 0;
    private static final int DEFAULT_INTERVAL = 400;

    /**
     * The hash in the tag tells instances apart in the log.
     */
    private final String tag = "Player/Lib/PositionChecker@" + Integer.toHexString(hashCode());
    private final PositionProvider<T> positionProvider;
    private final List<CheckPoint<T>> checkPoints = new ArrayList<CheckPoint<T>>();
    private int interval = DEFAULT_INTERVAL;
    private boolean running;

    public PositionChecker(PositionProvider<T> positionProvider, Looper looper) {
        super(looper);
        this.positionProvider = positionProvider;
    }

    /** How often the position is read, in ms. */
    public synchronized void setCheckInterval(int interval) {
        // Takes effect from the next re-post; a message already queued keeps its old delay.
        this.interval = interval;
    }

    /**
     * Points can be added before or after start() and are matched from the next poll on. A null
     * listener makes CheckPoint's constructor throw IllegalArgumentException.
     */
    public synchronized CheckPoint<T> addCheckPoint(T value, CheckType type, CheckPointListener<T> listener) {
        CheckPoint<T> checkPoint = new CheckPoint<T>(value, type, listener);
        checkPoints.add(checkPoint);
        LogUtils.d(tag, "addCheckPoint ", checkPoint, ", running=", running);
        return checkPoint;
    }

    public synchronized void start() {
        if (!running) {
            running = true;
            // Clearing first leaves at most one pending check message, so polls never double up.
            removeMessages(MSG_CHECK);
            // The first check runs as soon as the looper reaches it, not after interval.
            sendEmptyMessage(MSG_CHECK);
        }
    }

    /** Stops polling and forgets the check points. */
    public synchronized void stop() {
        running = false;
        // Removes the pending poll and every other message or callback queued on this handler.
        removeCallbacksAndMessages(null);
        checkPoints.clear();
    }

    @Override
    public void handleMessage(Message msg) {
        // Filled under the lock and delivered after it, so no listener runs while the lock is
        // held.
        List<CheckPoint<T>> reached = new ArrayList<CheckPoint<T>>();
        T position;
        synchronized (this) {
            // An empty list ends the poll chain here, because nothing re-posts the message.
            if (!running || checkPoints.isEmpty()) {
                return;
            }
            position = positionProvider.getPosition();
            // A null position matches nothing but is still re-posted below, so polling waits until
            // the provider reports a value.
            for (int i = 0; position != null && i < checkPoints.size(); i++) {
                CheckPoint<T> checkPoint = checkPoints.get(i);
                if (position.compareTo(checkPoint.getValue()) >= 0) {
                    if (checkPoint.getType() == CheckType.ONCE) {
                        // Example: points at 5000 and 10000 with position 5200. Index 0 is
                        // removed, and i-- keeps the loop from skipping the 10000 point that slid
                        // into index 0. That point is not reached, so it stays and the next poll
                        // comes 400 ms later.
                        checkPoints.remove(i);
                        i--;
                    }
                    reached.add(checkPoint);
                }
            }
            if (!checkPoints.isEmpty()) {
                sendEmptyMessageDelayed(MSG_CHECK, interval);
            }
        }
        // Listeners run outside the lock, so they may add points or stop the checker.
        for (CheckPoint<T> checkPoint : reached) {
            LogUtils.d(tag, "reached ", checkPoint, " at ", position);
            // Every listener of one poll gets the same reading, taken under the lock.
            checkPoint.getListener().onCheckPoint(checkPoint, position);
        }
    }

    /** When a check point fires. */
    public enum CheckType {
        ONCE
    }

    /** Gives the current position. */
    public interface PositionProvider<T> {
        T getPosition();
    }

    /** Hears that the position reached a check point. */
    public interface CheckPointListener<T> {
        void onCheckPoint(CheckPoint<T> checkPoint, T position);
    }

    /** A value to watch for, and who hears when the position reaches it. */
    public static class CheckPoint<T> {
        private final T value;
        private final CheckType type;
        private final CheckPointListener<T> listener;

        public CheckPoint(T value, CheckType type, CheckPointListener<T> listener) {
            // Rejected here so handleMessage can call onCheckPoint with no null test.
            if (listener == null) {
                throw new IllegalArgumentException("CheckPointListener can't be null");
            }
            this.value = value;
            this.type = type;
            this.listener = listener;
        }

        public T getValue() {
            return value;
        }

        public CheckType getType() {
            return type;
        }

        public CheckPointListener<T> getListener() {
            return listener;
        }

        @Override
        public String toString() {
            return "CheckPoint(value=" + value + ", type=" + type + ", listener=" + listener + ")";
        }
    }
}
