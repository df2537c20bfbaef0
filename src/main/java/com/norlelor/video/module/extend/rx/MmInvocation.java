/*
 * Immutable description of one module call, passed through the observable chains so that
 * interceptors can read the module and the method. The pending accessors return fixed values: the
 * default strategy, no pending tag and no dispose tags.
 */
package com.norlelor.video.module.extend.rx;

import com.norlelor.video.module.internal.MethodSpec;
import com.norlelor.video.module.internal.ModuleSpec;

/**
 * One call of a module: which module, which method (for proxy calls) and how a pending dispatcher
 * treats it while the module loads.
 */
public class MmInvocation {
    /**
     * Pending strategy of a call nobody configured: it waits in the dispatcher until the module
     * has loaded and fails when the load fails (0 would fail at once; 0x20 keeps it for a retry;
     * 0x03 replaces an earlier call with the same pending tag).
     */
    public static final int PENDING_STRATEGY_DEFAULT = 0x10;

    private final ModuleSpec<?> mModuleSpec;
    private final MethodSpec mMethodSpec;

    public MmInvocation(ModuleSpec<?> moduleSpec) {
        // A null method spec marks a call that takes the module instance rather than a proxied API
        // method.
        this(moduleSpec, null);
    }

    public MmInvocation(ModuleSpec<?> moduleSpec, MethodSpec methodSpec) {
        mModuleSpec = moduleSpec;
        mMethodSpec = methodSpec;
    }

    public ModuleSpec<?> getModuleSpec() {
        return mModuleSpec;
    }

    public MethodSpec getMethodSpec() {
        return mMethodSpec;
    }

    /**
     * The class is not final, so subclasses may override these three accessors to change how a
     * dispatcher treats the call.
     */
    public int getPendingStrategy() {
        return PENDING_STRATEGY_DEFAULT;
    }

    public Object getPendingTag() {
        return null;
    }

    public Object[] getDisposeTags() {
        return null;
    }
}
