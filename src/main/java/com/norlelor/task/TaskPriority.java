/*
 * Maps four named priorities to fixed int values, from 0 for IMMEDIATE up to 100 for LOW, which
 * getPriorityValue exposes for ordering.
 */
package com.norlelor.task;

/**
 * Order in which queued background tasks start: a smaller priority value starts first.
 */
public enum TaskPriority {
    IMMEDIATE(0),
    HIGH(10),
    NORMAL(50),
    LOW(100);

    private final int mPriorityValue;

    TaskPriority(int priorityValue) {
        mPriorityValue = priorityValue;
    }

    public int getPriorityValue() {
        return mPriorityValue;
    }
}
