/*
 * Lets callers turn the pingback cache on or off while running, and update its special fields
 * through a Parameter.
 */
package com.norlelor.sdk.player;

/**
 * Controls the pingback cache of the player SDK.
 */
public interface IPingbackCacheManager {
    void updatePBCacheDynamicSwitch(boolean enable);
    void updatePBSpecialFieldInfo(Parameter parameter);
}
