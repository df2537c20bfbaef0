package com.norlelor.video.lib.share.livedata;

import android.app.Activity;
import android.app.FragmentManager;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.livedata.executor.SingletonTaskExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one latest value and delivers it to observers only while the host fragment is started,
 * deferring it otherwise.
 */
public class LiveData<T> implements LifecycleObserver {
    /**
     * Sentinel that tells "no value yet" apart from a stored null.
     */
    private static final Object NOT_SET = new Object();
    private List<Observer2<T>> observers;

    /** Observers registered without a host: told of every value at once, whatever the state. */
    private final List<Observer2<T>> foreverObservers = new CopyOnWriteArrayList<>();

    private final boolean alwaysActive = true;

    private final Object lock = new Object();

    private Object data = NOT_SET;

    private Object pendingData = NOT_SET;

    private int currentState = 0;

    private boolean dispatchPending = false;

    public LiveData() {
        observers = new CopyOnWriteArrayList<>();
    }

    public boolean observe(Activity activity, Observer2<T> observer) {
        // Returns false without registering while the activity is recreating or finishing.
        if (activity.isChangingConfigurations() || activity.isFinishing()) {
            return false;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();

        observers.add(observer);

        // One fragment per activity, found by tag, carries lifecycle callbacks for every LiveData
        // observing it.
        LifecycleFragment fragment = (LifecycleFragment) fragmentManager
            .findFragmentByTag("com.norlelor.video.livedata");
        LogUtils.i("LiveData", "fragment = ", fragment);
        if (fragment == null) {
            fragment = new LifecycleFragment();
            fragmentManager.beginTransaction().add(fragment, "com.norlelor.video.livedata")
                .commitAllowingStateLoss();
            fragment.setRetainInstance(true);
        } else {
            // An existing fragment is adopted with its state, and the current value is replayed to
            // this new observer only.
            currentState = fragment.getState();
            LogUtils.i("LiveData", "observer mCurrentState ", currentState);
            if(data != NOT_SET) {
                considerNotify(observer, (T)data);
            }
        }
        //添加obserser
        fragment.addObserver(this);

        return true;
    }

    /**
     * Registers an observer with no host activity: it is told of every value as it is set (and
     * of the current one now, when there is one), until removeObserver.
     */
    public void observe(Observer2<T> observer) {
        assertMainThread("observe");
        if (observer == null || foreverObservers.contains(observer)) {
            return;
        }
        foreverObservers.add(observer);
        if (data != NOT_SET) {
            observer.onChanged((T) data);
        }
    }

    /* 根据当前生命周期状态分发数据：显示状态下直接回调，
     * 未显示状态下标记为待分发，在onStart中再分发
     * */
    private void considerNotify(Observer2<T> observer, T value) {
        if (value == NOT_SET) {
            return;
        }
        // Stored even when not delivered, so onStart can replay it.
        data = value;
        LogUtils.i("LiveData", "considerNotify mCurrentState = ", currentState);
        // State 3 (detached) neither delivers nor marks pending.
        switch (currentState) {
            case 0:
                dispatchPending = true;
                break;
            case 1:
                //在显示状态下，直接回调
                observer.onChanged(value);
                break;
            case 2:
                dispatchPending = true;
                break;
        }
    }

    public void removeObserver(Observer2<T> observer) {
        assertMainThread("removeObserver");
        observers.remove(observer);
        foreverObservers.remove(observer);
    }

    public void setValue(T value) {
        assertMainThread("setValue");
        LogUtils.i("LiveData", "setValue value:", value, ",setValue mObservers:", observers.size());
        if (!foreverObservers.isEmpty()) {
            data = value;
            for (Observer2<T> observer : foreverObservers) {
                observer.onChanged(value);
            }
        }
        // With no observers the value is kept and marked pending for the next onStart.
        if(observers != null && observers.size() > 0) {
            for (Observer2<T> observer : observers) {
                considerNotify(observer, value);
            }
        }else {
            dispatchPending = true;
            data = value;
        }
    }

    public void postValue(T value) {
        boolean postTask;
        //判断是否已有待分发的值
        synchronized (lock) {
            // Only the first post since the last run schedules the runnable. Later posts overwrite
            // pendingData, so posting A then B before it runs delivers only B.
            postTask = pendingData == NOT_SET;
            pendingData = value;
        }
        //之前没有待分发的值时才post到主线程
        if (postTask) {
            SingletonTaskExecutor.getInstance().postToMainThread(postValueRunnable);
        }
    }

    private final Runnable postValueRunnable = new Runnable() {
        @Override
        public void run() {
            Object newValue;
            synchronized (lock) {
                newValue = pendingData;
                pendingData = NOT_SET;
            }
            // Runs on the main thread, which satisfies setValue's thread check.
            setValue((T) newValue);
        }
    };

    @Override
    public void onAttach() {
        currentState = 0;
    }

    @Override
    public void onStart() {
        currentState = 1;
        if(dispatchPending) {
            LogUtils.i("LiveData", "onStart ");
            dispatchPending = false;
            // Replays only the latest stored value to every observer, not each missed update.
            for (Observer2<T> observer : observers) {
                if(data != NOT_SET) {
                    observer.onChanged((T) data);
                }
            }
        }

    }

    @Override
    public void onStop() {
        LogUtils.i("LiveData", "onstop ");
        currentState = 2;
    }

    @Override
    public void onPause() {
        LogUtils.i("LiveData", "onstop ");
        currentState = 2;
    }

    @Override
    public void onDetach() {
        currentState = 3;
        // Detaching drops all observers and the stored value.
        observers.clear();
        data = NOT_SET;
    }


    private static void assertMainThread(String methodName) {
        // Throws on background threads; other threads must use postValue.
        if (!SingletonTaskExecutor.getInstance().isMainThread()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background"
                + " thread");
        }
    }
}
