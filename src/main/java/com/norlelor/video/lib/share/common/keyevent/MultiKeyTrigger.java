package com.norlelor.video.lib.share.common.keyevent;

import android.os.Handler;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class MultiKeyTrigger {
    private static boolean resetOnTimeout = true;
    private static String TAG = "MultiKeyTrigger";
    private static int timeoutMs = 1000;
    /**
     * Bound to the Looper of the thread constructing this object.
     */
    private Handler handler = new Handler();
    private boolean allowTrigger = false;
    private TriggerCallback callback;
    // D-pad up, down, left, right, entered twice
    private int[] keyCodes = new int[]{19, 20, 21, 22, 19, 20, 21, 22};
    private long lastKeyTime = 0;
    private int matchIndex = 0;
    private Runnable resetRunnable = new Runnable() {
        public void run() {
            MultiKeyTrigger.this.reset();
        }
    };

    public interface TriggerCallback {
        void onTriggered();
    }

    /**
     * Returns false and tracks nothing while triggering is disallowed.
     */
    public boolean checkKey(int keyCode, long time) {
        LogUtils.d(TAG, new Object[]{"checkKey mAllowTrigger -> ", Boolean.valueOf(this.allowTrigger)});
        if (!this.allowTrigger) {
            return false;
        }
        // Each key restarts a 1000 ms timer that clears progress if no further key arrives.
        this.handler.removeCallbacks(this.resetRunnable);
        this.handler.postDelayed(this.resetRunnable, (long) timeoutMs);
        // Gap since the previous matched key. It is 0 for the first key or after a miss.
        int interval = this.lastKeyTime != 0 ? (int) (time - this.lastKeyTime) : 0;
        boolean result = matchKey(keyCode, interval);
        this.lastKeyTime = !result ? 0 : time;
        if (result && isComplete()) {
            fire();
            reset();
        }
        return result;
    }

    private boolean matchKey(int keyCode, int interval) {
        // A key over 1000 ms late restarts the sequence and is not counted, even if it equals the
        // first code.
        if (resetOnTimeout && interval > timeoutMs) {
            this.matchIndex = 0;
            return false;
        } else if (this.matchIndex >= this.keyCodes.length || this.keyCodes[this.matchIndex] != keyCode) {
            this.matchIndex = 0;
            return false;
        } else {
            this.matchIndex++;
            return true;
        }
    }

    public void reset() {
        this.lastKeyTime = 0;
        this.matchIndex = 0;
    }

    public boolean isComplete() {
        // Complete after all 8 codes match in order.
        return this.matchIndex == this.keyCodes.length;
    }

    public void fire() {
        if (this.callback != null) {
            this.callback.onTriggered();
        }
    }

    public void setCallback(TriggerCallback callback) {
        this.callback = callback;
    }

    public void setAllowTrigger(boolean allowTrigger) {
        this.allowTrigger = allowTrigger;
    }
}
