/*
 * A mutable holder for one parsed script index. Each section is set through its own setter and
 * stays null until it is set. The lists are stored by reference as they are passed in, so any
 * later change to a list shows through the getter.
 */
package com.norlelor.video.player.feature.interact.model.bean;

import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractBaseInfoData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractInteractiveBlockData;
import com.norlelor.video.player.feature.interact.model.bean.playerblock.InteractPlayBlockData;

import java.util.List;

/**
 * A parsed script index: its base info, global variables, interactive and play blocks and other
 * info. A section missing from the script stays null.
 */
public class InteractVideoJsonData {
    /**
     * Stays null when the script has no base info section; callers must check it before use.
     */
    private InteractBaseInfoData mBases;
    private List<InteractGlobleVar> mGlobles;
    /**
     * These lists hold the script's blocks in whatever order the caller builds them; this class
     * neither sorts them nor checks them for duplicates.
     */
    private List<InteractInteractiveBlockData> mInteractBlocks;
    private List<InteractPlayBlockData> mPlayBlocks;
    private InteractOtherInfo mInteractOtherInfo;

    public InteractBaseInfoData getBases() {
        return mBases;
    }

    public void setBases(InteractBaseInfoData bases) {
        mBases = bases;
    }

    public List<InteractGlobleVar> getGlobles() {
        return mGlobles;
    }

    /**
     * Stores the list reference as given, and a null list is accepted.
     */
    public void setGlobles(List<InteractGlobleVar> globles) {
        mGlobles = globles;
    }

    public List<InteractInteractiveBlockData> getInteractBlocks() {
        return mInteractBlocks;
    }

    public void setInteractBlocks(List<InteractInteractiveBlockData> interactBlocks) {
        mInteractBlocks = interactBlocks;
    }

    public List<InteractPlayBlockData> getPlayBlocks() {
        return mPlayBlocks;
    }

    public void setPlayBlocks(List<InteractPlayBlockData> playBlocks) {
        mPlayBlocks = playBlocks;
    }

    public InteractOtherInfo getInteractOtherInfo() {
        return mInteractOtherInfo;
    }

    public void setInteractOtherInfo(InteractOtherInfo interactOtherInfo) {
        mInteractOtherInfo = interactOtherInfo;
    }

    @Override
    public String toString() {
        // The other info section is left out of this string, so it does not show in log output.
        return "InteractVideoJsonData{bases=" + mBases + ", globles=" + mGlobles + ", interactBlocks="
                + mInteractBlocks + ", playBlocks=" + mPlayBlocks + '}';
    }
}
