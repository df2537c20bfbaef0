package com.norlelor.video.lib.share.ifimpl.imsg;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.utils.TimeUtils;

/**
 * A timer that refreshes again each time the delay from TimeUtils elapses.
 */

public class MsgCenterRefresher {
    /**
     * Singleton: its timer posts on the main looper, while the server time is saved on a pool
     * thread.
     */
    private static MsgCenterRefresher instance = null;
    private Handler handler = null;
    private boolean refreshing = false;

    private MsgCenterRefresher() {
        handler = new Handler(Looper.getMainLooper());
    }

    public synchronized static MsgCenterRefresher getInstance() {
        if (instance == null) {
            instance = new MsgCenterRefresher();
        }
        return instance;
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Cleared before refresh() so that the firing timer can start the next round.
            refreshing = false;
            refresh();
        }
    };

    private void scheduleNext() {
        // Removing first keeps at most one refresh pending.
        handler.removeCallbacks(refreshTask);
        long delay = TimeUtils.getTimeUntilPeriodEnd();
        // With no positive delay, nothing is posted.
        if (delay > 0) {
            handler.postDelayed(refreshTask, delay);
        }
    }

    public void refresh() {
        // refreshing stays true while a timer is pending, so extra refresh() calls are ignored
        // until it fires.
        if (!refreshing) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    LocalTimeStore.getInstance().saveStartAppStamp(
                            AppRuntimeEnv.get().getApplicationContext(),
                            DeviceUtils.getServerTimeMillis());
                    refreshing = true;
                    scheduleNext();
                }
            });
        }
    }

    public void cancel() {
        handler.removeCallbacks(refreshTask);
        refreshing = false;
    }
}
