/*
 * Lets callers set and read the range, marks and thumb of the player's seek bar without depending
 * on one view class, and carries changes back through a single listener.
 */
package com.norlelor.video.widget;

import android.graphics.Bitmap;

/**
 * A seek bar of the player: progress, secondary progress, header and tailer marks, its thumb, and
 * the listener told of its changes.
 */
public interface ISeekBar {
    int getMax();

    void setMax(int max);

    int getProgress();

    void setProgress(int progress);

    int getSecondProgress();

    void setSecondaryProgress(int secondaryProgress);

    void setHeaderAndTailerProgress(int headProgress, int tailProgress);

    int getProgressHeight();

    int getProgressTop();

    int getSeekBarWidth();

    boolean isCurrentVisibility();

    void setSeekPreViewOn(boolean isSeekPreViewOn);

    void setThumb(Bitmap bitmap);

    void setOnSeekBarChangeListener(OnSeekBarChangeListener listener);

    interface OnSeekBarChangeListener {
        /**
         * Besides the progress, each change carries a mark, a white point index and whether that
         * point is shown.
         */
        void onProgressChanged(ISeekBar seekBar, int progress, int mark, int whitePointIndex, boolean showWhitePoint);

        void onStartTrackingTouch(ISeekBar seekBar);

        void onStopTrackingTouch(ISeekBar seekBar);
    }
}
