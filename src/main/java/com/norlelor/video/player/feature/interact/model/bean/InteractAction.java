/*
 * Base of the parsed script actions: it holds the action name, and toString prints the runtime
 * subclass together with that name.
 */
package com.norlelor.video.player.feature.interact.model.bean;

/**
 * One action of a script: its name as the script writes it (SWITCHVIDEO, CONDITIONSWITCH, PAUSE,
 * PLAY, PLAYEND, REMOVE). The subclasses carry the parameters of their kind.
 */
public class InteractAction {
    private final String mActionName;

    public InteractAction(String actionName) {
        mActionName = actionName;
    }

    public String getActionName() {
        return mActionName;
    }

    @Override
    public String toString() {
        // Uses the runtime class, so subclasses that keep this toString log as their own type.
        return getClass().getSimpleName() + "{" + mActionName + "}";
    }
}
