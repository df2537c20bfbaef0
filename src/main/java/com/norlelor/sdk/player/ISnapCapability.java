/*
 * Capabilities are string-keyed and kept per int player type, with separate maps for the whole
 * device, the puma player and the system player. Each feature also maps to an int playback method
 * that can be read and set.
 */
package com.norlelor.sdk.player;

import java.util.Map;

/**
 * The capabilities of the player kinds on this device, and which playback method each feature is enabled for.
 */
public interface ISnapCapability {
    Map<String, String> getCapabilityMap();
    Map<String, String> getPumaPlayerCapabilityMap();
    Map<String, String> getSystemPlayerCapabilityMap();
    int getCapability(int playerType, String capability);
    int getEnablePlaybackMethod(String feature);
    void setCapability(int playerType, String capability, int res);
    void setEnablePlaybackMethod(String feature, int res);
}
