package com.norlelor.video.app.albumdetail.view;

import com.norlelor.video.app.albumdetail.data.model.GuideInfo;
import com.norlelor.video.app.albumdetail.ui.overlay.guide.GuideManager;

/**
 * The mode is a plain int set and read through setMode and getMode; setVisibility also takes an
 * int animation style.
 */
public interface OverlayController {
    void showPanel();

    void setMode(int mode);

    boolean isAnimating();

    int getMode();

    void bindPanel(GuideManager manager, GuideInfo guideInfo);

    void clear();

    void dismiss();

    void release();

    void refresh();

    void reset();

    void setDisplayed(boolean displayed);

    void setFocusable(boolean focusable);

    void setVisibility(boolean visible, int animStyle);
}
