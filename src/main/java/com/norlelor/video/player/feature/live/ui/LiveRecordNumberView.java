/*
 * A TextView that shows a record number for a set time and then hides itself. setLiveNumber sets
 * the text, showOnce shows it and schedules the hide, and hide cancels that schedule. switchScreen
 * scales the text from the size it had at construction.
 */
package com.norlelor.video.player.feature.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.gitvfoxconn.video.R;

/**
 * Shows the record (licence) number of a live stream on the live controller for a while; with no
 * number it never shows. Its text follows the player's zoom ratio.
 */
public class LiveRecordNumberView extends TextView {
    /**
     * The size from the layout, taken once, so that scaling always starts from the same base.
     */
    private final float textSize;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public LiveRecordNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read in the constructor, after the attributes are applied, so it reflects the size set
        // in the layout.
        textSize = getTextSize();
        // Starts hidden, so nothing shows until showOnce is called.
        setVisibility(GONE);
    }

    public void setLiveNumber(String number) {
        // An empty or null number sets the text to null, and showOnce then does nothing.
        setText(TextUtils.isEmpty(number) ? null : getContext().getString(R.string.player_live_record_number, number));
    }

    public void switchScreen(boolean isFullScreen, float zoomRatio) {
        // The scale is taken from the stored base size, so repeated calls do not build on each
        // other: a base of 20 px at a ratio of 1.5 gives 30 px every time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * zoomRatio);
    }

    /** Shows the number for the given milliseconds, then hides it. */
    public void showOnce(int durationMs) {
        // Cancels any hide that is still pending, so a second call restarts the timer instead of
        // hiding early.
        removeCallbacks(hideRunnable);
        if (!TextUtils.isEmpty(getText())) {
            // With no text the view is left as it is, and any pending hide has already been
            // cancelled.
            setVisibility(VISIBLE);
            postDelayed(hideRunnable, durationMs);
        }
    }

    public void hide() {
        // Cancelling first keeps a pending hide from running again after this call.
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
    }
}
