package com.norlelor.video.app.player.utils;

import android.util.Log;

/**
 * Thin wrapper over Log.i that uses from as the tag.
 */
public class PlayerLog
{
    public static void info(final String from, final String point)
    {
        Log.i(from,  point);
    }
}
