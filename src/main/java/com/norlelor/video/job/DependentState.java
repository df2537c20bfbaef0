/*
 * Holds one group of job ids; AbstractJob treats a null list as nothing to wait for.
 */
package com.norlelor.video.job;

import java.util.List;

/**
 * A group of job ids that a task waits for.
 */
public class DependentState {
    public final List<Integer> dependantIds;

    public DependentState(List<Integer> dependantIds) {
        this.dependantIds = dependantIds;
    }
}
