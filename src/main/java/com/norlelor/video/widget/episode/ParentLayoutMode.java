/*
 * Held by DimensParamBuilder, which defaults to SINGLE_CHILD_WIDTH and ignores a null mode.
 */
package com.norlelor.video.widget.episode;

/**
 * How wide the parent tabs of an episode list are: as wide as a child item, or twice as wide.
 */
public enum ParentLayoutMode {
    SINGLE_CHILD_WIDTH,
    DOUBLE_CHILD_WIDTH
}
