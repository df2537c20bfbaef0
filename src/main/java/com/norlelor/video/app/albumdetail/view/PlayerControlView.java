package com.norlelor.video.app.albumdetail.view;

import android.animation.ValueAnimator;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.albumdetail.ui.overlay.panels.BasicInfoPanel;
import com.norlelor.video.app.albumdetail.ui.overlay.panels.CtrlButtonPanel;

/**
 * Callers create and own the ValueAnimator instances passed to startAnimation and stopAnimation.
 * changeScreenMode takes an isLast flag along with the new mode.
 */
public interface PlayerControlView {

    void setProgress(int progress);

    void stopAnimation(ValueAnimator animation);

    void setPanelCallback(BasicInfoPanel.ClickCallback callback);

    void startAnimation(ValueAnimator animation);

    void showAd(AdItem ad);

    void setPanelListener(BasicInfoPanel.PanelListener listener);

    void changeScreenMode(ScreenMode mode, boolean isLast);

    boolean isAnimating();

    int getSelectedIndex();

    void resume();

    void release();

    void reset();

    void setButtonListener(CtrlButtonPanel.OnButtonClickListener listener);

    void pause();

    void hideControls();

}
