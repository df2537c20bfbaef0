package com.norlelor.video.lib.share.priorpop;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

/**
 * 优先级弹窗管理类
 */
public class PriorityPopManager {
    /**
     * Process-wide singleton. Status and runner may be set before or after register, in any order.
     */
    private boolean initFlag = false;
    private final PriorityPopControl control;

    private PriorityPopManager() {
        PriorityPopsQueue queue = new PriorityPopsQueue();
        Dispatcher dispatcher = new Dispatcher(queue);
        control = new PriorityPopControl(dispatcher, queue);
    }

    /**
     * 获取单例实例
     * @return 实例
     */
    public static PriorityPopManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 优先级弹窗管理初始化
     */
    public void init() {
        LogUtils.i("PriorityPopManager", "init mInitFlag: " + initFlag);
        // destroy runs first so any timer thread left over is stopped before a new one starts.
        if (!initFlag) {
            control.destroy();
            initFlag = true;
            control.prepare();
        }
    }

    /**
     * 注册弹窗，需要等到弹成功了，才允许执行下一个弹窗
     * @param priorityPopNode 弹窗 {@link PopNodeFactory}
     */
    public void register(PriorityPopNode priorityPopNode) {
        LogUtils.i("PriorityPopManager", "register " + priorityPopNode);
        if (priorityPopNode != null) {
            synchronized (this) {
                // A tag already in the queue is ignored, so registering again does not reset its
                // status or timeout.
                if (isRegistered(priorityPopNode.tag)) {
                    LogUtils.i("PriorityPopManager", priorityPopNode.tag + " register already");
                    return;
                }
            }
            control.checkAndBindNode(priorityPopNode);
        }
    }

    public void onHomeResume () {
        LogUtils.i("PriorityPopManager", "HomeActivity handleResume");
        control.onResume();
    }

    public void onHomePause() {
        LogUtils.i("PriorityPopManager", "HomeActivity handlePause");
        control.onPause();
    }

    /**
     * 除去弹窗，使之不再执行
     * @param tag 弹窗标签
     */
    public void remove(String tag) {
        LogUtils.i("PriorityPopManager", "removePriorityPop ", tag);
        // Status 3 removes a queued node and runs the next ready one. For an unregistered tag, it
        // keeps that node from being queued later.
        setStatus(tag, 3);
    }

    /**
     * 设置弹窗状态
     * @param tag 弹窗标签
     * @param status 弹窗状态
     */
    public void setStatus(String tag, int status) {
        LogUtils.i("PriorityPopManager", "setStatus of " + tag + " status: " + status);
        if (!StringUtils.isEmpty(tag)) {
            control.setStatus(tag, status);
        }
    }

    /**
     * 设置弹窗执行任务
     * @param tag 弹窗标签
     * @param runnable 弹窗执行任务
     */
    public void setRunnable(String tag, Runnable runnable) {
        LogUtils.i("PriorityPopManager", "setRunnable of " + tag + " runnable: " + runnable);
        // A null runnable is ignored, so an existing runner is never cleared here.
        if (!StringUtils.isEmpty(tag) && runnable != null) {
            control.setRunnable(tag, runnable);
        }
    }

    /**
     * 设置弹窗可执行任务，及其状态
     * @param tag 弹窗标签
     * @param runnable 弹窗执行任务
     * @param status 弹窗状态
     */
    public void setRunnableAndStatus(String tag, Runnable runnable, int status) {
        if (!StringUtils.isEmpty(tag)) {
            // The runner is set first so that a status of 1 finds it when dispatched; executeNode
            // skips nodes without one.
            setRunnable(tag, runnable);
            setStatus(tag, status);
        }
    }

    public boolean isRegistered(String tag) {
        return control.hasNode(tag);
    }

    /**
     * After reset, init must be called again to restart the timer. Node ids restart at 1.
     */
    public void reset() {
        initFlag = false;
        control.destroy();
        PriorityPopNode.resetIdGenerator();
    }

    private static class InstanceHolder {
        private static final PriorityPopManager instance = new PriorityPopManager();
    }
}
