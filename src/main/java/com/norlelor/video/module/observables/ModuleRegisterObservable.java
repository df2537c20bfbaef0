package com.norlelor.video.module.observables;

import com.norlelor.video.module.extend.helper.DisposableHelper;
import com.norlelor.video.module.extend.rx.InterceptObservable;
import com.norlelor.video.module.extend.rx.MmDisposable;
import com.norlelor.video.module.extend.rx.MmInvocation;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;
import com.norlelor.video.module.extend.rx.PipeObserver;
import com.norlelor.video.module.internal.ModuleKeeper;
import com.norlelor.video.module.internal.ModuleSpec;
import com.norlelor.video.module.lifecycle.IMmLifecycleListener;
import com.norlelor.video.module.lifecycle.MmLifecycleManager;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards a call at once if its local module is registered. Otherwise it holds the call until the
 * lifecycle manager reports the module registered. Remote modules are never held.
 */
public class ModuleRegisterObservable<T> extends InterceptObservable<T, T> {
    private static final String TAG = "MMV2/ModuleRegisterObservable";
    private static final boolean DEBUG = false;

    private final boolean mTryRegister;

    private static ModuleRegisterObservable sInstanceCheck;
    private static ModuleRegisterObservable sInstanceRegister;

    /**
     * There are two shared instances, one for each flag value, each created on first request.
     */
    public static <V> ModuleRegisterObservable<V> getInstance(boolean tryRegister) {
        ModuleRegisterObservable<V> observable;
        if (tryRegister) {
            if (sInstanceRegister == null) {
                synchronized (ModuleRegisterObservable.class) {
                    if (sInstanceRegister == null) {
                        sInstanceRegister = new ModuleRegisterObservable<V>(tryRegister);
                    }
                }
            }
            observable = sInstanceRegister;
        } else {
            if (sInstanceCheck == null) {
                synchronized (ModuleRegisterObservable.class) {
                    if (sInstanceCheck == null) {
                        sInstanceCheck = new ModuleRegisterObservable<V>(tryRegister);
                    }
                }
            }
            observable = sInstanceCheck;
        }
        return observable;
    }

    public ModuleRegisterObservable(boolean tryRegister) {
        mTryRegister = tryRegister;
    }

    @Override
    protected void intercept(MmObservable<? extends T> upstream, MmObserver<? super T> downstream) {
        MmInvocation invocation = upstream.getInvocation();
        if (invocation == null) {
            upstream.subscribe(downstream);
            return;
        }
        ModuleSpec<?> moduleSpec = invocation.getModuleSpec();
        if (moduleSpec.isRemoteModule()) {
            upstream.subscribe(downstream);
            return;
        }
        String moduleName = moduleSpec.getModuleName();
        if (ModuleKeeper.isModuleRegistered(moduleName, mTryRegister)) {
            upstream.subscribe(downstream);
        } else {
            // Defer the subscription until the module gets registered
            final MmLifecycleListenerImpl<T> listener = new MmLifecycleListenerImpl<>(upstream, downstream, moduleName);
            // onSubscribe runs before the listener is registered so the downstream can dispose the
            // call right away. A call disposed here never registers a listener.
            downstream.onSubscribe(listener);
            if (!listener.isDisposed()) {
                MmLifecycleManager.getInstance().registerModuleLifecycleListener(moduleName, listener);
            }
        }
    }

    /**
     * Holds the pending upstream in an AtomicReference that is cleared exactly once. Whichever of
     * registration or dispose clears it unregisters the listener. Upstream is subscribed at most
     * once.
     */
    private class MmLifecycleListenerImpl<R> extends PipeObserver<R> implements IMmLifecycleListener {
        private final AtomicReference<MmObservable<? extends R>> _observable;
        private final String _moduleName;

        MmLifecycleListenerImpl(MmObservable<? extends R> observable, MmObserver<? super R> observer, String moduleName) {
            super(observer);
            _moduleName = moduleName;
            _observable = new AtomicReference<>(observable);
        }

        @Override
        public void onSubscribe(MmObserver<? super R> downstream, MmDisposable d) {
            // The upstream disposable is set once. dispose later reaches it through mUpstream.
            DisposableHelper.trySet(mUpstream, d);
        }

        @Override
        public void dispose(MmObserver<? super R> downstream) {
            // A null downstream leaves everything untouched.
            if (downstream != null) {
                MmObservable<? extends R> observable = _observable.getAndSet(null);
                if (observable != null) {
                    MmLifecycleManager.getInstance().unregisterModuleLifecycleListener(_moduleName, this);
                }
                // Runs even after registration has fired, so it also cancels the subscription
                // started in onModuleRegistered.
                DisposableHelper.dispose(mUpstream);
            }
        }

        @Override
        public boolean onModuleRegistered(String moduleName, String processName, Object detail) {
            // registerModuleLifecycleListener may call this synchronously if the module was
            // registered between the check in intercept and the registration. The call is then
            // forwarded immediately.
            MmObservable<? extends R> observable = _observable.getAndSet(null);
            if (observable != null) {
                // Safe to take the manager's write lock here because the manager calls listeners
                // outside its lock.
                MmLifecycleManager.getInstance().unregisterModuleLifecycleListener(_moduleName, this);
                observable.subscribe(this);
            }
            // The manager ignores this return value.
            return false;
        }

        @Override
        public boolean onModuleUnregistered(String moduleName, String processName, Object detail) {
            // Unregistration is ignored, so a held call keeps waiting.
            return false;
        }
    }

}
