/*
 * Handle for one request of fetchNetworkData; the caller picks a background or a blocking run, or
 * drops it.
 */
package com.norlelor.sdk.player.data.common;

/**
 * A network request made by DataManager.fetchNetworkData: call starts it, callsync runs it on the
 * calling thread, cancelTask drops it.
 */
public interface IAPIDataFetchTask {
    void call();

    void callsync();

    void cancelTask();
}
