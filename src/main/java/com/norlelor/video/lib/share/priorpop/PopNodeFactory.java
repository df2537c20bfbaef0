package com.norlelor.video.lib.share.priorpop;

/**
 * Priorities are active 2, pending 1, queued 0 and low -2. Timeouts are in milliseconds; zero or
 * less means none.
 */
public class PopNodeFactory {

    public static PriorityPopNode newActiveNode(String tag, long timeOut) {
        // Starts in waiting status 0.
        return newActiveNode(tag, timeOut, 0);
    }

    public static PriorityPopNode newActiveNode(String tag, long timeOut, int newStatus) {
        // A newStatus other than 0 or 1 is turned into 0 by the node constructor.
        return new PriorityPopNode(tag, 2, newStatus, timeOut);
    }

    public static PriorityPopNode newActiveNode(String tag) {
        return newActiveNode(tag, -1L);
    }

    public static PriorityPopNode newPendingNode(String tag, long timeOut) {
        return newPendingNode(tag, timeOut, 0);
    }

    public static PriorityPopNode newPendingNode(String tag, long timeOut, int newStatus) {
        return new PriorityPopNode(tag, 1, newStatus, timeOut);
    }

    public static PriorityPopNode newPendingNode(String tag) {
        return newPendingNode(tag, -1L);
    }

    public static PriorityPopNode newQueuedNode(String tag, long timeOut) {
        return newQueuedNode(tag, timeOut, 0);
    }

    public static PriorityPopNode newQueuedNode(String tag, long timeOut, int newStatus) {
        return new PriorityPopNode(tag, 0, newStatus, timeOut);
    }

    public static PriorityPopNode newQueuedNode(String tag) {
        return newQueuedNode(tag, -1L);
    }

    public static PriorityPopNode newLowPriorityNode(String tag, long timeOut) {
        return newLowPriorityNode(tag, timeOut, 0);
    }

    public static PriorityPopNode newLowPriorityNode(String tag, long timeOut, int newStatus) {
        return new PriorityPopNode(tag, -2, newStatus, timeOut);
    }
}
