package com.norlelor.video.apm.inner;

import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import com.norlelor.video.apm.trace.TracePlugin;
import com.norlelor.video.apm.util.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;

/**
 * Measures the input, animation and traversal phases of each frame by putting its own callbacks at
 * the head of each Choreographer callback queue, and passes the costs to every registered
 * FrameListener.
 */
public class UIThreadMonitor implements LifecycleMonitor, Runnable {
    public static final int TYPE_INPUT = 0;
    public static final int TYPE_ANIMATION = 1;
    public static final int TYPE_TRAVERSAL = 2;

    /**
     * Cost reported for a phase whose end was never marked in the frame. It is negative, so it
     * cannot be mistaken for a real duration.
     */
    public static final int INVALID_COST = -100;

    private static final String TAG = "Apm/UIThreadMonitor";
    private static final String ADD_CALLBACK_LOCKED_METHOD = "addCallbackLocked";

    private static final int DEFAULT_TYPE = TYPE_INPUT;

    private static final int STATE_BEGIN = 1;
    private static final int STATE_END = 2;
    private static final int LAST_STATE = STATE_END;

    /**
     * 1,000,000 ns is 1 ms. Debug timings at or above this are logged as warnings.
     */
    private static final long SLOW_COST_NANOS = 1000000L;

    private static final UIThreadMonitor INSTANCE = new UIThreadMonitor();

    // ---------------------- 字段 ----------------------
    private Object lock;
    private Object[] callbackQueues;

    private Method traversalAddCallback;
    private Method inputAddCallback;
    private Method animationAddCallback;

    private TracePlugin.InitParam initParam;
    private ChoreographerHelper.FrameCallback frameCallback;

    private volatile boolean alive = false;
    private long[] frameTimes = new long[4];   // dispatch start uptime, dispatch end uptime, dispatch start thread time, dispatch end thread time
    private HashSet<FrameListener> listeners = new HashSet<>();
    private volatile long frameTime = 0; // uptime of the current dispatch start, identifies the frame
    private boolean inFrame = false;

    private long frameIntervalNanos = 16666666L; // read from Choreographer in init

    /**
     * All three arrays are indexed by TYPE_*. Between markStart and markEnd, costNanos holds a
     * nanoTime start stamp, not a duration.
     */
    private int[] states = new int[3];
    private boolean[] callbackPosted = new boolean[3];
    private long[] costNanos = new long[3];

    private boolean initialized = false;

    private Choreographer choreographer;

    /**
     * Returns null on any reflection failure, so callers must cope with null.
     */
    private <T> T getFieldValue(Object host, String fieldName) {
        Object returnObj = null;
        try {
            Class<?> cls = host.getClass();

            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            returnObj = field.get(host);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(TAG, e.toString());
        }
        return (T) returnObj;
    }

    private Method getMethod(Object host, String method, Class<?>... parameterTypes) {
        Method returnMethod = null;

        try {
            Class<?> cls = host.getClass();
            returnMethod = cls.getDeclaredMethod(method, parameterTypes);
            returnMethod.setAccessible(true);
        } catch (Exception e) {
            Logger2.error(TAG, e.toString());
        }

        return returnMethod;
    }

    /**
     * Overwrites any earlier stamp, so only the last start before markEnd counts.
     */
    private void markStart(int type) {
        states[type] = STATE_BEGIN;
        costNanos[type] = System.nanoTime();
    }

    // Posts the callback into the Choreographer's callback queue of the given type via reflection
    private synchronized void addFrameCallback(int type, Runnable callback, boolean isAddHeader) {
        // Allows only one pending callback per type. The flag is cleared in markEnd, so a second
        // post in the same phase is dropped.
        if (callbackPosted[type]) {
            Logger2.warn(TAG, String.format("addFrameCallback: this type %d callback has exist! isAddHeader:%b", type, isAddHeader));
            return;
        }

        // Once stopped, the input callback is no longer re-posted, which ends the per-frame chain.
        // Animation and traversal may still be posted so the current frame can finish.
        if (!alive && type == TYPE_INPUT) {
            Logger2.warn(TAG, "[addFrameCallback] UIThreadMonitor is not alive!");
            return;
        }

        try {
            // Choreographer's own mLock, held because addCallbackLocked is invoked directly on its
            // queue.
            synchronized (lock) {
                Method method = null;
                switch (type) {
                    case TYPE_INPUT:
                        method = inputAddCallback;
                        break;
                    case TYPE_ANIMATION:
                        method = animationAddCallback;
                        break;
                    case TYPE_TRAVERSAL:
                        method = traversalAddCallback;
                        break;
                }
                if (method != null) {
                    // A due time of -1 sorts ahead of entries timed with uptime, so the callback
                    // runs first in its queue.
                    method.invoke(callbackQueues[type], isAddHeader ? -1 : SystemClock.uptimeMillis(), callback, null);
                    callbackPosted[type] = true;
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, String.format("addFrameCallback error: type %d isAddHeader:%b", type, isAddHeader), e);
        }
    }

    private void markInFrame(long frameTime) {
        inFrame = true;
    }

    /**
     * Turns the start stamp into elapsed nanoseconds and frees the type for the next post.
     */
    private void markEnd(int type) {
        states[type] = STATE_END;
        costNanos[type] = System.nanoTime() - costNanos[type];

        synchronized (this) {
            callbackPosted[type] = false;
        }
    }

    private void reportFrame(long startMillis) {
        // LAST_STATE is 2, the same index as TYPE_TRAVERSAL, so this closes the traversal phase.
        markEnd(LAST_STATE);

        for (int type = 0; type < states.length; type++) {
            // A phase that never reached its end in this frame gets INVALID_COST instead of a
            // stale start stamp.
            if (states[type] != LAST_STATE) {
                costNanos[type] = UIThreadMonitor.INVALID_COST;
                if (Logger2.debugEnabled)
                    Logger2.warn(TAG, String.format("happens type[%d] != DO_QUEUE_END", type));
            }
        }

        // Cleared before the listeners run, so getQueueCost returns 0 for every type until the
        // next frame marks its ends.
        states = new int[3];
        long endNanos = SystemClock.uptimeMillis();

        synchronized (listeners) {
            for (FrameListener listener : listeners) {
                if (listener.isDispatchBegin()) {
                    listener.doFrame(ApmState.getInstance().getCurrentScene(), startMillis, endNanos,
                            endNanos - startMillis, costNanos[TYPE_INPUT], costNanos[TYPE_ANIMATION], costNanos[TYPE_TRAVERSAL]);
                }
            }
        }

        // 큐 다시 추가(매 프레임마다 단 한번씩만 추가)
        addFrameCallback(TYPE_INPUT, this, true);
        // Must follow the re-post, so the next dispatch end reports only if run() marks a new
        // frame.
        inFrame = false;
    }

    public static UIThreadMonitor getInstance() {
        return INSTANCE;
    }

    private void reset() {
        frameTimes = new long[4];
        frameTime = 0;
        inFrame = false;
        states = new int[3];
        costNanos = new long[3];
        callbackPosted = new boolean[3];
    }

    /**
     * frameTime is the frame's identity, which getQueueCost compares against. It is set before the
     * listeners are told.
     */
    private void onDispatchStart() {
        frameTimes[0] = SystemClock.uptimeMillis();
        frameTimes[2] = SystemClock.currentThreadTimeMillis();
        frameTime = frameTimes[0];

        synchronized (listeners) {
            for (FrameListener listener : listeners) {
                if (!listener.isDispatchBegin()) {
                    listener.dispatchBegin(frameTimes[0], frameTimes[2], frameTime);
                }
            }
        }
    }

    private void onDispatchEnd() {
        // The frame is reported before the end times are read, so listener work inside reportFrame
        // counts toward this dispatch.
        boolean isFrame = inFrame;
        if (inFrame) {
            reportFrame(frameTime);
        }

        frameTimes[3] = SystemClock.currentThreadTimeMillis();
        frameTimes[1] = SystemClock.uptimeMillis();
        synchronized (listeners) {
            for (FrameListener listener : listeners) {
                if (listener.isDispatchBegin()) {
                    listener.dispatchEnd(frameTimes[0], frameTimes[2],
                            frameTimes[1], frameTimes[3], frameTime, isFrame);
                }
            }
        }
    }

    /**
     * Returns -1 if frameTime is not the current frame and 0 while the phase is unfinished.
     * Otherwise it returns nanoseconds.
     */
    public long getQueueCost(int type, long frameTime) {
        if (this.frameTime != frameTime) {
            return -1;
        }
        if (states[type] == STATE_END) {
            return costNanos[type];
        }

        return 0;
    }

    @Override
    public void start() {
        synchronized (this) {
            if (!initialized) {
                Logger2.error(TAG, "onStart: return because never init");
                return;
            }

            // Repeat calls do nothing while running. init must have succeeded first.
            if (!alive) {
                alive = true;
            } else {
                return;
            }

            ChoreographerHelper.getInstance().start();
            ChoreographerHelper.getInstance().addCallback(frameCallback);

            synchronized (this) {
                callbackPosted = new boolean[3];
            }
            states = new int[3];
            costNanos = new long[3];

            // Starts the self-renewing chain: input, then animation, then traversal, then
            // reportFrame re-posts input.
            addFrameCallback(TYPE_INPUT, this, true);
        }
    }

    @Override
    public synchronized void stop() {
        if (!initialized) {
            Logger2.error(TAG, "onStop: return because never init");
            return;
        }

        if (alive) {
            alive = false;
        } else {
            return;
        }

        // A new set is created, so every listener registered before stop is dropped and must be
        // added again after start.
        synchronized (listeners) {
            listeners = new HashSet<>();
        }

        ChoreographerHelper.getInstance().removeCallback(frameCallback);

        ChoreographerHelper.getInstance().stop();
        reset();
    }

    public void addListener(FrameListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void init(TracePlugin.InitParam param) {
        // Choreographer.getInstance() is per-thread, so only the main-thread instance is wanted.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Logger2.error(TAG, "init: must be init in main thread!");
            return;
        }

        // Below JELLY_BEAN, initialized stays false and start() refuses to run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.initParam = param;

            choreographer = Choreographer.getInstance();

            lock = getFieldValue(choreographer, "mLock");

            callbackQueues = getFieldValue(choreographer, "mCallbackQueues");

            // Indices 0, 1 and 2 match TYPE_INPUT, TYPE_ANIMATION and TYPE_TRAVERSAL.
            inputAddCallback = getMethod(callbackQueues == null ? null : callbackQueues[0],
                    ADD_CALLBACK_LOCKED_METHOD, long.class,
                    Object.class, Object.class);

            animationAddCallback = getMethod(callbackQueues == null ? null : callbackQueues[1],
                    ADD_CALLBACK_LOCKED_METHOD, long.class,
                    Object.class, Object.class);

            traversalAddCallback = getMethod(callbackQueues == null ? null : callbackQueues[2],
                    ADD_CALLBACK_LOCKED_METHOD, long.class,
                    Object.class, Object.class);

            Long interval = getFieldValue(choreographer, "mFrameIntervalNanos");
            if (interval != null) {
                frameIntervalNanos = interval;
            }

            frameCallback = new ChoreographerHelper.FrameCallback() {
                private long costStart = 0;

                @Override
                public boolean isValid() {
                    return alive;
                }

                @Override
                public void dispatchStart() {
                    super.dispatchStart();
                    if (Logger2.debugEnabled)
                        costStart = System.nanoTime();

                    UIThreadMonitor.this.onDispatchStart();

                    if (Logger2.debugEnabled) {
                        long cost = System.nanoTime() - costStart;
                        if (cost >= SLOW_COST_NANOS) {
                            Logger2.debug(TAG, String.format("[dispatchStart] inner cost warn: %sns", cost));
                        } else {
                            Logger2.debug(TAG, String.format("[dispatchStart] inner cost: %sns", cost));
                        }
                    }
                }

                @Override
                public void dispatchEnd() {
                    super.dispatchEnd();
                    if (Logger2.debugEnabled)
                        costStart = System.nanoTime();

                    UIThreadMonitor.this.onDispatchEnd();

                    if (Logger2.debugEnabled) {
                        long cost = System.nanoTime() - costStart;
                        if (cost >= SLOW_COST_NANOS) {
                            Logger2.debug(TAG, String.format("[dispatchEnd] inner cost warn: %sns", cost));
                        } else {
                            Logger2.debug(TAG, String.format("[dispatchEnd] inner cost: %sns", cost));
                        }
                    }
                }
            };

            // Reflection failures are only logged. initialized is still set, and addFrameCallback
            // skips types whose method is null.
            if (lock == null || callbackQueues == null
                    || inputAddCallback == null
                    || traversalAddCallback == null
                    || animationAddCallback == null) {
                Logger2.warn(TAG, String.format("init: %b %b %b %b %b frameIntervalNanos:%d",
                        lock != null, callbackQueues != null,
                        inputAddCallback != null,
                        traversalAddCallback != null,
                        animationAddCallback != null,
                        frameIntervalNanos));
            } else {
                if (Logger2.debugEnabled) {
                    Logger2.debug(TAG, String.format("init: %b %b %b %b %b frameIntervalNanos:%d",
                            lock != null, callbackQueues != null,
                            inputAddCallback != null,
                            traversalAddCallback != null,
                            animationAddCallback != null,
                            frameIntervalNanos));
                }
            }
            initialized = true;
        }
    }

    public void removeListener(FrameListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public boolean isAlive() {
        return alive;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public long getFrameIntervalNanos() {
        return frameIntervalNanos;
    }

    @Override
    public void run() {
        // Stays 0 when debug is off. It is read only under the same flag.
        final long start = (Logger2.debugEnabled ? System.nanoTime() : 0);
        try {
            // Marks the frame as entered, so the next dispatch end calls reportFrame.
            markInFrame(frameTime);
            markStart(TYPE_INPUT);

            // Runs at the head of the animation queue, which closes the input phase and opens
            // animation.
            addFrameCallback(TYPE_ANIMATION, new Runnable() {
                @Override
                public void run() {
                    long start = (Logger2.debugEnabled ? System.nanoTime() : 0);
                    markEnd(TYPE_INPUT);
                    markStart(TYPE_ANIMATION);
                    if (Logger2.debugEnabled) {
                        long cost = System.nanoTime() - start;
                        if (cost >= SLOW_COST_NANOS) {
                            Logger2.debug(TAG, String.format("[animation#run] inner cost warn: %sns", cost));
                        } else {
                            Logger2.debug(TAG, String.format("[animation#run] inner cost: %sns", cost));
                        }
                    }
                }
            }, true);

            // Runs at the head of the traversal queue. Traversal itself is closed by reportFrame
            // at dispatch end.
            addFrameCallback(TYPE_TRAVERSAL, new Runnable() {
                @Override
                public void run() {
                    long start = (Logger2.debugEnabled ? System.nanoTime() : 0);
                    markEnd(TYPE_ANIMATION);
                    markStart(TYPE_TRAVERSAL);
                    if (Logger2.debugEnabled) {
                        long cost = System.nanoTime() - start;
                        if (cost >= SLOW_COST_NANOS) {
                            Logger2.debug(TAG, String.format("[traversal#run] inner cost warn: %sns", cost));
                        } else {
                            Logger2.debug(TAG, String.format("[traversal#run] inner cost: %sns", cost));
                        }
                    }

                }
            }, true);
        } finally {
            if (Logger2.debugEnabled) {
                long cost = System.nanoTime() - start;
                if (cost >= SLOW_COST_NANOS) {
                    Logger2.debug(TAG, String.format("[input#run] inner cost warn: %sns", cost));
                } else {
                    Logger2.debug(TAG, String.format("[input#run] inner cost: %sns", cost));
                }
            }
        }
    }
}
