/*
 * Two timestamps of a session, kept as package-private fields.
 */
package com.norlelor.video.webview.parallel;

/**
 * Times of a parallel session, in milliseconds since the epoch.
 */
class SessionStatistics {
    long sessionStartTime;
    long connectionStartTime;
}
