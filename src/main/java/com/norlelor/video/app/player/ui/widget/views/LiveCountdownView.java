/*
 * TextView that, once shown, works out the whole seconds left to liveStartTime against the server
 * clock and posts itself again every second on its own message queue. show and hide both remove
 * any pending tick first, so only one chain runs. Reaching zero hides the view and calls the
 * listener's onFinished2. The size from XML is kept, so zoom changes scale from it rather than
 * compounding.
 */
package com.norlelor.video.app.player.ui.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.norlelor.video.app.player.ui.overlay.LiveMediaControllerOverlay;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.gitvfoxconn.video.R;

/**
 * Counts down, once a second, from the server time to a live show's start on the live controller;
 * when the start is reached it tells its listener. Its text follows the player's zoom ratio.
 */
public class LiveCountdownView extends TextView {
    private final float textSize;
    private long liveStartTime;
    private boolean shown;
    private LiveMediaControllerOverlay.CountDownListener countDownListener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public LiveCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = getTextSize();
        setVisibility(GONE);
    }

    public void setLiveStartTime(long startTime) {
        liveStartTime = startTime;
    }

    public void setCountDownListener(LiveMediaControllerOverlay.CountDownListener listener) {
        countDownListener = listener;
    }

    public void switchScreen(float zoomRatio) {
        // Scales from the captured size; for example 30 px at ratio 0.5 gives 15 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * zoomRatio);
    }

    public void show() {
        shown = true;
        setVisibility(VISIBLE);
        removeCallbacks(tick);
        update();
    }

    public void hide() {
        shown = false;
        removeCallbacks(tick);
        setVisibility(GONE);
    }

    private void update() {
        // Integer division drops the fraction; a start time already passed gives zero or a
        // negative value, which is handled just below.
        long left = (liveStartTime - DeviceUtils.getServerTimeMillis()) / 1000;
        if (left <= 0) {
            hide();
            if (countDownListener != null) {
                countDownListener.onFinished2();
            }
            return;
        }
        // Splits the seconds into hours, minutes and seconds; for example 3725 s gives 1, 2 and 5.
        setText(getContext().getString(R.string.player_live_countdown, left / 3600, left / 60 % 60, left % 60));
        // Posts the next tick only while shown, so a hide stops the chain.
        if (shown) {
            postDelayed(tick, 1000);
        }
    }
}
