package com.norlelor.video.lib.framework.core.bus;

/**
 * Queue of data change events
 */
final class PostQueue {
    private HandledEvent head;
    private HandledEvent tail;

    synchronized void enqueue(HandledEvent pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            // head and tail are always set and cleared together, so a head without a tail can only
            // mean broken links.
            tail = head = pendingPost;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        // Wakes a thread blocked in poll(int).
        notifyAll();
    }

    synchronized HandledEvent poll() {
        HandledEvent pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    /**
     * Waits at most once. A timeout or an early wakeup on an empty queue returns null.
     */
    synchronized HandledEvent poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            wait(maxMillisToWait);
        }
        return poll();
    }
}
