package com.norlelor.video.app.albumlist.message;

/**
 * Single-method callback that answers yes or no for an int.
 */
public interface MsgItemListener {
    boolean accept(int i);
}
