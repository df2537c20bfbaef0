package com.norlelor.video.lib.share.priorpop;

import android.support.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 优先级弹窗信息节点
 */
public class PriorityPopNode implements Comparable {
    private static AtomicInteger idGenerator = new AtomicInteger(0);

    /**
     * Unique until resetIdGenerator is called. Used as the what of this node's timeout message.
     */
    final int id = idGenerator.incrementAndGet();
    final String tag;

    private final AtomicInteger nodeStatus;

    /**
     * Mutable: a priority-2 node that times out drops to 0.
     */
    int priority;
    Runnable runner;
    final long timeOut;

    PriorityPopNode(String tag, int priority, int nodeStatus, long timeOut) {
        this.tag = tag;
        // A starting status other than 0 or 1 becomes 0, and a priority outside -2..2 becomes -2.
        this.nodeStatus = new AtomicInteger(PopStatus.isWaiting(nodeStatus) ? nodeStatus : 0);
        this.priority = PopStatus.isValidStatus(priority) ? priority : -2;
        this.timeOut = timeOut;
    }

    /**
     * 获取弹窗状态
     */
    public int getNodeStatus() {
        return nodeStatus.get();
    }

    /**
     * 设置弹窗状态
     */
    public void setNodeStatus(int nodeStatus) {
        this.nodeStatus.set(nodeStatus);
    }

    /**
     * 自定义比较函数
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return comparePriority((PriorityPopNode) o);
    }

    /**
     * Orders higher priority first. For this 0 against other 2, 2 - 0 > 0 gives 1, so this sorts
     * after.
     */
    public int comparePriority(@NonNull PriorityPopNode pn) {
        int value = pn.priority - this.priority;
        if (value > 0) {
            return 1;
        }
        if (value < 0) {
            return -1;
        }
        return 0;
    }

    public static void resetIdGenerator() {
        idGenerator.set(0);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("PriorityPopNode{");
        sb.append("id=").append(id);
        sb.append(", tag='").append(tag);
        sb.append(", nodeStatus=").append(nodeStatus);
        sb.append(", priority=").append(priority);
        sb.append(", runner=").append(runner);
        sb.append(", timeOut=").append(timeOut);
        sb.append('}');
        return sb.toString();
    }
}
