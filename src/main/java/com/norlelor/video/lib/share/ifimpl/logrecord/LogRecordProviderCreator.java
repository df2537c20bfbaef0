package com.norlelor.video.lib.share.ifimpl.logrecord;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider;

/**
 * The only way outside this package to get a LogRecordProvider, since its class and constructor
 * are package-private.
 */
public class LogRecordProviderCreator {
    public static ILogRecordProvider create() {
        return new LogRecordProvider();
    }
}
