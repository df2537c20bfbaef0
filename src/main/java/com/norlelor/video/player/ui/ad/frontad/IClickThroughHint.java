package com.norlelor.video.player.ui.ad.frontad;

/**
 * A click-through hint shown over the player: shown, hidden, sized and placed with the screen.
 */
public interface IClickThroughHint {
    void show();

    void hide();

    void hideTemporarily();

    void setVisible(boolean visible);

    void switchScreen(boolean full, float ratio);

    void setScale(float marginL, float marginT);

    void setSize(int width, int height);
}
