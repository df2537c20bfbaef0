/*
 * Holds only the nested AdEventListener, which receives a batch of int ad event codes as one List
 * per call.
 */
package com.norlelor.sdk.player;

import java.util.List;

/**
 * The ads of a player. What it can do is AdController's (com.norlelor.sdk.ext.ad), which extends
 * it.
 */
public interface IAdController {
    /**
     * Told of the ad events of the player's ads.
     */
    interface AdEventListener {
        void onAdEvent(List<Integer> events);
    }
}
