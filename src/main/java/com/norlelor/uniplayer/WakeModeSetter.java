package com.norlelor.uniplayer;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public class WakeModeSetter {

    private static String TAG = WakeModeSetter.class.getSimpleName();
    private PowerManager.WakeLock mWakeLock = null;

    public WakeModeSetter() {
        Log.d(TAG, "WakeModeSetter constructor!");
    }

    /**
     * Replaces any existing lock with a new one. If the old lock was held, the new one is acquired
     * so the screen state carries over.
     */
    public void setWakeMode(Context context) {
        boolean isHeld = false;
        if (mWakeLock != null) {
            Log.d(TAG, "setWakeMode mWakeLock != null");
            if (mWakeLock.isHeld()) {
                isHeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock =
                pMgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                        WakeModeSetter.class.getName());
        // Not reference counted: one release undoes any number of acquires.
        mWakeLock.setReferenceCounted(false);

        if (isHeld) {
            mWakeLock.acquire();
        }

    }

    /**
     * Does nothing before setWakeMode has run. The isHeld checks make repeated calls with the same
     * value no-ops.
     */
    public void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            Log.d(TAG, "stayAwake awake:" + awake + ",mWakeLock.isHeld():" + mWakeLock.isHeld());
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

}
