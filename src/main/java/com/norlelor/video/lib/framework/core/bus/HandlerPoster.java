package com.norlelor.video.lib.framework.core.bus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import com.norlelor.video.lib.framework.core.bus.executor.BusLog;

/**
 * post message by android handler on main thread
 */
class HandlerPoster extends Handler implements MainThreadPoster {

    private final PostQueue queue;
    private final int maxMillisInLoop;
    private final ExtendDataBus eventBus;
    private boolean handlerActive;

    HandlerPoster(ExtendDataBus eventBus, Looper looper, int maxMillisInLoop) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisInLoop = maxMillisInLoop;
        queue = new PostQueue();
    }

    @Override
    public void post(SubscriptionInfo subscription, Object event) {
        HandledEvent pendingPost = HandledEvent.obtain(subscription, event);
        // The enqueue and the handlerActive check share this lock with the final empty check in
        // handleMessage. An event added while the loop drains still gets a message sent.
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    BusLog.error("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // stays active only when the loop was cut short and a new message was sent
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                HandledEvent pendingPost = queue.poll();
                if (pendingPost == null) {
                    synchronized (this) {
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                eventBus.dispatchHandledEvent(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // Gives the looper back once maxMillisInLoop has passed (10 ms from
                // LooperPosterFactory) by sending a fresh message. Remaining events wait for that
                // message.
                if (timeInMethod >= maxMillisInLoop) {
                    if (!sendMessage(obtainMessage())) {
                        BusLog.error("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Runs on every exit, including a throwing subscriber. handlerActive stays true only
            // if a follow-up message was sent. Otherwise later posts could never schedule a
            // message again.
            handlerActive = rescheduled;
        }
    }
}
