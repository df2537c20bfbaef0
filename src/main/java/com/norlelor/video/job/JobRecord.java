package com.norlelor.video.job;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts ENQUEUED. listeners is copy-on-write, so it can be iterated while other threads add to
 * it.
 */
public class JobRecord {

    public int taskId;

    public State state = State.ENQUEUED;

    public final List<DependentState> listeners = new CopyOnWriteArrayList<>();

}
