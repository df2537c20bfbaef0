package com.norlelor.video.lib.framework.core.action;

import android.os.Handler;

class ActionPoster {
    private Handler handler;

    ActionPoster(Handler handler) {
        this.handler = handler;
    }

    /**
     * Only the exact string "background thread" runs on the calling looper thread. Any other
     * value, null included, is posted to the handler.
     */
    void post(final Action2 action) {
        if ("background thread".equals(action.threadName)) {
            runInBackground(action);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(action);
                }
            });
        }
    }

    /**
     * Empty hooks, overridden by ActionManager.
     */
    protected void runOnUiThread(Action2 action) {
    }

    protected void runInBackground(Action2 action) {
    }
}
