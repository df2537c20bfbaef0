package com.norlelor.video.module.lifecycle;

import com.norlelor.video.module.SharedContext;
import com.norlelor.video.module.extend.pending.MmPendingDispatcher;
import com.norlelor.video.module.extend.pending.MmPendingManager;
import com.norlelor.video.module.extend.rx.MmAction;
import com.norlelor.video.module.extend.rx.MmInvocation;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;
import com.norlelor.video.module.internal.ModuleKeeper;
import com.norlelor.video.module.internal.ModuleSpec;
import com.norlelor.video.module.v2.receiver.DispatcherReceiver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Process-wide registry of lifecycle listeners, kept per module name. It is itself the listener
 * that receives registration events and passes them on to those listeners.
 */
public class MmLifecycleManager implements IMmLifecycleListener {
    private static final String TAG = "MMV2/MmLifecycleManager";
    private static final boolean DEBUG = false;

    private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    private final Map<String, Collection<IMmLifecycleListener>> mListenerMap = new HashMap<>();
    private final MmPendingManager mLoadPendingManager = new MmPendingManager();

    private static MmLifecycleManager sInstance;

    private MmLifecycleManager() {

    }

    public static MmLifecycleManager getInstance() {
        if (sInstance == null) {
            synchronized (MmLifecycleManager.class) {
                if (sInstance == null) {
                    sInstance = new MmLifecycleManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Listeners are held in a set, so registering the same listener twice keeps one entry. If
     * ModuleKeeper already holds the module locally, the listener is called at once with the
     * current process name. That call happens after the lock is released, so the listener may
     * unregister itself.
     */
    public void registerModuleLifecycleListener(final String moduleName, final IMmLifecycleListener listener) {
        try {
            mLock.writeLock().lock();
            Collection<IMmLifecycleListener> list = mListenerMap.get(moduleName);
            if (list == null) {
                list = new HashSet<>();
                mListenerMap.put(moduleName, list);
            }
            list.add(listener);
        } finally {
            mLock.writeLock().unlock();
        }
        // Notify immediately if the module is already registered locally
        Object module = ModuleKeeper.getLocalModule(moduleName, false);
        if (module != null) {
            String currentProcess = SharedContext.getInstance().getCurrentProcessName();
            listener.onModuleRegistered(moduleName, currentProcess, module);
        }
    }

    /**
     * Removing an unknown module or listener does nothing. An emptied set stays in the map.
     */
    public void unregisterModuleLifecycleListener(final String moduleName, IMmLifecycleListener listener) {
        try {
            mLock.writeLock().lock();
            Collection<IMmLifecycleListener> list = mListenerMap.get(moduleName);
            if (list != null) {
                list.remove(listener);
            }
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * ModuleKeeper and the dispatcher receiver are updated before any listener runs, so listeners
     * see the module already recorded. Listeners are only called when a module object is given.
     */
    @Override
    public boolean onModuleRegistered(String moduleName, String processName, Object module) {
        DispatcherReceiver.notifyModuleRegistered(moduleName, processName);
        ModuleKeeper.onModuleRegistered(moduleName, processName, module);
        if (module != null) {
            // A copy of the listeners is taken under the read lock and called after the lock is
            // released. A listener that unregisters itself needs the write lock, and a read lock
            // cannot be upgraded to it, so calling listeners inside the lock would block. The copy
            // also keeps the set from changing while it is iterated.
            List<IMmLifecycleListener> list = new ArrayList<>();
            try {
                mLock.readLock().lock();
                Collection<IMmLifecycleListener> collection = mListenerMap.get(moduleName);
                if (collection != null && !collection.isEmpty()) {
                    list.addAll(collection);
                }
            } finally {
                mLock.readLock().unlock();
            }
            if (!list.isEmpty()) {
                for (IMmLifecycleListener listener : list) {
                    listener.onModuleRegistered(moduleName, processName, module);
                }
            }
        }
        // Always true; listener return values are ignored.
        return true;
    }

    /**
     * Mirrors onModuleRegistered: records first, then calls a copied listener list outside the
     * lock, and only for a non-null module.
     */
    @Override
    public boolean onModuleUnregistered(String moduleName, String processName, Object module) {
        DispatcherReceiver.notifyModuleUnregistered(moduleName, processName);
        ModuleKeeper.onModuleUnregistered(moduleName, processName, module);
        if (module != null) {
            List<IMmLifecycleListener> list = new ArrayList<>();
            try {
                mLock.readLock().lock();
                Collection<IMmLifecycleListener> collection = mListenerMap.get(moduleName);
                if (collection != null && !collection.isEmpty()) {
                    list.addAll(collection);
                }
            } finally {
                mLock.readLock().unlock();
            }
            if (!list.isEmpty()) {
                for (IMmLifecycleListener listener : list) {
                    listener.onModuleUnregistered(moduleName, processName, module);
                }
            }
        }
        return true;

    }

    public <R> MmPendingDispatcher<R> getModuleLoadDispatcher(ModuleSpec<?> spec) {
        return mLoadPendingManager.getOrCreateDispatcher(spec);
    }

    public <R> boolean subscribeWhenModuleLoad(ModuleSpec<?> spec,
                                               MmObservable<R> observable,
                                               MmObserver<R> observer) {
        return subscribeWhenModuleLoad(spec, observable, observer, null);
    }


    /**
     * The spec comes from the observable's invocation. It stays null when the observable or the
     * invocation is null, and is passed on as is.
     */
    public <R> boolean subscribeWhenModuleLoad(MmObservable<R> observable,
                                               MmObserver<R> observer,
                                               MmAction<Boolean, MmObserver> action) {
        ModuleSpec<?> spec = null;
        if (observable != null) {
            final MmInvocation invocation = observable.getInvocation();
            if (invocation != null) {
                spec = invocation.getModuleSpec();
            }
        }
        return subscribeWhenModuleLoad(spec, observable, observer, action);
    }

    public <R> boolean subscribeWhenModuleLoad(ModuleSpec<?> spec,
                                               MmObservable<R> observable,
                                               MmObserver<R> observer,
                                               MmAction<Boolean, MmObserver> action) {
        // One dispatcher per spec, created on first use.
        final MmPendingDispatcher<R> dispatcher = mLoadPendingManager.getOrCreateDispatcher(spec);
        final boolean subscribe = dispatcher.subscribe(observable, observer);
        if (!subscribe) {
            // The fallback action only runs when the dispatcher refuses the subscription. With no
            // action, the result is false.
            return action != null && action.execute(dispatcher);
        }
        return true;
    }

    public <V> void disposeModuleLoadObserver(Class<V> clz, Object... obj) {
        mLoadPendingManager.dispose(clz, obj);
    }

    public void disposeModuleLoadObserver(String name, Object... obj) {
        mLoadPendingManager.dispose(name, obj);
    }

    public <V> void disposeModuleLoadObserver(ModuleSpec<V> spec, Object... obj) {
        mLoadPendingManager.dispose(spec, obj);
    }

}
