package com.norlelor.video.lib.framework.core.action;

import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-tag FIFO. done stays false from take until setDone(true), and the manager takes only when
 * done is true.
 */
class ActionQueue {

    private String tag;
    private List<Action2> actions = new ArrayList<>();
    private String state = "create";
    /**
     * Starts true so the first action can be taken.
     */
    private boolean done = true;
    private long lastTakenAt;
    private long timeout = 0;
    private ActionCallback callback;

    public ActionQueue(String tag, ActionCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getLastTakenAt() {
        return lastTakenAt;
    }

    private void clearActions() {
        this.actions.clear();
    }

    /**
     * The queue's callback replaces any callback already set on the action.
     */
    public void enqueue(Action2 action) {
        action.callback = callback;
        this.actions.add(action);
    }

    public Action2 take() {
        Action2 action = null;
        if (actions.size() > 0) {
            action = actions.remove(0);
            // Timeout and take time use the uptime clock and drive automatic advancing in the
            // manager.
            this.timeout = action.doneTimeOut;
            this.lastTakenAt = SystemClock.uptimeMillis();
            this.done = false;
            LogUtils.d("ActionQueue", "take action :", action.toString());
        }
        return action;
    }

    public void onCreate() {
        state = "create";
    }

    /**
     * Destroy drops all pending actions.
     */
    public void onDestroy() {
        state = "destroy";
        clearActions();
    }

    public void onPause() {
        state = "pause";
    }

    public void onResume() {
        state = "resume";
    }

    public String getState() {
        return state;
    }


}
