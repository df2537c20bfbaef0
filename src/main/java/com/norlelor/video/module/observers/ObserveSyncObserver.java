package com.norlelor.video.module.observers;

import com.norlelor.video.module.extend.rx.MmDisposable;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * 同步观察者<br/>
 * 观察者会等待直到有数据到来，如果超时会响应异常<br/>
 * <br/>
 *
 * @param <T> 观察者的泛型
 */
public class ObserveSyncObserver<T> implements MmDisposable, MmObserver<T> {
    private static final String TAG = "MMV2/ObserveSyncObserver";
    private static final boolean DEBUG = false;

    private static final int DISPOSED = -1;
    private static final int NONE = 0;
    private static final int COMPLETE = 1;
    private static final int ERROR = 2;

    /**
     * mState leaves NONE at most once. Every writer checks NONE outside mLock and again inside it,
     * so the first of complete, error or dispose wins and later calls do nothing.
     */
    private int mState;
    private final Object mLock = new Object();
    private final List<T> mList = new ArrayList<>();
    private final long mTimeout;
    private Throwable mThrowable;
    private MmDisposable mDisposable;

    public ObserveSyncObserver(long timeout) {
        mTimeout = timeout;
    }

    @Override
    public void onSubscribe(MmDisposable v) {
        if (v == null) {
            return;
        }

        if (mState == DISPOSED) {
            v.dispose();
            return;
        }

        // A dispose that runs between the check above and this lock is caught here. The upstream
        // handle is then disposed outside the lock. If the stream has already completed or failed,
        // v is neither kept nor disposed.
        boolean needDispose = false;
        synchronized (mLock) {
            if (mState == DISPOSED) {
                needDispose = true;
            } else if (mState == NONE) {
                mDisposable = v;
            }
        }

        if (needDispose) {
            v.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        if (mState == NONE) {
            synchronized (mLock) {
                if (mState == NONE) {
                    mList.add(t);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mState == NONE) {
            synchronized (mLock) {
                if (mState == NONE) {
                    mState = ERROR;
                    mThrowable = e;
                    mLock.notify();
                }
            }
        }
    }

    @Override
    public void onComplete() {
        if (mState == NONE) {
            synchronized (mLock) {
                if (mState == NONE) {
                    mState = COMPLETE;
                    mLock.notify();
                }
            }
        }
    }

    @Override
    public void dispose() {
        if (mState == NONE) {
            boolean needDispose = false;
            MmDisposable disposable = null;
            synchronized (mLock) {
                if (mState == NONE) {
                    mState = DISPOSED;
                    needDispose = true;
                    disposable = mDisposable;
                    mDisposable = null;
                    mLock.notify();
                }
            }

            // Only the call that moved the state to DISPOSED disposes the upstream, and it does so
            // after leaving mLock.
            if (needDispose && disposable != null) {
                disposable.dispose();
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return mState == DISPOSED;
    }

    /**
     * Blocks the calling thread until complete, error, dispose or timeout. A timeout of zero or
     * less waits with no limit. The observer gets this object first, so it can dispose it and wake
     * the wait.
     */
    public void subscribe(MmObservable<? extends T> observable, MmObserver<? super T> observer) {
        if (observer != null) {
            observer.onSubscribe(this);
        }

        observable.subscribe(this);

        List<T> list;
        Throwable throwable;
        synchronized (mLock) {
            // If the upstream finished during observable.subscribe, the state is no longer NONE
            // and no wait happens, so an early notify is never lost.
            if (mState == NONE) {
                try {
                    if (mTimeout > 0) {
                        mLock.wait(mTimeout);
                    } else {
                        mLock.wait();
                    }
                } catch (Exception e) {
                    mState = ERROR;
                    mThrowable = e;
                }
            }

            list = mList;
            throwable = mThrowable;
        }

        if (observer == null) {
            return;
        }

        // A state still at NONE after the wait is reported as a timeout. A disposed subscription
        // reports nothing. Buffered items are delivered only on COMPLETE, and are dropped on
        // error.
        if (mState == NONE) {
            observer.onError(new TimeoutException("Subscribe time out."));
        } else if (mState == ERROR) {
            observer.onError(throwable);
        } else if (mState == COMPLETE) {
            for (int i = 0; i < list.size(); i++) {
                observer.onNext(list.get(i));
            }
            observer.onComplete();
        }
    }
}
