/*
 * Single-method callback that receives the NetworkData of a finished request, success or failure
 * alike.
 */
package com.norlelor.sdk.player.data.common;

/**
 * Told when a network request of DataManager.fetchNetworkData is done, whatever its outcome.
 */
public interface INetworkDataCallback {
    void onDone(NetworkData data);
}
