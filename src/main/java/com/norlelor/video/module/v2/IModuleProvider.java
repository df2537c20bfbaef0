/*
 * Returns the module object for the given name, as a plain Object.
 */
package com.norlelor.video.module.v2;

/**
 * Creates a module when it is first looked up.
 */
public interface IModuleProvider {
    Object get(String moduleName);
}
