package com.norlelor.video.lib.framework.core.action;

import android.os.SystemClock;
import android.util.Log;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * All queue state sits under one lock. Every change signals the condition so the waiting looper
 * re-evaluates.
 */
class ActionQueueManager {
    private Lock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();

    private final Map<String, ActionQueue> queues = new HashMap<>();

    public void addQueue(String tag, ActionCallback callback) {
        Log.d("ActionQueueManager", "add action queue begin");
        lock.lock();
        try {
            // A duplicate tag is ignored, and the existing queue and callback stay.
            if (!queues.containsKey(tag)) {
                ActionQueue actionQueue = new ActionQueue(tag, callback);
                queues.put(tag, actionQueue);
                actionQueue.onCreate();
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
        Log.d("ActionQueueManager", "add action queue end");
    }


    public void removeQueue(String tag) {
        Log.d("ActionQueueManager", "remove action queue begin");
        lock.lock();
        try {
            // Signalled so a looper waiting on this queue moves on.
            if (queues.containsKey(tag)) {
                ActionQueue actionQueue = queues.remove(tag);
                actionQueue.onDestroy();
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
        Log.d("ActionQueueManager", "remove action queue end");
    }

    public void pauseQueue(String tag) {
        Log.d("ActionQueueManager", "pause action queue begin");
        lock.lock();
        try {
            ActionQueue actionQueue = queues.get(tag);
            if (actionQueue != null) {
                actionQueue.onPause();
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
        Log.d("ActionQueueManager", "pause action queue end");
    }

    public void resumeQueue(String tag) {
        Log.d("ActionQueueManager", "resume action queue begin");
        lock.lock();
        try {
            ActionQueue actionQueue = queues.get(tag);
            if (actionQueue != null) {
                actionQueue.onResume();
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
        Log.d("ActionQueueManager", "resume action queue end");
    }

    public void addAction(String tag, Action2 action) {
        Log.d("ActionQueueManager", "add action 2 parameter begin");
        lock.lock();
        try {
            ActionQueue actionQueue = queues.get(tag);
            // An unknown tag drops the action. targetTag is set only for accepted actions.
            if (actionQueue != null) {
                action.targetTag = tag;
                actionQueue.enqueue(action);
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
        Log.d("ActionQueueManager", "add action 2 parameter end");
    }

    /**
     * Blocks until an action is available and never returns null. Only the first resumed queue in
     * HashMap iteration order is examined on each pass. Any other resumed queue waits while that
     * one is empty or busy.
     */
    public Action2 takeAction() throws InterruptedException {
        Log.d("ActionQueueManager", "take action from queue begin");
        lock.lock();
        try {
            while (true) {
                Map.Entry<String, ActionQueue> entry = findResumedQueue();
                if (entry == null) {//没有处于恢复状态的消息队列
                    LogUtils.d("ActionQueueManager", "there is no resume actionqueue，waiting");
                    condition.await();
                } else {
                    LogUtils.d("ActionQueueManager", "current tag is ", entry.getKey());
                    ActionQueue queue = entry.getValue();
                    if (queue.isDone()) {
                        Action2 action = entry.getValue().take();
                        if (action == null) {
                            LogUtils.d("ActionQueueManager", "this resume action queue is empty!,waiting");
                            condition.await();
                        } else {
                            return action;
                        }

                    } else {//前一个action没有结束
                        LogUtils.d("ActionQueueManager", "Previous action is not done!");
                        long currentTime = SystemClock.uptimeMillis();
                        if (queue.getTimeout() > 0) {
                            // Example: taken at 1000 with timeout 500. At 1600 it is marked done,
                            // and the next pass takes the following action.
                            if (queue.getLastTakenAt() + queue.getTimeout() <= currentTime) {//超时则自动设置下一步
                                nextAction(entry.getKey());
                                LogUtils.d("ActionQueueManager", "time out, action done!");
                            } else {
                                // Example: taken at 1000 with timeout 500, now 1200. Waits up to
                                // 300 ms, waking earlier on any signal.
                                long waitTime = queue.getLastTakenAt()
                                        + queue.getTimeout()
                                        - currentTime;
                                LogUtils.d("ActionQueueManager", "waiting for action done!");
                                condition.await(waitTime, TimeUnit.MILLISECONDS);
                            }
                        } else {
                            // No timeout, so this waits for next() or another queue change.
                            LogUtils.d("ActionQueueManager", "waiting for action done!");
                            condition.await();
                        }
                    }
                }
            }
        } finally {
            lock.unlock();
            Log.d("ActionQueueManager", "take action from queue end");
        }
    }

    /**
     * Paused and newly created queues are skipped. Returns null when no queue is resumed.
     */
    private Map.Entry<String, ActionQueue> findResumedQueue() {
        Map.Entry<String, ActionQueue> resumedQueue = null;
        for (Map.Entry<String, ActionQueue> entry : queues.entrySet()) {
            if ("resume".equals(entry.getValue().getState())) {
                resumedQueue = entry;
                break;
            }
        }
        return resumedQueue;
    }

    /**
     * Safe to call from takeAction while the lock is held, because ReentrantLock is reentrant.
     */
    public void nextAction(String tag) {
        Log.d("ActionQueueManager", "next begin");
        lock.lock();
        try {
            ActionQueue queue = queues.get(tag);
            if (queue != null) {
                queue.setDone(true);
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
        Log.d("ActionQueueManager", "next end");
    }
}
