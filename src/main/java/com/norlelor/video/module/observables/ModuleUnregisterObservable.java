package com.norlelor.video.module.observables;

import com.norlelor.video.module.extend.helper.DisposableHelper;
import com.norlelor.video.module.extend.rx.InterceptObservable;
import com.norlelor.video.module.extend.rx.MmDisposable;
import com.norlelor.video.module.extend.rx.MmInvocation;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;
import com.norlelor.video.module.extend.rx.PipeObserver;
import com.norlelor.video.module.internal.ModuleSpec;
import com.norlelor.video.module.lifecycle.IMmLifecycleListener;
import com.norlelor.video.module.lifecycle.MmLifecycleManager;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds back the upstream subscription until the module it targets is unregistered. Calls with no
 * invocation, or for remote modules, pass straight through.
 */
public class ModuleUnregisterObservable<T> extends InterceptObservable<T, T> {
    private final static String TAG = "MMV2/ModuleUnregisterObservable";
    private final static boolean DEBUG = false;

    private static ModuleUnregisterObservable sInstance;

    /**
     * One raw instance is shared for every V.
     */
    public static <V> ModuleUnregisterObservable<V> getInstance() {
        if (sInstance == null) {
            synchronized (ModuleUnregisterObservable.class) {
                if (sInstance == null) {
                    sInstance = new ModuleUnregisterObservable<V>();
                }
            }
        }

        return sInstance;
    }

    @Override
    protected void intercept(MmObservable<? extends T> upstream, MmObserver<? super T> downstream) {
        MmInvocation invocation = upstream.getInvocation();
        if (invocation == null) {
            upstream.subscribe(downstream);
        } else {
            ModuleSpec<?> moduleSpec = invocation.getModuleSpec();
            if (moduleSpec.isRemoteModule()) {
                // remote modules are not watched for unregistration
                upstream.subscribe(downstream);
            } else {
                final String moduleName = moduleSpec.getModuleName();
                MmLifecycleListenerImpl lsnr = new MmLifecycleListenerImpl<>(upstream, downstream, moduleName);
                // Downstream gets the listener before it is registered, so a disposal made inside
                // onSubscribe skips the registration.
                downstream.onSubscribe(lsnr);
                if (!lsnr.isDisposed()) {
                    MmLifecycleManager.getInstance().registerModuleLifecycleListener(moduleName, lsnr);
                }
            }
        }
    }

    private class MmLifecycleListenerImpl<R> extends PipeObserver<R> implements IMmLifecycleListener {
        private final String _moduleName;
        private final AtomicReference<MmObservable<? extends R>> _observable;

        MmLifecycleListenerImpl(MmObservable<? extends R> observable, MmObserver<? super R> observer, String moduleName) {
            super(observer);
            _moduleName = moduleName;
            _observable = new AtomicReference<>(observable);
        }

        @Override
        public void onSubscribe(MmObserver<? super R> observer, MmDisposable disposable) {
            DisposableHelper.trySet(mUpstream, disposable);
        }

        @Override
        public void dispose(MmObserver<? super R> observer) {
            if (observer != null) {
                // getAndSet(null) lets dispose or onModuleUnregistered, whichever runs first,
                // unregister the listener. The other then finds null and does nothing.
                if (_observable.getAndSet(null) != null) {
                    MmLifecycleManager.getInstance().unregisterModuleLifecycleListener(_moduleName, this);
                }
                DisposableHelper.dispose(mUpstream);
            }
        }

        @Override
        public boolean onModuleRegistered(String moduleName, String moduleApi, Object moduleInstance) {
            return false;
        }

        // subscribes the held upstream once the module goes away
        @SuppressWarnings("unchecked")
        @Override
        public boolean onModuleUnregistered(String moduleName, String moduleApi, Object moduleInstance) {
            // Clearing the reference first means the upstream is subscribed at most once, even if
            // the unregistration is reported again.
            MmObservable<? extends R> observable = _observable.getAndSet(null);
            if (observable != null) {
                // The listener is removed before subscribing, so later lifecycle events no longer
                // reach it once the upstream runs.
                MmLifecycleManager.getInstance().unregisterModuleLifecycleListener(_moduleName, this);
                observable.subscribe(this);
            }
            return false;
        }
    }
}
