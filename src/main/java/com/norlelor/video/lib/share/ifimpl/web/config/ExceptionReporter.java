/*
 * Writes one error-level log line naming the stage and the exception. It neither rethrows nor
 * records anything else.
 */
package com.norlelor.video.lib.share.ifimpl.web.config;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/** Logs a failure of the config loading with where it happened. */
class ExceptionReporter {
    private static final String TAG = "JsConfig/ExceptionReporter";

    void report(Exception e, String where) {
        LogUtils.e(TAG, "exception in ", where, ": ", e);
    }
}
