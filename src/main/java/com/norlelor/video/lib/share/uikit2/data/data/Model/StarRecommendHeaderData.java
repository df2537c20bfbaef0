/*
 * A plain mutable pair with no checks. Both fields are null until set, and toString then prints
 * them as "null".
 */
package com.norlelor.video.lib.share.uikit2.data.data.Model;

/**
 * One tab of the star recommendation card's header: the star's name and avatar.
 */
public class StarRecommendHeaderData {
    private String starName;
    private String starAvatar;

    public String getStarName() {
        return starName;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    /** The avatar image's url. */
    public String getStarAvatar() {
        return starAvatar;
    }

    public void setStarAvatar(String starAvatar) {
        this.starAvatar = starAvatar;
    }

    @Override
    public String toString() {
        return "StarRecommendHeaderData{" + starName + ", " + starAvatar + "}";
    }
}
