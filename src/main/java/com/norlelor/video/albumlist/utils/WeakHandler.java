package com.norlelor.video.albumlist.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The callback is held strongly here but only weakly by the inner handler, so it lives exactly as
 * long as this object.
 */
public class WeakHandler {
    private Lock lock;
    final WeakHandler.CallbackNode head;
    private final Handler.Callback callback;
    private final WeakHandler.CallbackHandler handler;

    /**
     * Binds to the calling thread's looper and has no callback, so messages are received and
     * dropped.
     */
    public WeakHandler() {
        this.lock = new ReentrantLock();
        // Sentinel head of the node list. It carries no runnable.
        this.head = new WeakHandler.CallbackNode(this.lock, (Runnable)null);
        this.callback = null;
        this.handler = new WeakHandler.CallbackHandler();
    }

    public WeakHandler(Looper looper, Handler.Callback callback) {
        this.lock = new ReentrantLock();
        this.head = new WeakHandler.CallbackNode(this.lock, (Runnable)null);
        this.callback = callback;
        this.handler = new WeakHandler.CallbackHandler(looper, new WeakReference(callback));
    }

    public final boolean sendEmpty(int msg) {
        return this.handler.sendEmptyMessage(msg);
    }

    /**
     * A null token removes every pending callback and message.
     */
    public final void removeCallbacks(Object token) {
        this.handler.removeCallbacksAndMessages(token);
    }

    static class CleanupRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<WeakHandler.CallbackNode> nodeRef;

        CleanupRunnable(WeakReference<Runnable> runnableRef, WeakReference<WeakHandler.CallbackNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        /**
         * Unlinks the node before running, so the list no longer holds it even if the runnable
         * throws.
         */
        public void run() {
            Runnable r = this.runnableRef.get();
            WeakHandler.CallbackNode n = (WeakHandler.CallbackNode)this.nodeRef.get();
            if(n != null) {
                n.unlink();
            }

            if(r != null) {
                r.run();
            }

        }
    }

    /**
     * Static, so it keeps no reference to the outer instance.
     */
    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef;

        CallbackHandler() {
            this.callbackRef = null;
        }

        CallbackHandler(Looper looper, WeakReference<Callback> callback) {
            super(looper);
            this.callbackRef = callback;
        }

        public void handleMessage(Message msg) {
            if(this.callbackRef != null) {
                Callback callback = this.callbackRef.get();
                if(callback != null) {
                    callback.handleMessage(msg);
                }
            }

        }
    }

    static class CallbackNode {
        final WeakHandler.CleanupRunnable cleanup;
        final Runnable runnable;
        WeakHandler.CallbackNode next;
        WeakHandler.CallbackNode prev;
        Lock lock;

        public CallbackNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.cleanup = new WeakHandler.CleanupRunnable(new WeakReference(runnable), new WeakReference(this));
        }

        /**
         * Uses the lock shared with the head. A second call finds both links null and changes
         * nothing. It returns the cleanup runnable for the caller to use.
         */
        public WeakHandler.CleanupRunnable unlink() {
            this.lock.lock();

            try {
                if(this.next != null) {
                    this.next.prev = this.prev;
                }

                if(this.prev != null) {
                    this.prev.next = this.next;
                }

                this.next = null;
                this.prev = null;
            } finally {
                this.lock.unlock();
            }

            return this.cleanup;
        }
    }
}
