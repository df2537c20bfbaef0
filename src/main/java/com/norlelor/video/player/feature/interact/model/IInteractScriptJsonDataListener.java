/*
 * Receives the parsed script or a failure message, each tagged with the id it was requested for.
 */
package com.norlelor.video.player.feature.interact.model;

import com.norlelor.video.player.feature.interact.model.bean.InteractVideoJsonData;

/**
 * Told when an interactive video's script is ready, or why it could not be had.
 */
public interface IInteractScriptJsonDataListener {
    void onJsonReady(String id, InteractVideoJsonData jsonData);

    void onFailed(String id, String message);
}
