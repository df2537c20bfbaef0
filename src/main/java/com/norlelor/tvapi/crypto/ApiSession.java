/*
 * Keeps one process-wide session id and one request counter for log lines. The session id is a
 * random UUID with its dashes removed (32 hex characters). init or getSessionId creates it on
 * first use. reset clears it, so the next getSessionId makes a new id. refresh keeps an id that is
 * already running. The request counter is separate, and reset never clears it.
 */
package com.norlelor.tvapi.crypto;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers the TV API requests of this process for the logs: a session id (made on the first
 * request, new after refresh) and increasing request ids.
 */
public final class ApiSession {
    private static final AtomicInteger sRequestId = new AtomicInteger();
    /**
     * volatile so that an id set inside the synchronized block of init is seen by threads that
     * read it without the lock.
     */
    private static volatile String sSessionId;

    private ApiSession() {
    }

    /** Starts the session when none is running. */
    public static void init() {
        // Double-checked: the unlocked test keeps the common case lock-free, and the locked test
        // stops two threads from each creating an id.
        if (sSessionId == null) {
            synchronized (ApiSession.class) {
                if (sSessionId == null) {
                    sSessionId = UUID.randomUUID().toString().replace("-", "");
                }
            }
        }
    }

    /** Starts a session when none is running (same as init). */
    public static void refresh() {
        init();
    }

    /** Ends the session: the next request starts a new one. */
    public static void reset() {
        sSessionId = null;
    }

    public static String getSessionId() {
        init();
        return sSessionId;
    }

    /** The next request id (1, 2, ...). */
    public static int nextRequestId() {
        // The first call in the process returns 1, and nextSequence draws from the same counter.
        return sRequestId.incrementAndGet();
    }

    /** Same as nextRequestId. */
    public static int nextSequence() {
        return nextRequestId();
    }
}
