package com.norlelor.video.lib.share.q;

import android.os.SystemClock;

public class SessionState
{
    public static String sessionToken;
    public static boolean isFreshSession = true;
    public static String sourcePage = "";
    public static String lastPlayPath = "";
    public static long expiryTime = Long.MIN_VALUE;
    public static boolean isPending = false;

    private static long expiryBase = Long.MIN_VALUE;

    public static void reset()
    {
        // After reset the token is empty rather than null, unlike its initial value.
        sessionToken = "";
        isFreshSession = true;
        sourcePage = "";
        lastPlayPath = "";
        expiryTime = Long.MIN_VALUE;
        expiryBase = Long.MIN_VALUE;
        isPending = false;
    }

    public static void refreshExpiry()
    {
        expiryBase = SystemClock.elapsedRealtime();
        // Expiry is 10 * 60 * 1000 = 600,000 ms after now, measured on the elapsed-realtime clock,
        // so wall-clock changes do not move it.
        expiryTime = expiryBase + 10 * 60 * 1000;
    }
}
