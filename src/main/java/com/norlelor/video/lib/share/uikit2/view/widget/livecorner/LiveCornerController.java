/*
 * Reads an item's live start and end times from its "ID_LIVE" corner values and tells a listener
 * the current phase. It then posts a runnable on the main thread that wakes at the next boundary,
 * rechecks the phase and reports it. The chain ends once the live has ended or stop is called.
 * Each instance owns its handler, so one controller follows one item at a time.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.livecorner;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.tvapi.tools.DateLocalThread;
import com.norlelor.tvapi.type.LivePlayingType;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Follows a live item through its phases: tells the listener the phase now (before, playing,
 * ended, by the item's live start and end times in its "ID_LIVE" corner) and again when the next
 * phase begins, until stopped.
 */
public class LiveCornerController {
    private static final String TAG = "LiveCornerController";
    /**
     * Main looper, so every listener call after the first runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void start(ItemInfoModel model, final LivePlayingListener listener) {
        // Cancels the schedule of any earlier item before starting anew.
        stop();
        if (model == null || listener == null) {
            return;
        }
        final long startTime = parse(model.getCuteShowValue("ID_LIVE", "live_start_time"));
        final long endTime = parse(model.getCuteShowValue("ID_LIVE", "live_end_time"));
        // Missing or unreadable times (parse gives 0) mean the listener hears nothing at all.
        if (startTime <= 0 || endTime <= 0) {
            return;
        }
        LivePlayingType type = LivePlayingHelper.getLivePlayingType(startTime, endTime);
        long now = DeviceUtils.getServerTimeMillis();
        if (type == LivePlayingType.BEFORE) {
            listener.onBeforeLive();
        } else if (type == LivePlayingType.PLAYING) {
            listener.onLivePlaying();
        } else {
            listener.onLiveEnd();
            // Once ended, no later phase exists, so nothing is scheduled.
            return;
        }
        // Example: before a live that starts in 60 s, the runnable is posted 60000 ms later. While
        // playing, it is posted at the end time instead.
        long next = type == LivePlayingType.BEFORE ? startTime : endTime;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LivePlayingType nextType = LivePlayingHelper.getLivePlayingType(startTime, endTime);
                if (nextType == LivePlayingType.PLAYING) {
                    listener.onLivePlaying();
                    // Playing, so the next wake is at the end time; max keeps a past end from
                    // giving a negative delay.
                    handler.postDelayed(this, Math.max(0L, endTime - DeviceUtils.getServerTimeMillis()));
                } else if (nextType == LivePlayingType.END) {
                    listener.onLiveEnd();
                } else {
                    // Still before the start (the wake came early), so it tries again at the start
                    // time.
                    handler.postDelayed(this, Math.max(0L, startTime - DeviceUtils.getServerTimeMillis()));
                }
            }
        }, Math.max(0L, next - now));
    }

    public void stop() {
        // The handler belongs to this instance, so clearing all its callbacks ends only this
        // controller's chain.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns 0 for empty or unreadable text, which start treats as no live time.
     */
    private static long parse(String time) {
        if (time == null || time.length() == 0) {
            return 0L;
        }
        try {
            return DateLocalThread.parseYH(time).getTime();
        } catch (Exception e) {
            LogUtils.w(TAG, "live time not readable: ", time);
            return 0L;
        }
    }
}
