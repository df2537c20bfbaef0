package com.norlelor.video.app.player.ui.config;

/**
 * LoadingDimens returns each of these values in pixels, not dp.
 */
public interface LoadingDimenConfig {
    int getAnimMarginTop();

    int getNameMarginHorizontal();

    int getDeriveWidth();

    int getDeriveHeight();

    int getDeriveMarginTop();

    int getHelpTipMarginTop();

    int getDp20();

    int getBufferingTextMarginTop();

    int getAdBottomMargin();

    int getAdWidth();

    int getAdHeight();

    int getPlayTextSize();

    int getDescriptionBottomMargin();

    int getBufferingTextSize();
}
