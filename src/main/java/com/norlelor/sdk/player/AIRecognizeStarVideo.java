/*
 * Holds the star video list in a single public, mutable field that has no accessors.
 */
package com.norlelor.sdk.player;

import java.util.List;

/**
 * The videos of the stars that AI recognition found.
 */
public class AIRecognizeStarVideo {
    public List<ItvStarVideosEpgData> lItvStarVideosEpgData;
}
