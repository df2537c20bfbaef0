package com.norlelor.video.lib.share.ifimpl.openplay.broadcast;

import android.util.Log;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.ActionHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.BaseAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide singleton, created when the class loads.
 */
public class BroadcastActionRegistry {

    private static BroadcastActionRegistry INSTANCE = new BroadcastActionRegistry();
    private final String TAG = getClass().getName();
    /**
     * The copy-on-write list lets listActions iterate without the lock while register adds
     * entries.
     */
    private final List<ActionHolder> actions = new CopyOnWriteArrayList<>();

    public static BroadcastActionRegistry getInstance() {
        return INSTANCE;
    }

    private BroadcastActionRegistry() {
    }

    public synchronized boolean register(ActionHolder actionHolder) {
        // Null holders, and holders equal to one already registered, are rejected and return
        // false.
        if (actionHolder != null && !actions.contains(actionHolder)) {
            return actions.add(actionHolder);
        }

        return false;
    }

    /**
     * Names match ignoring case, and the earliest registered match wins. A null name always gives
     * null.
     */
    public synchronized BaseAction findAction(String actionName) {
        for (ActionHolder actionHolder : actions) {
            if (actionName != null && actionHolder.getName() != null
                    && actionName.equalsIgnoreCase(actionHolder.getName())) {
                return actionHolder.getAction();
            }
        }
        Log.d(TAG, "not find the BroadcastAction,return null. ");
        return null;
    }

    public String listActions() {
        StringBuffer buffer = new StringBuffer();
        for (ActionHolder actionHolder : actions) {
            buffer.append(actionHolder.toString()).append(";");
        }

        return buffer.toString();
    }
}
