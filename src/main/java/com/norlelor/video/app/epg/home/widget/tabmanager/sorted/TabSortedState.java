/*
 * Lists the display states a sorting-row tab can take. The three activated values differ only in
 * which move arrows show, and any value except NORMAL has focus.
 */
package com.norlelor.video.app.epg.home.widget.tabmanager.sorted;

/**
 * States of a tab in the sorting row: plain, focused, focused with the move guide, and picked up
 * for moving with the arrows showing where it can go.
 */
public enum TabSortedState {
    NORMAL,
    FOCUS,
    FOCUS_GUIDE,
    FOCUS_ACTIVATED_ARROW_LEFT,
    FOCUS_ACTIVATED_ARROW_RIGHT,
    FOCUS_ACTIVATED_ARROW_LEFT_RIGHT
}
