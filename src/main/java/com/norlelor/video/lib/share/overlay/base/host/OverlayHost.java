/*
 * Adds the pingback registry to the page host, so panels get the context and the pingback records
 * from one object.
 */
package com.norlelor.video.lib.share.overlay.base.host;

import com.norlelor.video.player.feature.pingback.PingbackRegistry;

/**
 * An overlay host that also keeps the page's pingback records (rfr, e, block...) its panels
 * read and add to.
 */
public interface OverlayHost extends com.norlelor.video.lib.share.overlay.page.host.OverlayHost {
    PingbackRegistry getPingbackRegistry();
}
