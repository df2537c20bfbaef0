package com.norlelor.video.player.feedback.tracker.paths;

import android.os.Environment;

/**
 * Feedback 日志存储路径
 */
public interface TrackerPaths {
    /** log日志路径 */
    String LOG_FILE_PATH = Environment.getExternalStorageDirectory() + "/log.txt";
}
