package com.norlelor.video.share.player.module.aiwatch;

import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.share.player.framework.OverlayContext;

/**
 * Module API under id 1. Each method returns a component built for the given OverlayContext.
 */
@ModuleApi(id = 1, name = "PlayerAIWatch")
public interface IPlayerAIWatchProvider {
    AIWatchMarker createAIWatchHistoryRecorder(OverlayContext overlayContext);

    AIWatchListenerHolder createAIWatchStationOverlay(OverlayContext overlayContext);

    AIWatchListenerRegistrar createAIWatchMenuAndTitleOverlay(OverlayContext overlayContext);

    AIWatchProgramManager createAIWatchLoadingOverlay(OverlayContext overlayContext);

    AIWatchPositionListener createAIWatchFeatureOverlay(OverlayContext overlayContext);

    AIWatchListenerRegistry createAIWatchOpenViewController(OverlayContext overlayContext);
}
