package com.norlelor.video.app.player.data;

/**
 * Holds no state, so reset has nothing to clear.
 */
public class PlayerStub {
    public void reset() {
    }
}
