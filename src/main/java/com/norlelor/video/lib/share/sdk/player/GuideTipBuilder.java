/*
 * Builds the description of an image guide tip through chained setters, e.g. new
 * GuideTipBuilder().setImage(a).setDuration(800). Each setter stores one value and returns the
 * same builder, and the getters read the values back. Duration is also 0 when unset.
 */
package com.norlelor.video.lib.share.sdk.player;

/**
 * The look of an image guide tip of the player (e.g. "press down to choose episodes"): its
 * image, the flashing highlight over it, a second image on the right, and how long its animation
 * runs. Unset images are 0.
 */
public class GuideTipBuilder {
    private int imageResId;
    private int flashyImageResId;
    private int rightImageResId;
    private int duration;

    public GuideTipBuilder setImage(int resId) {
        this.imageResId = resId;
        return this;
    }

    public GuideTipBuilder setFlashyImage(int resId) {
        this.flashyImageResId = resId;
        return this;
    }

    public GuideTipBuilder setRightImage(int resId) {
        this.rightImageResId = resId;
        return this;
    }

    /** The animation's length (ms). */
    public GuideTipBuilder setDuration(int duration) {
        // No check is made: zero or negative values are stored as given.
        this.duration = duration;
        return this;
    }

    public int getImage() {
        return imageResId;
    }

    public int getFlashyImage() {
        return flashyImageResId;
    }

    public int getRightImage() {
        return rightImageResId;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "GuideTipBuilder{image=" + imageResId + ", flashy=" + flashyImageResId + ", right="
                + rightImageResId + ", duration=" + duration + "}";
    }
}
