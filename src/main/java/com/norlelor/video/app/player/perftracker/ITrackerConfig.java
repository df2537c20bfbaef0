package com.norlelor.video.app.player.perftracker;

/**
 * The interface of the configuration of tracker
 */
public interface ITrackerConfig {

    /**
     * Each enum lists its single targets and then BOTH for the combined case. ModuleType adds NONE
     * when no module applies.
     */
    enum TrackType {
        /**
         * Track to floating window only.
         */
        FLOATWINDOW_ONLY,
        /**
         * Log to logcat/log buffer only.
         */
        LOG_ONLY,
        /**
         * Track to both floating window and log.
         */
        BOTH
    }

    enum LogType {
        /**
         * log to logcat.
         */
        LOGCAT,
        /**
         * Log to log buffer.
         */
        LOGBUFFER,
        /**
         * Log to both buffer and logcat
         */
        BOTH
    }

    enum ModuleType {
        /**
         * Player module.
         */
        PLAYER,
        /**
         * EPG module.
         */
        EPG,
        /**
         * None type
         */
        NONE
    }


}
