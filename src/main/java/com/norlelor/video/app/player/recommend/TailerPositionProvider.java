package com.norlelor.video.app.player.recommend;

/**
 * Compared with the player's current position. A negative value imposes no limit.
 */
public interface TailerPositionProvider {
    int getTailerPosition();
}
