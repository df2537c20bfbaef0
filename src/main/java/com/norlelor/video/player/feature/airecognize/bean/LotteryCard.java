package com.norlelor.video.player.feature.airecognize.bean;

/**
 * A lottery card that AI recognition activity hands out: its level and its priority (1, 2 or 3).
 */
public class LotteryCard {
    private int level;
    private int priority;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
