/*
 * Gathers three host interfaces into one type, so one page object can be passed wherever any of
 * them is needed, and adds the feature switches.
 */
package com.norlelor.video.lib.share.module.api.base;

import com.norlelor.video.lib.share.feature.config.model.FeatureSwitches;

/**
 * The host of a page's components (the detail page's panels): its context and intent, its
 * pingback records, and which of its features are on. It serves as each kind of overlay host and
 * as its player parts' overlay context.
 */
public interface IComponentListener extends com.norlelor.video.lib.share.overlay.host.core.OverlayHost,
        com.norlelor.video.lib.share.overlay.base.host.OverlayHost,
        com.norlelor.video.lib.share.sdk.player.overlay.OverlayContext {

    /**
     * The switches the components read to know which features are on.
     */
    FeatureSwitches getFeatureSwitches();
}
