package com.norlelor.video.lib.share.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handler wrapper whose queued entries hold posted Runnables and the callback only weakly. Strong
 * references live in this object's runnableList and callbackHandler. Once the WeakHandler is
 * unreachable, pending posts and messages become no-ops instead of keeping their owners alive.
 */
public class WeakHandler {
    /**
     * One lock shared by every node of runnableList.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Strong reference that keeps the handler's weakly held callback alive as long as this object.
     */
    private final Handler.Callback callbackHandler;
    private final WeakCallbackHandler handler;
    @VisibleForTesting
    final RunnableList runnableList = new RunnableList(this.lock, null);

    private static class WeakCallbackHandler extends Handler {
        private final WeakReference<Handler.Callback> callbackRef;

        WeakCallbackHandler() {
            this.callbackRef = null;
        }

        WeakCallbackHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }

        WeakCallbackHandler(Looper looper, WeakReference<Handler.Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (this.callbackRef != null) {
                Handler.Callback callback = this.callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Uses the calling thread's Looper, as a plain Handler does.
     */
    public WeakHandler() {
        this.callbackHandler = null;
        this.handler = new WeakCallbackHandler();
    }

    public WeakHandler(@NonNull Looper looper) {
        this.callbackHandler = null;
        this.handler = new WeakCallbackHandler(looper);
    }

    public WeakHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.callbackHandler = callback;
        this.handler = new WeakCallbackHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    public final boolean post(@NonNull Runnable r) {
        return this.handler.post(wrapRunnable(r));
    }

    public final boolean postDelayed(Runnable r, long delayMills) {
        return this.handler.postDelayed(wrapRunnable(r), delayMills);
    }

    /**
     * Matches by identity and removes only the most recently posted pending copy.
     */
    public final void removeCallback(Runnable r) {
        WeakRunnable weakRunnable = this.runnableList.findAndUnlink(r);
        if (weakRunnable != null) {
            this.handler.removeCallbacks(weakRunnable);
        }
    }

    public final boolean sendEmptyDelayed(int what, long delay) {
        return this.handler.sendEmptyMessageDelayed(what, delay);
    }

    public final boolean sendMessageDelayed(Message msg, long delay) {
        return this.handler.sendMessageDelayed(msg, delay);
    }

    public final void removeMessages(int msgTag) {
        this.handler.removeMessages(msgTag);
    }

    public final void removeCallbacksAndMessages(Object token) {
        this.handler.removeCallbacksAndMessages(token);
    }

    public final boolean hasMessages(int what) {
        return this.handler.hasMessages(what);
    }

    private WeakRunnable wrapRunnable(@NonNull Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        // The node strongly holds r. Only its WeakRunnable holder goes to the Handler.
        RunnableList hardRef = new RunnableList(this.lock, r);
        this.runnableList.link(hardRef);
        return hardRef.holder;
    }

    static class RunnableList {
        @Nullable
        RunnableList next;
        @Nullable
        RunnableList prev;
        @NonNull
        final Runnable runnable;
        @NonNull
        Lock lock;
        @NonNull
        final WeakRunnable holder;

        public RunnableList(@NonNull Lock lock, @NonNull Runnable r) {
            this.runnable = r;
            this.lock = lock;
            this.holder = new WeakRunnable(new WeakReference<>(r), new WeakReference<>(this));
        }

        /**
         * Safe to call more than once. A node that is already unlinked is left unchanged.
         */
        public WeakRunnable unlink() {
            this.lock.lock();
            try {
                if (this.prev != null) {
                    this.prev.next = this.next;
                }
                if (this.next != null) {
                    this.next.prev = this.prev;
                }
                this.prev = null;
                this.next = null;
            } finally {
                this.lock.unlock();
            }
            return this.holder;
        }

        /**
         * Inserts right after this node, so newer posts come first.
         */
        public void link(@NonNull RunnableList next) {
            this.lock.lock();
            try {
                if (this.next != null) {
                    this.next.prev = next;
                }
                next.next = this.next;
                this.next = next;
                next.prev = this;
            } finally {
                this.lock.unlock();
            }
        }

        @Nullable
        public WeakRunnable findAndUnlink(Runnable runnable) {
            this.lock.lock();
            try {
                for (RunnableList iterator = this.next; iterator != null; iterator = iterator.next) {
                    if (iterator.runnable == runnable) {
                        // unlink takes the same lock again. This works because ReentrantLock is
                        // reentrant.
                        return iterator.unlink();
                    }
                }
                return null;
            } finally {
                this.lock.unlock();
            }
        }
    }

    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableList> nodeRef;

        WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<RunnableList> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable runnable = this.runnableRef.get();
            // The node is unlinked before running, so a finished post releases its strong
            // reference. If r was collected, nothing runs.
            RunnableList runnableNode = this.nodeRef.get();
            if (runnableNode != null) {
                runnableNode.unlink();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
