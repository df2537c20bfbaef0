package com.norlelor.report.sdk.core.upload;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class LogRecordSenderThreadFactory implements ThreadFactory {
    final LogRecordSender sender;
    private AtomicInteger mThreadIndex;

    LogRecordSenderThreadFactory(LogRecordSender logRecordSender) {
        this.sender = logRecordSender;
        this.mThreadIndex = new AtomicInteger(0);
    }

    @Override
    public Thread newThread(Runnable r) {
        // Names run Tracker1/1, Tracker2/1, and so on. The counter starts at 0 and is incremented
        // before use, and the "/1" suffix is constant.
        String threadNameAppendStr = "Tracker" + this.mThreadIndex.incrementAndGet() + "/" + 1;
        return new Thread(r, threadNameAppendStr);
    }
}
