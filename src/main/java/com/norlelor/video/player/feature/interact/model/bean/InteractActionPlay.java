/*
 * A play action that holds no fields of its own beyond the name given to InteractAction.
 */
package com.norlelor.video.player.feature.interact.model.bean;

public class InteractActionPlay extends InteractAction {
    public InteractActionPlay(String actionName) {
        super(actionName);
    }
}
