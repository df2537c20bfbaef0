/*
 * One static single-thread executor whose thread is named ParallelSession. Posted tasks run one at
 * a time in posting order, so a slow page request delays the next. The thread is created on first
 * use and lives for the process.
 */
package com.norlelor.video.webview.parallel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The thread the sessions request their pages on.
 */
class SessionThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "ParallelSession");
        }
    });

    static void postTask(Runnable task) {
        EXECUTOR.execute(task);
    }
}
