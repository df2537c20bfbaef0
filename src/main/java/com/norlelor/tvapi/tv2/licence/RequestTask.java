/*
 * A queued request that the waiting code later runs with execute, or ends with a failure call when
 * it cannot be sent.
 */
package com.norlelor.tvapi.tv2.licence;

import com.norlelor.video.api.ApiException;

/**
 * A request waiting to be sent (for example until the device's licence is ready). A task
 * implements one of the failure methods; each defaults to the other.
 */
public interface RequestTask {

    /** Sends the request. */
    void execute();

    /** The request can't be sent. */
    default void onFailure(ApiException e) {
        onException(e);
    }

    default void onException(ApiException e) {
        onFailure(e);
    }
}
