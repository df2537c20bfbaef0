package com.norlelor.video.lib.framework.core.bus;

/**
 * Posts events in background.
 */
final class BackgroundPoster implements MainThreadPoster, Runnable {
    private final PostQueue queue;
    private final ExtendDataBus eventBus;

    private volatile boolean scheduled;

    BackgroundPoster(ExtendDataBus eventBus) {
        this.eventBus = eventBus;
        queue = new PostQueue();
    }

    @Override
    public void post(SubscriptionInfo subscription, Object event) {
        HandledEvent pendingPost = HandledEvent.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            // Only one runner drains the queue at a time. The check shares the lock with the final
            // empty check in run(), so no event is left unscheduled.
            if (!scheduled) {
                scheduled = true;
                // The executor is picked by whichever subscription's post starts the runner. Later
                // posts join that run whatever their own executeInOneThread.
                if (subscription.executeInOneThread) {
                    eventBus.getComputationExecutor().execute(this);
                } else {
                    eventBus.getBackgroundExecutor().execute(this);
                }
            }
        }
    }

    @Override
    public void run() {
        boolean retired = false;
        try {
            try {
                while (true) {
                    // Waits up to 1000 ms for more events before retiring, so a burst is served by
                    // one run.
                    HandledEvent pendingPost = queue.poll(1000);
                    if (pendingPost == null) {
                        synchronized (this) {
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                scheduled = false;
                                retired = true;
                                return;
                            }
                        }
                    }

                    eventBus.dispatchHandledEvent(pendingPost);
                }
            } catch (InterruptedException e) {
            }
        } finally {
            // Also runs after an interrupt or a throwing subscriber, so the next post starts a new
            // runner.
            if (!retired) {
                scheduled = false;
            }
        }
    }
}
