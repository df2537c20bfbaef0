package com.norlelor.video.lib.framework.core.action;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * 消息管理器
 */
public class ActionManager {

    private static ActionManager instance = null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the runnable if set, otherwise the queue callback. An action with neither does nothing.
     */
    private ActionPoster poster = new ActionPoster(mainHandler) {
        @Override
        protected void runOnUiThread(Action2 action) {
            super.runOnUiThread(action);
            runAction(action);
        }

        @Override
        protected void runInBackground(Action2 action) {
            super.runInBackground(action);
            runAction(action);
        }

        void runAction(Action2 action) {
            //执行runnable或者执行callback
            if (action.runnable != null) {
                action.runnable.run();
            } else {
                if (action.callback != null) {
                    action.callback.onAction(action);
                }
            }
        }
    };

    private ActionQueueManager queueManager = new ActionQueueManager();
    private ActionLooper looper = new ActionLooper(queueManager);

    /**
     * Starts the single looper thread that drains every queue.
     */
    private ActionManager() {
        looper.start();
    }

    public static ActionManager getInstance() {
        if (instance == null) {
            synchronized (ActionManager.class) {
                if (instance == null) {
                    instance = new ActionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册一消息队列
     */
    public void register(String tag, ActionCallback callback) {
        // An empty tag is ignored. Re-registering an existing tag keeps the old queue and its
        // callback.
        LogUtils.d("ActionManager", "register:", tag);
        if (!TextUtils.isEmpty(tag)) {
            queueManager.addQueue(tag, callback);
        }
    }

    /**
     * 注册一消息队列
     */
    public void register(String tag) {
        LogUtils.d("ActionManager", "register:", tag);
        if (!TextUtils.isEmpty(tag)) {
            register(tag, null);
        }
    }

    /**
     * 注销一个消息队列
     */
    public void unregister(String tag) {
        LogUtils.d("ActionManager", "unregister:", tag);
        // Pending actions of the queue are dropped.
        queueManager.removeQueue(tag);
    }

    /**
     * 暂停一个消息队列执行
     */
    public void pause(String tag) {
        // New queues start in "create" state, and nothing is taken from a queue until resume is
        // called for it. Pausing keeps its actions.
        queueManager.pauseQueue(tag);
    }

    /**
     * 恢复一个消息队列执行
     */
    public void resume(String tag) {
        queueManager.resumeQueue(tag);
    }

    /**
     * 向消息队列发送runnable
     */
    public void post(String tag, Runnable action) {
        // Posting to an unregistered tag drops the action silently. Posted runnables run on the
        // main thread.
        if (TextUtils.isEmpty(tag))
            throw new NullPointerException("tag is null");
        if (action == null)
            throw new NullPointerException("action is null");
        Action2 act = new Action2();
        act.runnable = action;
        act.poster = poster;
        act.threadName = "ui thread";
        queueManager.addAction(tag, act);
    }


    /**
     * Must be called after each action. Posted actions have no timeout, so without this call the
     * queue never takes another action.
     */
    public void next(String tag) {
        queueManager.nextAction(tag);
    }
}
