/*
 * Extends the SDK's button info with the script actions that a click on the button should run.
 */
package com.norlelor.video.player.feature.interact.script.data;

import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.video.player.feature.interact.model.bean.InteractAction;

import java.util.List;

/**
 * A button of the script engine: a button of an interactive block with the actions it runs.
 */
public interface IISEButtonInfo extends InteractButtonInfo {
    /**
     * Returns the actions in the order they are to run; the implementation decides whether the
     * list can be empty.
     */
    List<InteractAction> getInteractActions();
}
