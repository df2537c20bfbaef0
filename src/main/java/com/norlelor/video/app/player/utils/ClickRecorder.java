package com.norlelor.video.app.player.utils;

import android.view.KeyEvent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class ClickRecorder {

    private final String logTag = "Player/ClickRecorder@" + Integer.toHexString(this.hashCode());
    /**
     * Default long-press threshold in milliseconds.
     */
    private static long longClickThreshold = 400L;
    private long downTime = Long.MIN_VALUE;
    private int downKeyCode = -1;

    /**
     * Feed both DOWN and UP of a key. Only the first DOWN records the time; an UP of the same key
     * held longer than the threshold returns true, e.g. down at 1000, up at 1450, threshold 400.
     */
    public boolean isLongClick(KeyEvent event, long timeThreshold) {
        boolean isLongClick = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getRepeatCount() == 0) {
                downKeyCode = event.getKeyCode();
                LogUtils.d(logTag, "first ACTION_DOWN (" + event + ")");
                downTime = System.currentTimeMillis();
            }
        } else {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (event.getKeyCode() == downKeyCode) {
                    long interval = System.currentTimeMillis() - downTime;
                    if (interval > timeThreshold) {
                        isLongClick = true;
                    }
                }
                // Any UP clears the pending key, so a later UP cannot reuse an old DOWN.
                downKeyCode = -1;
            }
            LogUtils.d(logTag, "isLongClick:" + isLongClick + " (" + event + ")");
        }
        return isLongClick;
    }

    public boolean isLongClick(KeyEvent event) {
        return isLongClick(event, longClickThreshold);
    }
}
