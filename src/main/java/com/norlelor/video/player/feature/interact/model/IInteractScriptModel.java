/*
 * requestScript takes the listener that is told when the script is ready or has failed;
 * getInteractUIInfoParam looks up UI parameters by a video block id.
 */
package com.norlelor.video.player.feature.interact.model;

import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractUIInfoParam;

/**
 * The script of an interactive video: requested once, then read for the UI of its blocks.
 */
public interface IInteractScriptModel {
    boolean requestScript(IInteractScriptJsonDataListener listener);

    InteractUIInfoParam getInteractUIInfoParam(String videoBlockId);
}
