/*
 * Holds one path that stays null until setCutAniPathForInsert is called; the path is stored as
 * given.
 */
package com.norlelor.video.player.feature.interact.model.bean;

/**
 * The "others" section of a script: the cut animation played around inserted clips.
 */
public class InteractOtherInfo {
    private String mCutAniPathForInsert;

    public String getCutAniPathForInsert() {
        return mCutAniPathForInsert;
    }

    public void setCutAniPathForInsert(String cutAniPathForInsert) {
        mCutAniPathForInsert = cutAniPathForInsert;
    }
}
