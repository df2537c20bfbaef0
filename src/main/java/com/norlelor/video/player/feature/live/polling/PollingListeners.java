/*
 * A namespace for the live polling listener interfaces.
 */
package com.norlelor.video.player.feature.live.polling;

/**
 * The listeners of live polling.
 */
public interface PollingListeners {
    /**
     * Told of the result of a polling request.
     */
    interface PollingCallback<T> {
        /**
         * LivePollingRequest calls this with the parsed LivePollingInfo.
         */
        void onSuccess(T result);

        void onFail();
    }
}
