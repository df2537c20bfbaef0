package com.norlelor.video.lib.framework.core.action;

/**
 * Receives actions that carry no runnable, on the thread chosen by the action's threadName.
 */
public interface ActionCallback {
    void onAction(Action2 action);
}
