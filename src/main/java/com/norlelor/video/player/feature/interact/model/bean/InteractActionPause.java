/*
 * An action that carries only its name, which is passed up to InteractAction unchanged.
 */
package com.norlelor.video.player.feature.interact.model.bean;

public class InteractActionPause extends InteractAction {
    public InteractActionPause(String actionName) {
        super(actionName);
    }
}
