/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.norlelor.video.module.extend.exception;

/**
 * A module method could not be called, or answered with a value of the wrong type.
 */
public class MethodInvokedErrorException extends RuntimeException {
    public MethodInvokedErrorException(String message) {
        super(message);
    }
}
