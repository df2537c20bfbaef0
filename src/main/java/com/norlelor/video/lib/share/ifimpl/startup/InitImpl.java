/*
 * Tasks may name stages they must wait for. addInitTask either dispatches a task at once or parks
 * it in WAITING until notifyStageDone completes its last stage or its timeout expires. dispatch
 * sends sync tasks to the main thread and the others to one low-priority worker that runs HIGH
 * tasks ahead of the rest. Every task is wrapped so that a RuntimeException is logged instead of
 * escaping, and LOCK guards DONE_STAGES and WAITING while tasks always run outside it.
 */
package com.norlelor.video.lib.share.ifimpl.startup;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.IInit;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.InitTaskInput;
import com.norlelor.video.lib.share.project.Project;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The start-up task runner behind {@link IInit}. State is process-wide (static), so every
 * instance the creator hands out sees the same stages and tasks.
 */
public class InitImpl extends IInit.IInitStub {
    private static final String TAG = "InitImpl";
    /**
     * isInitDone is true only once both of these stages have been reported.
     */
    private static final int[] ALL_STAGES = {STAGE_MAIN, STAGE_ASYNC};

    private static final Object LOCK = new Object();
    private static final Set<Integer> DONE_STAGES = new HashSet<>();
    private static final List<InitTaskInput> WAITING = new ArrayList<>();
    /**
     * An increasing number that keeps tasks of equal priority in the order they were dispatched.
     */
    private static final AtomicLong SEQ = new AtomicLong();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One thread with an unbounded priority queue, where every queued item must be a
     * PrioritizedTask because the queue compares them. The first task, which creates the thread,
     * runs straight away without passing through the queue.
     */
    private static final ExecutorService WORKER = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "InitTask");
                    // NORM_PRIORITY - 1 is 4, so init work yields to normal-priority threads.
                    t.setPriority(Thread.NORM_PRIORITY - 1);
                    return t;
                }
            });

    @Override
    public void addInitTask(final InitTaskInput input) {
        // A null input or a null task is dropped silently.
        if (input == null || input.getTask() == null) {
            return;
        }
        synchronized (LOCK) {
            if (!stagesDone(input)) {
                WAITING.add(input);
                LogUtils.d(TAG, "task waits for stages ", input.getIds(), ": ", input.getTask());
                // The timeout is in seconds; 0 or less means the task waits for its stages however
                // long that takes.
                if (input.getTimeout() > 0) {
                    MAIN.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean removed;
                            synchronized (LOCK) {
                                // Only the side that removes the task dispatches it, so a stage
                                // completing at the same moment cannot run it twice.
                                removed = WAITING.remove(input);
                            }
                            if (removed) {
                                LogUtils.w(TAG, "task timed out waiting for stages ", input.getIds());
                                dispatch(input);
                            }
                        }
                    }, input.getTimeout() * 1000L);
                }
                return;
            }
        }
        dispatch(input);
    }

    @Override
    public void notifyStageDone(int stage) {
        List<InitTaskInput> ready = new ArrayList<>();
        synchronized (LOCK) {
            // A stage already reported is ignored and wakes nothing.
            if (!DONE_STAGES.add(stage)) {
                return;
            }
            LogUtils.i(TAG, "stage done: ", stage);
            for (Iterator<InitTaskInput> it = WAITING.iterator(); it.hasNext(); ) {
                InitTaskInput input = it.next();
                if (stagesDone(input)) {
                    it.remove();
                    ready.add(input);
                }
            }
        }
        // Dispatch happens after the lock is released, because a sync task may run inline on the
        // main thread and would otherwise run while holding LOCK.
        for (InitTaskInput input : ready) {
            dispatch(input);
        }
    }

    @Override
    public boolean isInitDone() {
        synchronized (LOCK) {
            for (int stage : ALL_STAGES) {
                if (!DONE_STAGES.contains(stage)) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public boolean isScreenSaverAvailable() {
        try {
            return Project.getInstance().getBuild().isIsSupportScreenSaver();
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "isScreenSaverAvailable: ", e);
            return false;
        }
    }

    private static boolean stagesDone(InitTaskInput input) {
        List<Integer> ids = input.getIds();
        // Null ids means there is no stage to wait for; an empty list also passes, since
        // containsAll of nothing is true.
        return ids == null || DONE_STAGES.containsAll(ids);
    }

    private static void dispatch(InitTaskInput input) {
        Runnable task = guarded(input.getTask());
        // Negative delays are clamped to 0.
        long delay = Math.max(0L, input.getDelay());
        if (input.isSync()) {
            // Runs inline only with no delay and when already on the main thread; otherwise it is
            // posted, behind main-thread work already queued.
            if (delay == 0 && Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                MAIN.postDelayed(task, delay);
            }
            return;
        }
        // Example: with a normal task of seq 5 and a HIGH task of seq 7 both queued, seq 7 runs
        // first.
        final PrioritizedTask job = new PrioritizedTask(task,
                input.getPriority() == InitTaskInput.InitPriority.HIGH, SEQ.incrementAndGet());
        if (delay == 0) {
            WORKER.execute(job);
        } else {
            // The delay is counted on the main handler, and priority applies only once the job
            // reaches the worker queue.
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WORKER.execute(job);
                }
            }, delay);
        }
    }

    private static Runnable guarded(final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    LogUtils.e(TAG, "init task ", task, " failed: ", e);
                }
            }
        };
    }

    /** HIGH first, then in the order added. */
    private static final class PrioritizedTask implements Runnable, Comparable<PrioritizedTask> {
        private final Runnable task;
        private final boolean high;
        private final long seq;

        PrioritizedTask(Runnable task, boolean high, long seq) {
            this.task = task;
            this.high = high;
            this.seq = seq;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(PrioritizedTask o) {
            // Returning -1 sorts this task earlier, so a HIGH task precedes any normal one
            // whatever its sequence number.
            if (high != o.high) {
                return high ? -1 : 1;
            }
            return Long.compare(seq, o.seq);
        }
    }
}
