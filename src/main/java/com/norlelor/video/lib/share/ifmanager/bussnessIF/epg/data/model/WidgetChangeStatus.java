/*
 * Enum of change states for the home page's tabs with no data or logic; callers compare the
 * constants, and adding one in the middle shifts the ordinals of those after it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

/**
 * How the home page's tabs changed since they were last built.
 */
public enum WidgetChangeStatus {
    Default,
    NoData,
    NoChange,
    InitChange,
    CacheInitChange,
    TabDataChange,
    TabLayoutChange,
    TabLayoutChangeManual,
    TabOrderChangeManual,
    TAB_FOCUS_CHANGE_EXCLUSIVE,
    /** The tab bar's focus goes back to the default tab. */
    TAB_FOCUS_RESET,
    /** The focus moves to another tab (the event carries its index). */
    TAB_FOCUS_CHANGE
}
