package com.norlelor.video.player.errorcode;

import com.norlelor.sdk.player.SdkError;

public interface ErrorCodeListeners {
    /**
     * ErrorCodeWrapper calls these on its download_errcode worker thread.
     */
    interface DownloadListener2 {
        void onSuccess(final String jsonResultStr);
        void onFailure(final Exception e, final String fileName, final String url);
    }

    interface ModelCallback {
        /**
         * Called on the worker thread after error info has been set on the error.
         */
        void onResult(SdkError error);
    }
}
