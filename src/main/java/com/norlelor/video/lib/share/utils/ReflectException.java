/*
 * Unchecked exception thrown by Reflect for every failed lookup or reflective call, keeping the
 * underlying throwable as its cause.
 */
package com.norlelor.video.lib.share.utils;

/**
 * A reflective access through Reflect failed.
 */
public class ReflectException extends RuntimeException {

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }
}
