/*
 * A small mutable switch set holding one flag. The setter returns this so calls can be chained, as
 * in new FeatureSwitches().setTopTitleEnabled(false).
 */
package com.norlelor.video.lib.share.feature.config.model;

/**
 * Which optional parts a page shows (set by the page for its kind: e.g. the detail page of a
 * knowledge course has no rating title). Everything is on by default.
 */
public class FeatureSwitches {
    private boolean topTitleEnabled = true;

    /** Whether the top title (name, rating) panel is shown. */
    public boolean isTopTitleEnabled() {
        return topTitleEnabled;
    }

    public FeatureSwitches setTopTitleEnabled(boolean enabled) {
        this.topTitleEnabled = enabled;
        return this;
    }

    @Override
    public String toString() {
        return "FeatureSwitches{topTitle=" + topTitleEnabled + "}";
    }
}
