package com.norlelor.video.player.feature.interact.player;

import java.util.LinkedList;
import java.util.Queue;

/**
 * FIFO queue in which every operation locks this instance. poll() returns null when the queue is
 * empty.
 */
public class SyncQueue<T> {

    private final Queue<T> queue = new LinkedList<>();

    public synchronized boolean offer(T element) {
        return queue.offer(element);
    }

    public synchronized T poll() {
        return queue.poll();
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized void clear() {
        queue.clear();
    }
}
