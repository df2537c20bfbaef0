package com.norlelor.video.lib.share.sdk.event;

/**
 * Told when the network changes while a player runs (the network monitor's listeners).
 */
public interface EventListener {
    /** netState: the new network state (the monitor's constant: none, wired, wifi...). */
    void onNetworkStateChanged(int netState);
}
