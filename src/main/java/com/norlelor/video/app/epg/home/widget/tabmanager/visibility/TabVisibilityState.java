/*
 * Plain constants with no behaviour. Callers pick one per tab from whether it has focus and
 * whether it is already shown.
 */
package com.norlelor.video.app.epg.home.widget.tabmanager.visibility;

/**
 * States of a tab in the shown-tabs grid: shown or not, and when focused whether a click adds or
 * removes it.
 */
public enum TabVisibilityState {
    NORMAL_NOT_ADDED,
    NORMAL_ADDED,
    FOCUS_ADDIBLE,
    FOCUS_REMOVABLE
}
