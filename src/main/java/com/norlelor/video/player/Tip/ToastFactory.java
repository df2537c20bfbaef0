/*
 * Single factory method that passes context, message and duration straight to Toast.makeText and
 * ignores type; the toast comes back unshown.
 */
package com.norlelor.video.player.Tip;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes the toasts ToastManager shows: the message for the given duration (Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG). Every toast type looks the same.
 */
public class ToastFactory {
    public static Toast create(Context context, CharSequence message, int duration, int type) {
        return Toast.makeText(context, message, duration);
    }
}
