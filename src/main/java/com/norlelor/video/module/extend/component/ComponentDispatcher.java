package com.norlelor.video.module.extend.component;

import com.norlelor.video.module.extend.pending.MmPendingDispatcher;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;
import com.norlelor.video.module.internal.ModuleSpec;

/**
 * Per-module dispatcher kept by ComponentManager, one per module name. It adds no state to
 * MmPendingDispatcher.
 */
public class ComponentDispatcher<T> extends MmPendingDispatcher<T> {

    public ComponentDispatcher(ModuleSpec<?> moduleSpec) {
        super(moduleSpec);
    }

    public ComponentDispatcher(ModuleSpec<?> moduleSpec, int priority) {
        super(moduleSpec, priority);
    }


    /**
     * Same as subscribe under another name; its result is returned unchanged.
     */
    public boolean checkComponent(MmObservable<T> modulePairObservable, MmObserver<T> observer) {
        return super.subscribe(modulePairObservable, observer);
    }

    /**
     * Delegates only; each tag passed is forwarded to the superclass dispose.
     */
    @Override
    public boolean dispose(Object... subscriberTagArr) {
        return super.dispose(subscriberTagArr);
    }

    @Deprecated
    public interface IFactory<V> {
        ComponentDispatcher<V> create(ModuleSpec<?> moduleSpec);
    }
}
