/*
 * Capabilities are looked up per play url, optionally narrowed by a type, in default, hybrid and
 * plain int forms. User settings are stored per url and type, and can all be reset at once.
 */
package com.norlelor.sdk.player;

import java.util.LinkedList;

/**
 * Which player capabilities a play url gets, by default and as the user set them.
 */
public interface IPlayerCapabilityManager {
    /**
     * Unlike the other lookups, the inspection methods and bit streams are keyed by video id
     * rather than by play url.
     */
    LinkedList<Integer> getInspectCapMethod(String vid);
    Parameter getInspectCapBitStreams(String vid);
    int getDefaultCapability(String playUrl);
    int getDefaultCapability(int type, String playUrl);
    int getHybridCapability(String playUrl);
    int getHybridCapability(int type, String playUrl);
    int getHybridIntValue(int type, String playUrl);
    void resetUserConfig();
    void setUserConfig(String playUrl, int type, int val);
}
