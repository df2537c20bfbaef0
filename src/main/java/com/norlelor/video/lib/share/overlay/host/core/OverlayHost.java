/*
 * Adds the opening intent to the page host, so panels can read what the page was opened with.
 */
package com.norlelor.video.lib.share.overlay.host.core;

import android.content.Intent;

/**
 * An overlay host that also gives the intent the page was opened with.
 */
public interface OverlayHost extends com.norlelor.video.lib.share.overlay.page.host.OverlayHost {
    Intent getIntent();
}
