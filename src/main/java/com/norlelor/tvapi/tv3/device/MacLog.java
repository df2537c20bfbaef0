/*
 * Writes the given MAC to the info log under tag MacLog; null prints as "mac=null".
 */
package com.norlelor.tvapi.tv3.device;

import com.norlelor.tvapi.log.ApiLog;

/**
 * Logs each MAC handed to TVApiConfig.
 */
public final class MacLog {
    private MacLog() {
    }

    public static void record(String mac) {
        ApiLog.info("MacLog", "mac=" + mac);
    }
}
