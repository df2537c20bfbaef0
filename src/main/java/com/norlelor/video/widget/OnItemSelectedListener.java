package com.norlelor.video.widget;

/**
 * Told when a just-look view is selected or unselected.
 */
public interface OnItemSelectedListener {
    void onItemSelected(boolean selected);
}
