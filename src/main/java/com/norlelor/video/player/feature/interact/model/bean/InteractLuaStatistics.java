/*
 * Filled through its setters only, so both fields stay null until they are set. In this class they
 * are read back only through toString, which prints null for an unset field.
 */
package com.norlelor.video.player.feature.interact.model.bean;

/**
 * The "statistics" of a script UI part: the pingback rseat and block it reports under.
 */
public class InteractLuaStatistics {
    private String mRseat;
    private String mBlock;

    public void setRseat(String rseat) {
        mRseat = rseat;
    }

    public void setBlock(String block) {
        mBlock = block;
    }

    @Override
    public String toString() {
        return "InteractLuaStatistics{rseat=" + mRseat + ", block=" + mBlock + '}';
    }
}
