package com.norlelor.video.module.extend.pending;

import com.norlelor.video.module.extend.rx.MmDisposable;
import com.norlelor.video.module.extend.rx.MmInvocation;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;
import com.norlelor.video.module.internal.ModuleSpec;
import com.norlelor.video.module.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Holds observers while a module loads, then resubscribes them on completion or fails them on
 * error. The state moves NONE, SUBSCRIBE, ON_COMPLETE or ON_ERROR, then COMPLETE or ERROR. A retry
 * takes ERROR back to SUBSCRIBE.
 */
public class MmPendingDispatcher<T> implements MmObserver<T> {

    private static final String TAG = "MMV2/MmPendingDispatcher";
    private static final boolean DEBUG = false;

    private static final int NONE = 0x00;
    private static final int ON_COMPLETE = 0x30;
    private static final int COMPLETE = 0x31;
    private static final int ON_ERROR = 0x40;
    private static final int ERROR = 0x41;
    private static final int SUBSCRIBE = 0x11;

    private final ModuleSpec<?> mModuleSpec;
    private int mRetryTimes = 0;
    private final int mRetryLimits;

    private volatile int mState;
    private Throwable mThrowable = null;

    private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    private final List<MmPendingObserver<?>> mPendingList = new ArrayList<>();
    private final List<MmPendingObserver<?>> mContinuedList = new ArrayList<>();

    private final List<MmPendingObserver<?>> mRunningList = new ArrayList<>();

    public MmPendingDispatcher(ModuleSpec<?> spec) {
        this(spec, spec.getRetryLimits());
    }


    public MmPendingDispatcher(ModuleSpec<?> spec, int retryLimits) {
        mModuleSpec = spec;
        mRetryLimits = retryLimits;
        mState = NONE;
    }

    @Override
    public void onSubscribe(MmDisposable disposable) {
        LogUtils.d(TAG, "onSubscribe: ", disposable);
    }

    @Override
    public void onNext(T o) {
        LogUtils.d(TAG, "onNext: ", o);
    }

    @Override
    public void onError(Throwable throwable) {
        LogUtils.i(TAG, "onError: ", throwable);

        // A negative limit means unlimited retries. The count is read once, before any observer is
        // notified.
        boolean canRetry = mRetryLimits < 0 || mRetryTimes < mRetryLimits;

        // Observers notified in a pass may subscribe again while the state is ON_ERROR, which
        // queues them in mPendingList. Each pass drops the observers handled in the previous pass
        // and repeats until none remain.
        while (true) {
            try {
                mLock.writeLock().lock();

                // Only a call arriving in SUBSCRIBE starts error handling. In any other state the
                // call returns at once.
                if (mState == SUBSCRIBE) {
                    mState = ON_ERROR;
                    mRunningList.clear();
                }

                if (mState != ON_ERROR) {
                    return;
                }

                if (mRunningList.size() > 0) {
                    mPendingList.removeAll(mRunningList);
                    mRunningList.clear();
                }

                if (mPendingList.size() == 0) {
                    mState = ERROR;
                    mThrowable = throwable;
                    // Observers held back for retry go back to pending, so they wait for the next
                    // load instead of receiving this error.
                    mPendingList.addAll(mContinuedList);
                    mContinuedList.clear();
                    LogUtils.d(TAG, "doOnError finish.");
                    return;
                }

                // 记录本轮需要通知的 observer，下一轮从 mPendingList 中移除
                mRunningList.addAll(mPendingList);
            } finally {
                mLock.writeLock().unlock();
            }

            // Callbacks run without the write lock held. This lets them call subscribe, which
            // takes the lock.
            for (int i = 0; i < mRunningList.size(); i++) {
                MmPendingObserver<?> observer = mRunningList.get(i);
                if (observer.isDisposed()) {
                    // 已经被停止了
                    continue;
                }
                if (canRetry) {
                    // 查询现有策略是否允许重启
                    final int strategy = observer.getPendingStrategy();
                    // While retries remain, strategies 32 and 35 are held for the next load and do
                    // not receive the error.
                    if (strategy == 32
                            || strategy == 35) {
                        mContinuedList.add(observer);
                        continue;
                    }
                }
                observer.onError(throwable);
            }
        }
    }

    @Override
    public void onComplete() {
        LogUtils.d(TAG, "onComplete");

        while (true) {
            try {
                mLock.writeLock().lock();
                // Same pass structure as onError, but queued observers are resubscribed instead of
                // failed.
                if (mState == SUBSCRIBE) {
                    mState = ON_COMPLETE;
                    mRunningList.clear();
                }

                if (mState != ON_COMPLETE) {
                    return;
                }

                if (mRunningList.size() > 0) {
                    mPendingList.removeAll(mRunningList);
                    mRunningList.clear();
                }

                if (mPendingList.size() == 0) {
                    mState = COMPLETE;
                    // A successful load resets the retry count.
                    mRetryTimes = 0;
                    LogUtils.d(TAG, "doOnComplete finish.");
                    return;
                }

                // 记录本轮需要重新订阅的 observer，下一轮从 mPendingList 中移除
                mRunningList.addAll(mPendingList);
            } finally {
                mLock.writeLock().unlock();
            }

            for (int i = 0; i < mRunningList.size(); i++) {
                mRunningList.get(i).subscribe();
            }
        }
    }

    /**
     * Returns true when at least one pending observer matched. Null or empty tags dispose all of
     * them. The list is copied under the read lock, and dispose calls run outside it.
     */
    public boolean dispose(Object... tags) {
        LogUtils.d(TAG, "dispose, tags: ", tags);

        List<MmPendingObserver<?>> list;
        try {
            mLock.readLock().lock();

            if (mPendingList.size() == 0) {
                // 没有需要处理的数据
                return false;
            }

            list = new ArrayList<>(mPendingList);
        } finally {
            mLock.readLock().unlock();
        }

        if (tags == null || tags.length == 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).dispose(null);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                MmPendingObserver<?> observer = list.get(i);
                boolean needDispose = false;
                for (Object tag : tags) {
                    // Also true for an observer already disposed, so it is dropped from pending as
                    // well.
                    if (observer.dispose(tag)) {
                        needDispose = true;
                        break;
                    }
                }

                if (!needDispose) {
                    list.remove(i--);
                }
            }
        }

        if (list.size() != 0) {
            try {
                mLock.writeLock().lock();
                mPendingList.removeAll(list);
            } finally {
                mLock.writeLock().unlock();
            }
        }

        if (list.size() == 0) {
            return false;
        }

        LogUtils.d(TAG, "doOnDispose finish.");

        return true;
    }

    /**
     * Returns false only when this call started a load, on the first subscribe or on a retry after
     * an error, and the caller must load the module. Otherwise it returns true.
     */
    public <V> boolean subscribe(MmObservable<V> observable, MmObserver<V> observer) {

        // 是否可以正常分发
        boolean dispatched = true;

        final int currentState;
        LogUtils.d(TAG, "subscribe:", " state= ", mState);

        if (observable == null) {
            return true;
        }

        // Once loaded, observables subscribe directly and skip the pending path.
        if (mState == COMPLETE) {
            observable.subscribe(observer);
            return true;
        }

        MmPendingObserver<V> pendingObserver = new MmPendingObserver<>(observable, observer);

        // The observer gets the wrapper as its disposable and may dispose it here.
        observer.onSubscribe(pendingObserver);  // 执行 onSubscribe 方法

        // pendingObserver 已经被 onSubscribe 设置为 disposed
        if (pendingObserver.isDisposed()) {
            return true;
        }

        boolean canRetry = mRetryLimits < 0 || mRetryTimes < mRetryLimits;

        // With retries used up, the stored error is delivered at once.
        if (!canRetry && mState == ERROR) {
            // 不可以再执行重拾的策略
            observer.onError(mThrowable);
            return true;
        }

        // 弹掉之前的任务
        disposePendingIfNeed(observable);

        // 读取现有插件是否支持暂存
        final boolean supportPending = isSupportPending(observable);

        // Strategy 0 fails right away and is never queued, though the state may still advance
        // below.
        if (!supportPending) {
            // 如果不支持暂存，先触发 onError
            pendingObserver.onError(new IllegalStateException("The plugin has not loaded."));
        }

        final int nextState;
        final Throwable throwable;
        try {
            mLock.writeLock().lock();
            // The old state shows whether this call is the one that triggers the load.
            currentState = mState;

            // 重载模块
            if (mState == NONE) {
                mState = SUBSCRIBE; // 首次,立即加载
            } else if (mState == ERROR) {
                // With limit 2, a reload follows the first and second failures. Subscribers after
                // the third failure get the stored error.
                if (mRetryLimits < 0) {
                    mState = SUBSCRIBE;
                } else if (mRetryTimes < mRetryLimits) {
                    mState = SUBSCRIBE;
                    mRetryTimes++;
                }
            }

            nextState = mState;
            throwable = mThrowable;

            // 支持暂存, 先暂存
            if (supportPending && nextState != COMPLETE && nextState != ERROR) {
                mPendingList.add(pendingObserver);
            }
        } finally {
            mLock.writeLock().unlock();
        }

        // The observer is already queued, and onComplete or onError will replay it once the
        // caller's load finishes.
        if (nextState == SUBSCRIBE && (currentState == NONE || currentState == ERROR)) {
            LogUtils.i(TAG, "subscribe: need to load module.");
            dispatched = false;
        } else if (supportPending) {
            // The state can reach COMPLETE or ERROR between the unlocked check above and the lock.
            // The observer was not queued then, so it is served directly.
            if (nextState == COMPLETE) {
                pendingObserver.subscribe();
            } else if (nextState == ERROR) {
                pendingObserver.onError(throwable);
            }
        }
        return dispatched;

    }

    /**
     * Strategies 35 and 19 first dispose earlier pending observers sharing this invocation's
     * pending tag. Any dispose tags are then applied as well.
     */
    private boolean disposePendingIfNeed(MmObservable observable) {
        boolean shouldStop = false;
        MmInvocation invocation = observable.getInvocation();
        if (invocation != null) {
            shouldStop = true;
            int strategy = invocation.getPendingStrategy();
            if (strategy == 35
                    || strategy == 19) {
                Object tag = invocation.getPendingTag();
                if (tag != null) {
                    dispose(tag);
                }
            }


            Object[] tags = invocation.getDisposeTags();
            if (tags != null && tags.length > 0) {
                shouldStop = dispose(tags);
            }

        }
        return shouldStop;
    }

    /**
     * Only strategy 0 opts out. An observable without an invocation is treated as supporting
     * pending.
     */
    private boolean isSupportPending(MmObservable observable) {
        boolean isSupported = true;
        MmInvocation invocation = observable.getInvocation();
        if (invocation != null) {
            int strategy = invocation.getPendingStrategy();
            if (strategy == 0) {
                isSupported = false;
            }
        }

        return isSupported;
    }
}
