package com.norlelor.video.app.epg.home.event;

/**
 * Carries an A/B value; toString prints it as "models@" plus the value.
 */
public class AIWatchEvent {
    private int abValue;

    public AIWatchEvent(int abValue) {
        this.abValue = abValue;
    }

    public int getABValue() {
        return abValue;
    }

    @Override
    public String toString() {
        return "models@" + abValue;
    }
}
