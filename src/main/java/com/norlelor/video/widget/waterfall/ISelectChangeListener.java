/*
 * Two callbacks: one with the new position and move direction, one with the selected position and
 * a key event, returning a boolean.
 */
package com.norlelor.video.widget.waterfall;

import android.view.KeyEvent;

/**
 * Told when the selected item of a waterfall layout changes, and given its key events first.
 */
public interface ISelectChangeListener {
    void selectChange(int position, int direction);

    boolean dispatchKeyEvent(int selectPos, KeyEvent keyEvent);
}
