package com.norlelor.video.lib.share.modulemanager.interceptors;

import com.norlelor.video.lib.share.modulemanager.resolver.ChildModuleResolver;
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
 *
 * 模块等待注册拦截
 */
public class PendingRegistrationInterceptor<T> extends InterceptObservable<T, T> {
    @SuppressWarnings("rawtypes")
    private static PendingRegistrationInterceptor strictInstance;
    @SuppressWarnings("rawtypes")
    private static PendingRegistrationInterceptor instance;


    /**
     * Same pattern as RegisteredModuleInterceptor: one shared instance for each strictMode value.
     */
    @SuppressWarnings("unchecked")
    public static <V> PendingRegistrationInterceptor<V> getInstance(boolean strictMode) {
        if (strictMode) {
            if (strictInstance == null) {
                synchronized (PendingRegistrationInterceptor.class) {
                    if (strictInstance == null) {
                        strictInstance = new PendingRegistrationInterceptor<>(true);
                    }
                }
            }
            return strictInstance;
        } else {
            if (instance == null) {
                synchronized (PendingRegistrationInterceptor.class) {
                    if (instance == null) {
                        instance = new PendingRegistrationInterceptor<>(false);
                    }
                }
            }
            return instance;
        }
    }

    private final boolean strictMode;

    public PendingRegistrationInterceptor(boolean strictMode) {
        this.strictMode = strictMode;
    }

    @Override
    protected void intercept(MmObservable<? extends T> upstream, MmObserver<? super T> observer) {
        MmInvocation invocation = upstream.getInvocation();
        if (invocation == null) {
            // ignore, let other interceptor handler it
            upstream.subscribe(observer);
            return;
        }
        ModuleSpec moduleSpec = invocation.getModuleSpec();
        if (moduleSpec.isRemoteModule()) {
            // ignore, let other interceptor handler it
            upstream.subscribe(observer);
            return;
        }
        String moduleName = moduleSpec.getModuleName();
        // Same check as RegisteredModuleInterceptor. Only what happens on failure differs.
        boolean available = ChildModuleResolver.getInstance().isPluginAvailable(moduleName)
                && ModuleKeeper.isModuleRegistered(moduleSpec, strictMode);
        if (available) {
            upstream.subscribe(observer);
        } else {
            // wait until the module registers, then subscribe to the upstream
            LifecycleWaitObserver<T> pendingObserver =
                    new LifecycleWaitObserver<>(upstream, observer, moduleName);
            // Downstream gets the wait observer as its disposable before any listener exists. If
            // it disposes right away, no listener is registered and nothing is left to remove.
            observer.onSubscribe(pendingObserver);
            if (!pendingObserver.isDisposed()) {
                MmLifecycleManager.getInstance()
                        .registerModuleLifecycleListener(moduleName, pendingObserver);
            }
        }
    }

    private class LifecycleWaitObserver<R> extends PipeObserver<R> implements IMmLifecycleListener {
        /**
         * Holds upstream until it is claimed exactly once, either by registration or by dispose.
         * Whichever getAndSet sees the non-null value does the unregister, so upstream is
         * subscribed at most once.
         */
        private final AtomicReference<MmObservable<? extends R>> upstreamRef;
        private final String moduleName;

        LifecycleWaitObserver(MmObservable<? extends R> upstream, MmObserver<? super R> observer
                , String moduleName) {
            super(observer);
            this.moduleName = moduleName;
            this.upstreamRef = new AtomicReference<>(upstream);
        }

        @Override
        public void onSubscribe(MmObserver<? super R> observer, MmDisposable disposable) {
            // Stores the real upstream disposable once subscribed, so a later dispose reaches it.
            DisposableHelper.trySet(mUpstream, disposable);
        }

        @Override
        public void dispose(MmObserver<? super R> observer) {
            // A null observer makes dispose do nothing.
            if (observer != null) {
                // Only unregisters if registration has not already claimed upstream.
                if (upstreamRef.getAndSet(null) != null) {
                    MmLifecycleManager.getInstance()
                            .unregisterModuleLifecycleListener(moduleName, this);
                }
                // Runs even after registration fired, cancelling the active upstream subscription.
                DisposableHelper.dispose(mUpstream);
            }
        }

        @Override
        public boolean onModuleRegistered(String moduleName, String componentName, Object info) {
            // Races with dispose. A null result means the wait was already cancelled or completed,
            // and nothing is done.
            MmObservable<? extends R> upstream = upstreamRef.getAndSet(null);
            if (upstream != null) {
                MmLifecycleManager.getInstance()
                        .unregisterModuleLifecycleListener(this.moduleName, this);
                // Subscribes this observer, so upstream events pipe through to the original
                // observer.
                upstream.subscribe(this);
            }
            return false;
        }

        @Override
        public boolean onModuleUnregistered(String moduleName, String componentName, Object info) {
            // Unregistration is ignored. A still-waiting observer keeps waiting.
            return false;
        }
    }
}
