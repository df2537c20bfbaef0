/*
 * Exception wrapping the cause of a failed gif decode.
 */
package com.norlelor.download.model;

/**
 * A downloaded gif couldn't be decoded, its native decoder missing.
 */
public class GifException extends Exception {
    public GifException(Throwable cause) {
        super(cause);
    }
}
