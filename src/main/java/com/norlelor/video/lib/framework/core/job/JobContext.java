package com.norlelor.video.lib.framework.core.job;

import android.content.Context;

/**
 * Gives a job its Android context and a done flag it can set.
 */
public interface JobContext {
    Context getContext();

    boolean isDone();

    void markDone();
}
