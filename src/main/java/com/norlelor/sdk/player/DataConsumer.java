/*
 * Single-method callback that receives one value of type T through acceptData.
 */
package com.norlelor.sdk.player;

public interface DataConsumer<T> {
    void acceptData(T value);
}
