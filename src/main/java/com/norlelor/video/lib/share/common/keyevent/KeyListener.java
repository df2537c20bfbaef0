package com.norlelor.video.lib.share.common.keyevent;

import android.view.KeyEvent;

public interface KeyListener {
    /**
     * Return true if the event was consumed.
     */
    boolean onKey(KeyEvent keyEvent);
}
