package com.norlelor.video.player.annotation;

import java.util.HashSet;

/**
 * <p>
 *     Description the overlay relative property.
 * </p>
 */
public final class OverlayProperty {
    /**
     * mode, level and types are stored exactly as given.
     */
    private final int mode;
    private final int level;
    private final HashSet<Integer> types;

    public OverlayProperty(int mode, int level, HashSet<Integer> types) {
        this.mode = mode;
        this.level = level;
        // The caller's set is kept by reference, and getTypes returns that same set, so later
        // changes to it show through.
        this.types = types;
    }

    public int getMode() {
        return this.mode;
    }

    public int getLevel() {
        return this.level;
    }

    public HashSet<Integer> getTypes() {
        return this.types;
    }

    @Override
    public String toString() {
        return "OverlayProperty{" + mode + ", " + level + " " + types + "}";
    }
}
