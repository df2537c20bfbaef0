/*
 * Declares the one thing a player part needs from its page: a Context.
 */
package com.norlelor.video.lib.share.sdk.player.overlay;

import android.content.Context;

/**
 * What a page's player parts are placed in: the page's context (the detail page's full-screen
 * button takes its host as one).
 */
public interface OverlayContext {
    Context getContext();
}
