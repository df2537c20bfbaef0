/*
 * Unchecked exception with a message only, so callers need not declare or catch it.
 */
package com.norlelor.video.module.extend.exception;

/**
 * No process holds the module called.
 */
public class ModuleNotFoundException extends RuntimeException {
    public ModuleNotFoundException(String message) {
        super(message);
    }
}
