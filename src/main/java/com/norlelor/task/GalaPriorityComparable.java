/*
 * Gives a task a priority it can read and change, alongside its natural ordering against other
 * such tasks.
 */
package com.norlelor.task;

/**
 * A task with a {@link TaskPriority}; tasks compare by priority value, so a priority queue hands
 * out the task with the smallest value first.
 */
public interface GalaPriorityComparable extends Comparable<GalaPriorityComparable> {

    TaskPriority getPriority();

    void setPriority(TaskPriority priority);
}
