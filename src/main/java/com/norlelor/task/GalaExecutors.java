/*
 * Static holder of the executors; each is made lazily on first request under the class lock, then
 * shared for the life of the process. Both pools come from one private class over a priority queue
 * and differ only in thread count and thread name prefix. The serial executor hands its work to
 * the background pool, so asking for it also creates that pool.
 */
package com.norlelor.task;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.task.factory.BaseThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The executors GalaTask runs on:
 * <ul>
 * <li>{@link #immediate()}: runs the task on the calling thread;</li>
 * <li>{@link #uiThread()}: posts the task to the main thread (runs it at once when already
 * there);</li>
 * <li>{@link #background()}: a pool of threads taking queued tasks by priority (a smaller
 * {@link TaskPriority} value first; tasks without a priority count as NORMAL);</li>
 * <li>{@link #pingBackExecutor()}: one thread for pingbacks, by priority as well;</li>
 * <li>{@link #serialExecutor()}: runs tasks one after another, in order, on the background
 * pool.</li>
 * </ul>
 */
public final class GalaExecutors {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * CPU count plus one, kept between 2 and 6: 1 CPU gives 2, 4 CPUs give 5, 8 give 6.
     */
    private static final int BACKGROUND_THREADS = Math.max(2, Math.min(CPU_COUNT + 1, 6));

    private GalaExecutors() {
    }

    /**
     * Runs inline, so exceptions from the task reach the caller of execute.
     */
    private static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private static final class UiExecutor implements Executor {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // On the main thread the task runs before execute returns; from another thread it is
            // queued and runs later, so the timing depends on the caller's thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                mHandler.post(command);
            }
        }
    }

    /**
     * Only sets the name prefix that BaseThreadFactory gives its threads.
     */
    private static final class NamedFactory extends BaseThreadFactory {
        NamedFactory(String prefix) {
            mThreadNamePrefix = prefix;
        }
    }

    /**
     * A pool over a priority queue; a task that cannot be compared is wrapped in a NORMAL
     * GalaRunnable first.
     */
    private static final class PriorityExecutor extends ThreadPoolExecutor {
        PriorityExecutor(int threads, String name) {
            // Core and maximum size are equal and the queue is unbounded, so the pool never grows
            // past threads and never rejects for lack of room.
            super(threads, threads, 30L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                    new NamedFactory(name));
            // Lets even core threads end after 30 s idle, so an unused pool holds no threads.
            allowCoreThreadTimeOut(true);
        }

        @Override
        public void execute(Runnable command) {
            // Checked here because a null, once wrapped, would no longer be null when
            // super.execute checks it.
            if (command == null) {
                throw new NullPointerException();
            }
            // The priority queue orders its elements by comparing them, so only a
            // GalaPriorityComparable goes in as is; anything else is wrapped.
            super.execute(command instanceof GalaPriorityComparable ? command : new GalaRunnable(command));
        }
    }

    /**
     * Volatile, so the unlocked first check in the getters below sees a fully built executor.
     */
    private static volatile Executor sUi;
    private static volatile Executor sBackground;
    private static volatile Executor sPingback;
    private static volatile SerialExecutor sSerial;

    public static Executor immediate() {
        return IMMEDIATE;
    }

    public static Executor uiThread() {
        if (sUi == null) {
            synchronized (GalaExecutors.class) {
                if (sUi == null) {
                    sUi = new UiExecutor();
                }
            }
        }
        return sUi;
    }

    public static Executor background() {
        if (sBackground == null) {
            synchronized (GalaExecutors.class) {
                if (sBackground == null) {
                    sBackground = new PriorityExecutor(BACKGROUND_THREADS, "GalaBackground");
                }
            }
        }
        return sBackground;
    }

    public static Executor pingBackExecutor() {
        if (sPingback == null) {
            synchronized (GalaExecutors.class) {
                if (sPingback == null) {
                    // A single thread, so pingbacks run one at a time, picked by priority rather
                    // than by arrival.
                    sPingback = new PriorityExecutor(1, "GalaPingback");
                }
            }
        }
        return sPingback;
    }

    public static SerialExecutor serialExecutor() {
        if (sSerial == null) {
            synchronized (GalaExecutors.class) {
                if (sSerial == null) {
                    // background() takes the same class lock, which is reentrant, so calling it
                    // from inside this block cannot deadlock.
                    sSerial = new SerialExecutor(background());
                }
            }
        }
        return sSerial;
    }
}
