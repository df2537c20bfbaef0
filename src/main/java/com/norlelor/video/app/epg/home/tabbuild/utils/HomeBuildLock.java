package com.norlelor.video.app.epg.home.tabbuild.utils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HomeBuildLock {
    private final Lock lock = new ReentrantLock(false);
    private final Condition condition = lock.newCondition();
    private volatile boolean hasNotified = false;

    /**
     * Sets the flag before signalling, so a completion that arrives before takeOrWait is not lost;
     * the next takeOrWait returns at once.
     */
    public void signalComplete(){
        LogUtils.d("HomeBuildLock", "complete");
        lock.lock();
        try {
            hasNotified = true;
            condition.signal();
            LogUtils.d("HomeBuildLock", "complete done");
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns after a completion signal or after timeoutMs, whichever comes first. On normal
     * return the flag is cleared, so each signal releases one wait.
     */
    public void takeOrWait(long timeoutMs){
        BuildTimer.markStart("HomeBuildLock", "takeOrWait");
        lock.lock();
        try {
            LogUtils.d("HomeBuildLock", "takeOrWait begin: ", hasNotified);
            if(!hasNotified){
                condition.await(timeoutMs, TimeUnit.MILLISECONDS);
            }
            hasNotified = false;
            LogUtils.d("HomeBuildLock", "takeOrWait done: ", hasNotified);
        }catch (InterruptedException e){
            e.printStackTrace();
        }finally {
            lock.unlock();
            LogUtils.d("HomeBuildLock", "takeOrWait mHasNotify: ", hasNotified);
        }
        BuildTimer.markEnd("HomeBuildLock", "takeOrWait");
    }
}
