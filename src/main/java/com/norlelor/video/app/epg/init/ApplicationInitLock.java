package com.norlelor.video.app.epg.init;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.IInit;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ApplicationInitLock {

    public static ApplicationInitLock getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Set only when the count reaches zero and cleared by takeOrWait, so one completion round
     * releases one wait.
     */
    public volatile boolean hasNotified = false;
    private final Lock lock = new ReentrantLock(false);
    private final Condition condition = lock.newCondition();
    /**
     * Exactly four complete calls must arrive before a waiter is released.
     */
    private int pendingTaskCount = 4;

    public void complete(String source) {
        lock.lock();
        try {
            pendingTaskCount--;
            LogUtils.i("ApplicationInitLock", source, "complete, task num = ", pendingTaskCount);
            // Only the call that reaches exactly zero signals; further calls push the count
            // negative and signal nothing.
            if (pendingTaskCount == 0) {
                hasNotified = true;
                condition.signal();
                GetInterfaceTools.getIInit().notifyStageDone(IInit.STAGE_ASYNC);
                LogUtils.d("ApplicationInitLock", "complete done");
            }
        } finally {
            lock.unlock();
        }
    }

    public void takeOrWait(long waitTime) {
        lock.lock();
        try {
            LogUtils.i("ApplicationInitLock","takeOrWait begin: ", hasNotified);
            if (!hasNotified) {
                // The wait returns on signal or after waitTime ms, whichever comes first.
                condition.await(waitTime, TimeUnit.MILLISECONDS);
            }
            // Cleared even after a timeout; an interrupt skips this reset.
            hasNotified = false;
            LogUtils.i("ApplicationInitLock", "takeOrWait done: ",hasNotified);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
            LogUtils.d("ApplicationInitLock", "takeOrWait mHasNotify: ", hasNotified);
        }
    }

    private static class InstanceHolder{
        private static ApplicationInitLock instance = new ApplicationInitLock();
    }
}
