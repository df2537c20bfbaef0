package com.norlelor.video.app.player.ui.pokemon;

public interface CountdownCallback {
    /**
     * Receives the displayed seconds value that matched the threshold, delivered from the view's
     * Handler.
     */
    void onCountdownReached(int second);
}
