/*
 * Single-method parser contract, generic over the result type.
 */
package com.norlelor.video.plugincenter.download.network.api.mock;

/**
 * Turns a fetched JSON text into its result, null when it cannot.
 */
public interface IParser<T> {
    T parse(String json);
}
