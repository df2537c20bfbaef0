/*
 * Read-only pair of a person's long id and name, with the name read through getN.
 */
package com.norlelor.sdk.player.data.aiwatch;

/**
 * A person of a cast: id and name.
 */
public class ItvWatchAsYouLikeV2EpgCastCharacterData {
    private long mId;
    private String mN;

    public long getId() {
        return mId;
    }

    public String getN() {
        return mN;
    }
}
