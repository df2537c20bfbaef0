package com.norlelor.video.job;

/**
 * Settings handed to JobManager.init; the job manager runs with its defaults, so there are none.
 */
public class JobPlaceholder {
}
