/*
 * Keeps the last lifecycle state reported for each screen name in a concurrent map that screens
 * update through the IActionManager callbacks and readers query through getState and isResumed.
 * register adds a name without overwriting a state it already has, and each lifecycle callback
 * overwrites the entry. destroy removes the entry, so a destroyed screen reads as STATE_UNKNOWN.
 */
package com.norlelor.video.lib.share.ifimpl.interaction;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.interaction.IActionManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where each screen (by its action name, e.g. the home's intent target) is in its life. The home
 * screens report their lifecycle here; getState / isResumed answer it.
 */
public class ActionManager extends IActionManager.Wrapper {
    private static final String TAG = "ActionManager";

    public static final int STATE_REGISTERED = 0;
    public static final int STATE_CREATED = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_RESUMED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_DESTROYED = 6;
    /** getState of a name never reported. */
    public static final int STATE_UNKNOWN = -1;

    /**
     * Keyed by action name. ConcurrentHashMap rejects null keys, which is why every entry point
     * checks the name first.
     */
    private final Map<String, Integer> mStates = new ConcurrentHashMap<String, Integer>();

    @Override
    public void register(String actionName) {
        // Only an absent name is added, so registering a screen that already reported, say,
        // STATE_RESUMED keeps that state.
        if (!StringUtils.isEmpty(actionName) && !mStates.containsKey(actionName)) {
            mStates.put(actionName, STATE_REGISTERED);
        }
    }

    @Override
    public void onActivityCreate(String actionName) {
        set(actionName, STATE_CREATED);
    }

    @Override
    public void onActivityStart(String actionName) {
        set(actionName, STATE_STARTED);
    }

    @Override
    public void onActivityResume(String actionName) {
        set(actionName, STATE_RESUMED);
    }

    @Override
    public void onActivityPause(String actionName) {
        set(actionName, STATE_PAUSED);
    }

    @Override
    public void onActivityStop(String actionName) {
        set(actionName, STATE_STOPPED);
    }

    @Override
    public void onActivityDestroy(String actionName) {
        if (!StringUtils.isEmpty(actionName)) {
            LogUtils.d(TAG, actionName, " -> destroyed");
            // The entry is removed rather than set to STATE_DESTROYED, so getState then answers
            // STATE_UNKNOWN and a later register starts the screen again at STATE_REGISTERED.
            mStates.remove(actionName);
        }
    }

    /** The last reported state of the screen (STATE_*), STATE_UNKNOWN when none. */
    public int getState(String actionName) {
        // ConcurrentHashMap.get throws on a null key, so a null name is mapped to "no entry" here.
        Integer state = actionName == null ? null : mStates.get(actionName);
        return state == null ? STATE_UNKNOWN : state;
    }

    /** Whether the screen is in front now. */
    public boolean isResumed(String actionName) {
        return getState(actionName) == STATE_RESUMED;
    }

    private void set(String actionName, int state) {
        if (StringUtils.isEmpty(actionName)) {
            return;
        }
        LogUtils.d(TAG, actionName, " -> ", state);
        // No earlier register is needed: a name first seen here gets its entry directly.
        mStates.put(actionName, state);
    }
}
