package com.norlelor.video.module.v2.internal;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norlelor.video.module.SharedContext;
import com.norlelor.video.module.extend.MmGlobalConfig;
import com.norlelor.video.module.internal.ModuleKeeper;
import com.norlelor.video.module.lifecycle.MmLifecycleManager;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.MMConfigHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class ModuleCenter {

    private final static String TAG = "MMV2/ModuleCenter";
    /**
     * Volatile so the double-checked lock in getInstance never publishes a partly built instance
     * to another thread.
     */
    private volatile static ModuleCenter sInstance = null;
    private Map<String, Object> mLocalModules = new ConcurrentHashMap<>(MMConfigHolder.sInitCapacity);
    /**
     * Compound read-modify-write steps lock on this map itself, since the synchronized wrapper
     * only guards single calls.
     */
    private final Map<String, Set<String>> mModuleProcessMap = Collections.synchronizedMap(new HashMap<>(MMConfigHolder.sInitCapacity));
    private Map<String, IModuleProvider> mModuleProvider = new ConcurrentHashMap<>(MMConfigHolder.sInitCapacity);
    private final Set<String> mAllProcessSet = Collections.synchronizedSet(new HashSet<String>());

    public static ModuleCenter getInstance() {
        if (sInstance == null) {
            synchronized (ModuleCenter.class) {
                if (sInstance == null) {
                    sInstance = new ModuleCenter();
                }
            }
        }
        return sInstance;
    }

    public void addProcess(String process) {
        mAllProcessSet.add(process);
    }

    public void registerModule(String moduleName, Object module) {
        if (!TextUtils.isEmpty(moduleName)) {
            String currentProcessName = SharedContext.getInstance().getCurrentProcessName();
            LogUtils.i(TAG, "registerModule ", moduleName, ", [", currentProcessName, "], ", module);
            mLocalModules.put(moduleName, module);
            registerProcess(moduleName, currentProcessName);
            MmLifecycleManager.getInstance().onModuleRegistered(moduleName, currentProcessName, module);
        }
    }

    public void unregisterModule(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            String currentProcessName = SharedContext.getInstance().getCurrentProcessName();
            LogUtils.i(TAG, "unregisterModule ", moduleName, ", [", currentProcessName, "]");
            Object module = mLocalModules.remove(moduleName);
            unregisterProcess(moduleName, currentProcessName);
            MmLifecycleManager.getInstance().onModuleUnregistered(moduleName, currentProcessName, module);
        }
    }

    @Nullable
    public Object getModule(String moduleName) {
        return getModule(moduleName, true);
    }

    /**
     * Lookup order: local cache, then auto-registration, then a provider. The provider is used
     * only if the module's process set has "ALL" or the current process.
     */
    @Nullable
    public Object getModule(String moduleName, boolean isNeedAutoRegister) {
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }
        LogUtils.d(TAG, ">>> getModule ", moduleName);
        Object result = mLocalModules.get(moduleName);
        if (result == null) {
            if (isNeedAutoRegister && MmGlobalConfig.isAutoRegisterEnabled()) {
                ModuleKeeper.tryRegisterModules(SharedContext.getInstance().getContext(), moduleName);
                result = mLocalModules.get(moduleName);
                if (result != null) {
                    return result;
                }
            }
            IModuleProvider moduleProvider = mModuleProvider.get(moduleName);
            if (moduleProvider != null) {
                String currentProcessName = SharedContext.getInstance().getCurrentProcessName();
                Set<String> processes = getProcessSet(moduleName);
                if (processes.contains("ALL")
                        || processes.contains(currentProcessName)) {
                    result = moduleProvider.get(moduleName);
                    if (result != null) {
                        // Caching the provider's result means later calls return it from
                        // mLocalModules without calling the provider again.
                        registerModule(moduleName, result);
                    }
                }
            }
        }
        return result;
    }

    public void registerModuleProvider(String moduleName, IModuleProvider moduleProvider) {
        if (!TextUtils.isEmpty(moduleName)) {
            mModuleProvider.put(moduleName, moduleProvider);
        }
    }

    public IModuleProvider getModuleProvider(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            return mModuleProvider.get(moduleName);
        }
        return null;
    }

    @Deprecated
    public void initModuleInstanceMap(String moduleName, String moduleClassName, Object module) {

    }

    /**
     * Replaces any existing set rather than merging. A null processList throws
     * NullPointerException when copied into the LinkedHashSet.
     */
    public void initModuleProcessMap(String moduleName, List<String> processList) {
        if (!TextUtils.isEmpty(moduleName)) {
            Set<String> processSet = new LinkedHashSet<>(processList);
            mModuleProcessMap.put(moduleName, processSet);
        }
    }

    public void registerProcess(String moduleName, String process) {
        if (!TextUtils.isEmpty(moduleName)) {
            synchronized (mModuleProcessMap) {
                Set<String> processSet = mModuleProcessMap.get(moduleName);
                if (processSet == null) {
                    processSet = new LinkedHashSet<>();
                }
                processSet.add(process);
                mModuleProcessMap.put(moduleName, processSet);
            }
        }
    }

    /**
     * An emptied set stays in the map, so the module keeps an entry with no processes.
     */
    public void unregisterProcess(String moduleName, String process) {
        if (!TextUtils.isEmpty(moduleName)) {
            synchronized (mModuleProcessMap) {
                Set<String> processSet = mModuleProcessMap.get(moduleName);
                if (processSet != null) {
                    processSet.remove(process);
                }
            }
        }

    }

    /**
     * Merges into existing sets. For new keys the caller's set object is stored as is, so later
     * merges add to that same object.
     */
    public void updateModuleProcessMap(Map<String, Set<String>> moduleProcessMap) {
        if (moduleProcessMap != null && !moduleProcessMap.isEmpty()) {
            synchronized (mModuleProcessMap) {
                for (Map.Entry<String, Set<String>> entry : moduleProcessMap.entrySet()) {
                    Set<String> processSet = mModuleProcessMap.get(entry.getKey());
                    if (processSet == null) {
                        mModuleProcessMap.put(entry.getKey(), entry.getValue());
                        continue;
                    }
                    processSet.addAll(entry.getValue());
                }
            }
        }
    }

    /**
     * Returns the live synchronized map. Iterating it needs a lock on the map.
     */
    public Map<String, Set<String>> getModuleProcessMap() {
        return mModuleProcessMap;
    }

    /**
     * Returns the stored set itself, not a copy. An "ALL" entry makes every process known through
     * addProcess get added to that set for good. Unknown modules give an empty set.
     */
    private Set<String> getProcessSet(String moduleName) {
        synchronized (mModuleProcessMap) {
            Set<String> result = mModuleProcessMap.get(moduleName);
            if (result != null) {
                if (result.contains("ALL")) {
                    result.addAll(mAllProcessSet);
                }
                return result;
            }
        }
        return Collections.emptySet();
    }

    public List<String> findAllRemoteProcesses(String moduleName) {
        Set<String> processes = getProcessSet(moduleName);
        String currentProcessName = SharedContext.getInstance().getCurrentProcessName();
        List<String> result = new ArrayList<>();
        synchronized (mModuleProcessMap) {
            for (String p : processes) {
                if (!TextUtils.isEmpty(p) && !"ALL".equals(p) && !p.equals(currentProcessName)) {
                    result.add(p);
                }
            }
        }

        return result;
    }

    /**
     * Returns the first match in the set's iteration order, which is insertion order for sets
     * built here. It skips empty names, "ALL" and the current process, and returns null if none is
     * left.
     */
    @Nullable
    public String findRemoteProcess(String moduleName) {
        Set<String> processes = getProcessSet(moduleName);
        String currentProcessName = SharedContext.getInstance().getCurrentProcessName();
        synchronized (mModuleProcessMap) {
            for (String p : processes) {
                if (!TextUtils.isEmpty(p) && !"ALL".equals(p) && !p.equals(currentProcessName)) {
                    return p;
                }
            }
        }
        return null;
    }
}
