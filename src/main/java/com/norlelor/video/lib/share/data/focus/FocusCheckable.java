package com.norlelor.video.lib.share.data.focus;

/**
 * Lets an item say whether it can take focus.
 */
public interface FocusCheckable {
    boolean isFocusable();
}
