package com.norlelor.video.lib.framework.core.bus;

import android.os.Looper;

/**
 * Posts events to the corresponding thread.
 */
interface MainThreadSupport {

    boolean isMainThread();

    MainThreadPoster createPoster(ExtendDataBus eventBus);

    class LooperPosterFactory implements MainThreadSupport {
        private final Looper looper;

        LooperPosterFactory(Looper looper) {
            this.looper = looper;
        }

        @Override
        public boolean isMainThread() {
            // True only on the thread running this looper, which need not be the application's
            // main looper.
            return looper == Looper.myLooper();
        }

        @Override
        public MainThreadPoster createPoster(ExtendDataBus eventBus) {
            // 10 is the per-message time budget, in milliseconds, for HandlerPoster's dispatch
            // loop.
            return new HandlerPoster(eventBus, looper, 10);
        }
    }
}
