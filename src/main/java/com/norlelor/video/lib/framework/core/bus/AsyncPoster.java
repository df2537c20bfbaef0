package com.norlelor.video.lib.framework.core.bus;

import com.norlelor.video.lib.framework.core.bus.executor.BusLog;

/**
 * Posts events in background.
 */
class AsyncPoster implements MainThreadPoster {
    private final ExtendDataBus eventBus;

    AsyncPoster(ExtendDataBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void post(SubscriptionInfo subscription, Object event) {
        HandledEvent pendingPost = HandledEvent.obtain(subscription, event);
        BusLog.debug("subscription-" + subscription.toString());
        PendingPostRunner runner = new PendingPostRunner(pendingPost);
        // Every post becomes its own runnable. Order between posts therefore depends on the chosen
        // executor, not on this class.
        if (subscription.executeInOneThread) {
            eventBus.getComputationExecutor().execute(runner);
        } else {
            eventBus.getBackgroundExecutor().execute(runner);
        }
    }

    final class PendingPostRunner implements Runnable {
        final HandledEvent pendingPost;

        PendingPostRunner(HandledEvent pendingPost) {
            this.pendingPost = pendingPost;
        }

        @Override
        public void run() {
            BusLog.debug("AsyncPoster run() " + Thread.currentThread() + " pendingPost: " + pendingPost);
            if (pendingPost == null) {
                BusLog.error("NO pending post available");
                throw new IllegalStateException("No pending post available");
            }
            eventBus.dispatchHandledEvent(pendingPost);
        }
    }
}
