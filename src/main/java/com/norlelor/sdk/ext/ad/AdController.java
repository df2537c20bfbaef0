/*
 * Extends IAdController with the calls a player makes on its ad controller: register the event
 * listener, forward ad and key events, and request naming ads through a data provider. Every other
 * method has a default that reports no view, no shown types or no handling, so an implementation
 * overrides only what it supports.
 */
package com.norlelor.sdk.ext.ad;

import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.INamingAdDataProvider;

import java.util.Collections;
import java.util.List;

/**
 * What a player's ad controller does: it takes ad events and keys, requests naming ads and tells
 * its listener of ad events. Controllers that don't show an ad view, take trunk events or commands
 * keep the defaults, which do nothing.
 */
public interface AdController extends IAdController {
    void setAdEventListener(IAdController.AdEventListener listener);

    boolean dispatchAdEvent(int event);

    boolean dispatchKeyEvent(KeyEvent event);

    void requestNamingAd(int type, INamingAdDataProvider provider);

    default View getAdView() {
        return null;
    }

    default List<Integer> getShownAdType() {
        return Collections.emptyList();
    }

    default List<Integer> getClickThroughAdType() {
        return Collections.emptyList();
    }

    default boolean handleTrunkAdEvent(int event, Object param) {
        // Both handle defaults return false for every event and parameter.
        return false;
    }

    default boolean handleEvent(int event, Object param) {
        return false;
    }

    /**
     * Unlike the ad-type lists, which default to empty lists, the event lists default to null, so
     * callers must check for null.
     */
    default List<Integer> getPendingEvents() {
        return null;
    }

    default List<Integer> getEvents() {
        return null;
    }

    default void sendCommand(int command, Object data) {
    }
}
