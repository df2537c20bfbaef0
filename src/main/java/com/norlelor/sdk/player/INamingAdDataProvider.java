/*
 * Implementers receive each requested naming ad as an int type together with its NamingAdData.
 */
package com.norlelor.sdk.player;

/**
 * Receives the data of a naming ad that was requested.
 */
public interface INamingAdDataProvider {
    void setAdData(int type, NamingAdData adData);
}
