/*
 * The base host type that both richer OverlayHost interfaces extend.
 */
package com.norlelor.video.lib.share.overlay.page.host;

import android.content.Context;

/**
 * What hosts a page's overlay panels: at least the page's context (its activity).
 */
public interface OverlayHost {
    Context getContext();
}
