package com.norlelor.video.module.extend.component;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norlelor.video.module.internal.ModuleSpec;
import com.norlelor.video.module.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ComponentManager {
    private static final String TAG = "MMV2/ComponentManager";
    private static volatile ComponentManager INSTANCE;

    /**
     * Created lazily on the first call.
     */
    public static ComponentManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ComponentManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ComponentManager();
                }
            }
        }
        return INSTANCE;
    }

    private final Object mLock = new Object();
    /**
     * Keyed by module name, so specs with equal names share one dispatcher. Writes happen under
     * mLock; the getDispatcher reads do not take it.
     */
    private final Map<String, ComponentDispatcher<?>> mComponentMap = new HashMap<>();


    /**
     * Returns null when no dispatcher was created for the name. The cast to T is unchecked, so a
     * wrong T fails only where the result is used.
     */
    @Nullable
    public <T> ComponentDispatcher<T> getDispatcher(String moduleName) {
        return (ComponentDispatcher<T>) mComponentMap.get(moduleName);
    }

    @Nullable
    public <T, V> ComponentDispatcher<T> getDispatcher(final ModuleSpec<V> moduleSpec) {
        final String moduleName = moduleSpec.getModuleName();
        return (ComponentDispatcher<T>) mComponentMap.get(moduleName);
    }

    /**
     * Never returns null. The map is read again under mLock so two callers for the same name get
     * the same dispatcher.
     */
    @NonNull
    public <T, V> ComponentDispatcher<T> getOrCreateDispatcher(final ModuleSpec<V> moduleSpec) {
        final String moduleName = moduleSpec.getModuleName();
        ComponentDispatcher<T> componentDispatcher = (ComponentDispatcher<T>) mComponentMap.get(moduleName);
        if (componentDispatcher == null) {
            synchronized (mLock) {
                componentDispatcher = (ComponentDispatcher<T>) mComponentMap.get(moduleName);
                if (componentDispatcher == null) {
                    componentDispatcher = new ComponentDispatcher<>(moduleSpec);
                    mComponentMap.put(moduleName, componentDispatcher);
                }
            }
        }
        return componentDispatcher;
    }


    /**
     * Builds the spec from the class and disposes through it; does nothing if no dispatcher
     * exists.
     */
    public <V> void dispose(Class<V> moduleClazz, Object... subscribedTagArr) {
        final ModuleSpec<V> moduleSpec = ModuleSpec.of(moduleClazz);
        dispose(moduleSpec, subscribedTagArr);
    }

    /**
     * A missing dispatcher makes this a no-op; dispose never creates one.
     */
    public <V> void dispose(final ModuleSpec<V> moduleSpec, Object... subscribedTagArr) {
        LogUtils.d(TAG, "dispose, tags=", subscribedTagArr);

        final ComponentDispatcher<Object> dispatcher = getDispatcher(moduleSpec);
        if (dispatcher != null) {
            dispatcher.dispose(subscribedTagArr);
        }
    }


    public void dispose(final String moduleName, Object... subscribedTagArr) {
        LogUtils.d(TAG, "dispose, tags=", subscribedTagArr);

        final ComponentDispatcher<Object> dispatcher = getDispatcher(moduleName);
        if (dispatcher != null) {
            dispatcher.dispose(subscribedTagArr);
        }
    }
}
