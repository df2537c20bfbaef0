/*
 * Builds single-thread executors whose factory gives every worker thread the same given name;
 * tasks run one at a time in the order they are submitted.
 */
package com.norlelor.video.lib.framework.core.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Executors whose threads carry a name, so they can be told apart in logs and traces.
 */
public class NameExecutors {

    public static ExecutorService newSingleThreadExecutor(final String name) {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // If the worker dies and the executor replaces it, the new thread is built by this
                // factory and gets the same name.
                return new Thread(r, name);
            }
        });
    }
}
