/*
 * Declares how a module that is not loaded yet is checked and then loaded, with the result sent to
 * an MmObserver.
 */
package com.norlelor.video.module.api;

import android.content.Context;

import com.norlelor.video.module.extend.rx.MmObserver;

/**
 * Loads the code of a module that is not there yet (a plugin, for instance); the observer is told
 * when the load completes or fails.
 */
public interface IModuleResolver<V> {
    /**
     * Whether the named module can be loaded by this resolver at all.
     */
    boolean isModuleResolvable(Context context, String moduleName);

    /**
     * Loads the named module when needed and reports to the observer; V is the type the observer
     * receives.
     */
    void resolveModuleIfNeed(Context context, String moduleName, MmObserver<V> observer);
}
