/*
 * Runs a self-reposting Runnable on a main-looper Handler. start shows the time at once, and each
 * run schedules the next for the turn of the minute; stop removes the pending run.
 */
package com.norlelor.video.app.epg.home.logo.time;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the time ("HH:mm", server time) in a text view while started, updated at each minute.
 */
public class EpgTimePresenter {
    private final TextView timeView;
    /**
     * Bound to the main looper, so every rescheduled run updates the view on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = DeviceUtils.getServerTimeMillis();
            // E.g. now % 60000 = 45000 gives a 15000 ms delay; exactly on the minute gives a full
            // 60000 ms.
            timeView.setText(format.format(new Date(now)));
            // next run at the start of the next minute
            handler.postDelayed(this, 60000L - now % 60000L);
        }
    };

    public EpgTimePresenter(TextView timeView) {
        this.timeView = timeView;
    }

    public void start() {
        if (timeView == null) {
            return;
        }
        // Drops any pending run first, so repeated starts never leave two chains ticking.
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
