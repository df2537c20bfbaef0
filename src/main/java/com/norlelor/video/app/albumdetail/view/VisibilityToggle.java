package com.norlelor.video.app.albumdetail.view;

/**
 * Visible and enabled are separate flags, and getState reports an int beside them.
 */
public interface VisibilityToggle {
    void setVisible(boolean val);

    boolean isVisible();

    void setEnabled(boolean val);

    boolean isEnabled();

    int getState();

    void reset();

    void release();
}
