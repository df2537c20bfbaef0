/*
 * Start and end callbacks for interactive media, each given the media and its interactive type,
 * the same int that createInteractiveMedia receives.
 */
package com.norlelor.sdk.player.interact;

import com.norlelor.sdk.player.IMedia;

/**
 * Told when an interactive media starts and ends.
 */
public interface OnInteractMediaPlayListener {
    void onInteractMediaStart(IMedia media, int interactiveType);
    void onInteractMediaEnd(IMedia media, int interactiveType);
}
