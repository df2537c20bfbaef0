/*
 * Keeps the last audio language id in one static field for the whole process, and logs each switch
 * from the old id to the new one.
 */
package com.norlelor.video.app.player;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Follows the audio language the user switched to during this run.
 */
public class AudioLanguageTracker {
    private static String languageId;

    public static void setLanguageId(String id) {
        LogUtils.d("Player/AudioLanguageTracker", "language switched from ", languageId, " to ", id);
        languageId = id;
    }
}
