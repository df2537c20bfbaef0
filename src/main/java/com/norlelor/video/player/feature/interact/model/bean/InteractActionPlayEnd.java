/*
 * A play-end action that holds nothing beyond the name passed to InteractAction.
 */
package com.norlelor.video.player.feature.interact.model.bean;

public class InteractActionPlayEnd extends InteractAction {
    public InteractActionPlayEnd(String actionName) {
        super(actionName);
    }
}
