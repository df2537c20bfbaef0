/*
 * A mutable pair naming a play block and its preload time. Both are kept as the script's strings
 * and are null until set.
 */
package com.norlelor.video.player.feature.interact.model.bean.preloadblock;

/**
 * A play block that an interactive block preloads, and when (preLoadTime, as the script gives
 * it).
 */
public class InteractPreloadBlockInfo {
    private String playerBlockid;
    /**
     * The time stays text here; turning it into a number is left to the code that reads it.
     */
    private String preLoadTime;

    public String getPlayerBlockid() {
        return playerBlockid;
    }

    public void setPlayerBlockid(String playerBlockid) {
        this.playerBlockid = playerBlockid;
    }

    public String getPreLoadTime() {
        return preLoadTime;
    }

    public void setPreLoadTime(String preLoadTime) {
        this.preLoadTime = preLoadTime;
    }

    @Override
    public String toString() {
        return "InteractPreloadBlockInfo{playerBlockid=" + playerBlockid + ", preLoadTime=" + preLoadTime + '}';
    }
}
