/*
 * Immutable settings handed from a task to its job. Only the record is shared and changeable:
 * WorkJob stores its state there, and AbstractJob reads its dependency listeners from it.
 */
package com.norlelor.video.job;

import java.util.Set;

/**
 * What a built task tells its job: its id, name, urgency, repeat and delays, and the record of
 * its state and dependencies.
 */
public class JobParameters {
    private final int id;
    private final Set<String> tags;
    private final String name;
    private final int urgency;
    private final boolean repeat;
    private final long delay;
    private final long extraDelay;
    /**
     * The same record object reaches every holder of these parameters, so a state written through
     * one job is seen through the others.
     */
    private final JobRecord record;

    public JobParameters(int id, Set<String> tags, String name, int urgency, boolean repeat, long delay,
                         long extraDelay, JobRecord record) {
        this.id = id;
        this.tags = tags;
        this.name = name;
        this.urgency = urgency;
        this.repeat = repeat;
        this.delay = delay;
        this.extraDelay = extraDelay;
        this.record = record;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getUrgency() {
        return urgency;
    }

    public JobRecord getRecord() {
        return record;
    }

    /**
     * Prints id, name, tags, repeat and both delays; urgency and the record are left out.
     */
    @Override
    public String toString() {
        return "JobParameters{id=" + id + ", name='" + name + "', tags=" + tags + ", repeat=" + repeat
                + ", delay=" + delay + ", extraDelay=" + extraDelay + "}";
    }
}
