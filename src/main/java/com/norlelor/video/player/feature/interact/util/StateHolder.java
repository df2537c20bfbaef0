package com.norlelor.video.player.feature.interact.util;

/**
 * Plain holder with no validation. Fields default to false and 0 and are package-visible, so
 * same-package code can bypass the setters.
 */
public class StateHolder {
    boolean enabled;
    int count;
    int level;
    int index;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
