package com.norlelor.video.lib.share.module.api.base;

import com.norlelor.video.lib.share.feature.config.model.FeatureSwitches;

/**
 * The host of a page's components (the detail page's panels): its context and intent, its
 * pingback records, and which of its features are on. It serves as each kind of overlay host.
 */
public interface IComponentListener extends com.norlelor.video.lib.share.overlay.host.core.OverlayHost,
        com.norlelor.video.lib.share.overlay.base.host.OverlayHost {

    FeatureSwitches getFeatureSwitches();
}
