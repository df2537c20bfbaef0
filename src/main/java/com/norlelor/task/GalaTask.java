package com.norlelor.task;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Gala thread management
 */
public class GalaTask {

    private static final String TAG = "GalaTask";

    /**
     * To execute on current thread when uses the default thread
     *
     * @param r Runnable
     */
    public static void run(Runnable r) {
        run(r, GalaExecutors.immediate());
    }

    /**
     * To execute on Ui thread
     *
     * @param r Runnable
     */
    public static void runInUiThread(Runnable r) {
        run(r, GalaExecutors.uiThread());
    }

    /**
     * To execute on background thread
     *
     * @param priority A priority that Runnable will run
     * @param r Runnable
     */
    public static void runBackground(final Runnable r, TaskPriority priority) {
        // Wrapping in GalaRunnable carries the given priority into the GalaFutureTask built below.
        runBackground(new GalaRunnable(r, priority));
    }

    /**
     * To execute on background thread
     *
     * @param r Runnable
     */
    public static void runBackground(final Runnable r) {
        runBackground(new GalaRunnable(r));
    }

    /**
     * To execute on pingback thread
     *
     * @param r Runnable
     */
    public static void runPingBackBackground(final Runnable r) {
        runPingBackBackground(new GalaRunnable(r));
    }

    /**
     * To execute on the given executor
     *
     * @param r Runnable
     * @param executor Executor
     */
    public static void runBackground(final Runnable r, Executor executor) {
        // Unlike the other background overloads, r goes to the executor as is, with no priority
        // wrapper and no future.
        run(r, executor);
    }

    /**
     * To execute on background thread
     *
     * @param r GalaRunnable
     * @see Executor
     */
    public static void runBackground(final GalaRunnable r) {
        // The GalaFutureTask gives the executor a priority-comparable task. Its result is null and
        // the future is not kept, so an exception from r stays inside the future instead of being
        // thrown.
        run(new GalaFutureTask(r, null), GalaExecutors.background());
    }

    /**
     * To execute on pingback thread
     *
     * @param r GalaRunnable
     * @see Executor
     */
    public static void runPingBackBackground(final GalaRunnable r) {
        run(new GalaFutureTask(r, null), GalaExecutors.pingBackExecutor());
    }

    /**
     * Executes on background thread and uses return value to receive result
     *
     * @param task Runnable
     * @param <T> T
     * @return Future&lt;T&gt;
     * @throws NullPointerException
     * @see Future
     */
    public static <T> Future<T> submit(Runnable task, T result) {
        // Null is rejected before wrapping. Otherwise the failure would surface later, inside
        // GalaFutureTask or the executor.
        if (task == null) {
            throw new NullPointerException();
        }
        GalaRunnable executor = new GalaRunnable(task);
        // get() on the returned future yields result after the task has run, or throws
        // ExecutionException if the task threw. If execute throws, run() logs it and cancels the
        // returned future.
        GalaFutureTask<T> futureTask = new GalaFutureTask<T>(executor, result);
        run(futureTask, GalaExecutors.background());
        return futureTask;
    }

    /**
     * Executes on background thread and uses return value to receive result
     *
     * @param task Runnable
     * @return Future
     * @throws NullPointerException
     */
    public static Future<?> submit(Runnable task) {
        if (task == null) {
            throw new NullPointerException();
        }
        GalaRunnable executor = new GalaRunnable(task);
        GalaFutureTask<?> futureTask = new GalaFutureTask<>(executor, null);
        run(futureTask, GalaExecutors.background());
        return futureTask;
    }

    /**
     * Executes on background thread and uses return value to receive result
     *
     * @param task Runnable
     * @param <T> T
     * @return Future&lt;T&gt;
     * @throws NullPointerException
     * @see Future
     */
    public static <T> Future<T> submit(GalaRunnable task, T result) {
        if (task == null) {
            throw new NullPointerException();
        }
        GalaFutureTask<T> futureTask = new GalaFutureTask<T>(task, result);
        run(futureTask, GalaExecutors.background());
        return futureTask;
    }

    /**
     * Executes on background thread and uses return value to receive result
     *
     * @param task GalaRunnable
     * @return Future
     * @see Future
     */
    public static Future<?> submit(GalaRunnable task) {
        // There is no explicit null check here. A null task still throws NullPointerException,
        // from getPriority in the GalaFutureTask constructor.
        GalaFutureTask<?> futureTask = new GalaFutureTask<>(task, null);
        run(futureTask, GalaExecutors.background());
        return futureTask;
    }

    /**
     * Executes on SerialExecutor
     *
     * @param r Runnable
     * @see SerialExecutor
     */
    public static void executeSerialExecutor(final Runnable r) {
        // The future wrapper captures exceptions from r, so they do not reach the serial
        // executor's thread.
        GalaRunnable executor = new GalaRunnable(r);
        final GalaFutureTask futureTask = new GalaFutureTask<>(executor, null);
        run(futureTask, GalaExecutors.serialExecutor());
    }

    /**
     * Executes on SerialExecutor
     *
     * @param r GalaRunnable
     * @see SerialExecutor
     */
    public static void executeSerialExecutor(final GalaRunnable r) {
        final GalaFutureTask futureTask = new GalaFutureTask<>(r, null);
        run(futureTask, GalaExecutors.serialExecutor());
    }

    /**
     * Exceptions from execute, including rejection, are logged and dropped. A GalaFutureTask that
     * was not accepted is cancelled so waiting on it does not block.
     */
    private static void run(Runnable runnable, Executor executor) {
        try {
            executor.execute(runnable);
        } catch (Exception e) {
            Log.i(TAG, "execute:" + e.getMessage());
            if (runnable instanceof GalaFutureTask) {
                ((GalaFutureTask<?>) runnable).cancel(false);
            }
        }
    }
}
