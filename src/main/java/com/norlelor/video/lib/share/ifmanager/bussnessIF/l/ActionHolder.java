package com.norlelor.video.lib.share.ifmanager.bussnessIF.l;

public class ActionHolder {
    String name;
    BaseAction action;

    public ActionHolder(String name, BaseAction action) {
        this.name = name;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public BaseAction getAction() {
        return action;
    }

    /**
     * Returns only the name, so lists and logs of holders show the action's name.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
