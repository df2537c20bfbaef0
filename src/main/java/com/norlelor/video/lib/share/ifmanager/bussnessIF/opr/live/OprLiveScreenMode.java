/*
 * Live play's two display choices for operator builds: windowed or full screen.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.live;

/** How an operator build's live play shows: in its window, or full screen. */
public enum OprLiveScreenMode {
    WINDOWED,
    FULLSCREEN
}
