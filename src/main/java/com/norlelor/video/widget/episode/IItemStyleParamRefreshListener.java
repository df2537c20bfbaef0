/*
 * Single-method callback whose RefreshType argument tells the receiver whether the parent tabs,
 * the child items or both need redrawing.
 */
package com.norlelor.video.widget.episode;

/**
 * Told when the item style params of an episode list change, and how.
 */
public interface IItemStyleParamRefreshListener {
    void onDataChange(RefreshType type);

    enum RefreshType {
        /** Both rows changed. */
        ALL,
        /** The episode (child) items changed. */
        CHILD,
        /** The range (parent) tabs changed. */
        PARENT
    }
}
