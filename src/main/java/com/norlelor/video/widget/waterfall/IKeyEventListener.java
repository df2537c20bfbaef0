/*
 * A single callback receiving each key event and giving back a boolean.
 */
package com.norlelor.video.widget.waterfall;

import android.view.KeyEvent;

/**
 * Given the key events of a waterfall layout.
 */
public interface IKeyEventListener {
    boolean dispatchKeyEvent(KeyEvent event);
}
