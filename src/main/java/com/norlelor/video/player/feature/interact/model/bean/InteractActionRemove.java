/*
 * A remove action that holds nothing beyond the name passed to InteractAction.
 */
package com.norlelor.video.player.feature.interact.model.bean;

public class InteractActionRemove extends InteractAction {
    public InteractActionRemove(String actionName) {
        super(actionName);
    }
}
