/*
 * Listener contract for module registration; each callback gets the module name, the process name
 * and the instance, and returns a boolean.
 */
package com.norlelor.video.module.lifecycle;

/**
 * Told when a module is registered or unregistered in a process.
 */
public interface IMmLifecycleListener {
    boolean onModuleRegistered(String moduleName, String processName, Object module);

    boolean onModuleUnregistered(String moduleName, String processName, Object module);
}
