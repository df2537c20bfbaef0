package com.norlelor.video.module.observables;

import android.content.Context;

import com.norlelor.video.module.api.IModuleResolver;
import com.norlelor.video.module.extend.component.ComponentDispatcher;
import com.norlelor.video.module.extend.component.ComponentManager;
import com.norlelor.video.module.extend.rx.InterceptObservable;
import com.norlelor.video.module.extend.rx.MmInvocation;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;
import com.norlelor.video.module.internal.ModuleSpec;

/**
 * For local modules the resolver can handle, the call is routed through the module's component
 * dispatcher so the resolver can load the module first. Every other call goes straight upstream.
 */
public class ModuleLoadObservable<V, T> extends InterceptObservable<T, T> {
    private static final String TAG = "MMV2/ModuleLoadObservable";
    private static final boolean DEBUG = false;

    private final int mPriority;
    private final Context mContext;
    private final IModuleResolver<V> mModuleResolver;

    /**
     * The priority is reported through getPriority; newInstance always uses 0.
     */
    public ModuleLoadObservable(int priority,
                                Context context,
                                IModuleResolver<V> moduleResolver) {
        mPriority = priority;
        mContext = context;
        mModuleResolver = moduleResolver;
    }

    public static <H, R> ModuleLoadObservable<H, R> newInstance(Context context,
                                                                IModuleResolver<H> resolver) {
        return new ModuleLoadObservable<>(
                0, context, resolver);
    }

    @Override
    protected void intercept(MmObservable<? extends T> upstream, MmObserver<? super T> downstream) {
        MmInvocation invocation = upstream.getInvocation();
        if (invocation == null) {
            upstream.subscribe(downstream);
            return;
        }
        ModuleSpec<?> moduleSpec = invocation.getModuleSpec();
        // Remote modules are never loaded here.
        if (moduleSpec.isRemoteModule()) {
            upstream.subscribe(downstream);
            return;
        }

        String moduleName = moduleSpec.getModuleName();
        if (mModuleResolver.isModuleResolvable(mContext, moduleName)) {
            // ComponentManager keeps one dispatcher per spec, so concurrent calls for the same
            // module share it.
            ComponentDispatcher dispatcher = ComponentManager.getInstance().getOrCreateDispatcher(moduleSpec);
            boolean check = dispatcher.checkComponent(upstream, downstream);
            // Component not available yet: let the resolver load the module
            if (!check) {
                mModuleResolver.resolveModuleIfNeed(mContext, moduleName, dispatcher);
            }
        } else {
            // Modules the resolver cannot handle are passed on unchanged.
            upstream.subscribe(downstream);
        }
    }

    @Override
    public int getPriority() {
        return mPriority;
    }
}
