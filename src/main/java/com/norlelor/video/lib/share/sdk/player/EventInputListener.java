/*
 * Declares the base callback of all of IEventInput's seek listeners, so each of them hears
 * seek-mode switches.
 */
package com.norlelor.video.lib.share.sdk.player;

import android.view.View;

/**
 * Hears the seek input (IEventInput) switch its seek mode; its seek listeners extend it.
 */
public interface EventInputListener {
    void onSeekModeChanged(View view, IEventInput.SeekMode seekMode);
}
