/*
 * Unchecked, so throwing methods need not declare it; both constructors pass the message, and the
 * cause when given, straight to RuntimeException.
 */
package com.norlelor.video.plugincenter.crash;

/**
 * A plugin could not be loaded or run.
 */
public class PluginRuntimeException extends RuntimeException {
    public PluginRuntimeException(String message) {
        super(message);
    }

    public PluginRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
