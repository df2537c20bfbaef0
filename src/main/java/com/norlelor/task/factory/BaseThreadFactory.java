package com.norlelor.task.factory;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads "<prefix> #n", with n counting up from 1. Subclasses can change mThreadNamePrefix.
 */
public class BaseThreadFactory implements ThreadFactory {

    protected final AtomicInteger mCount = new AtomicInteger(1);
    /**
     * prefix of the created thread names
     */
    protected String mThreadNamePrefix = "BaseThreadFactory";

    @Override
    public Thread newThread(@NonNull Runnable r) {
        return new Thread(r, mThreadNamePrefix + " #" + mCount.getAndIncrement());
    }

}
