package com.norlelor.video.plugincenter.download.utils;

public class IdCounter {
    private static IdCounter mIdCounter = null;
    private static int id = 0;

    private IdCounter() {
    }

    public static IdCounter getIdCounter() {
        if (mIdCounter == null) {
            mIdCounter = new IdCounter();
        }
        return mIdCounter;
    }

    public int getId() {
        // Wraps to 0 before the increment, so ids run from 1 to Integer.MAX_VALUE and never turn
        // zero or negative.
        if (id == Integer.MAX_VALUE) {
            id = 0;
        }
        id++;
        return id;
    }
}
