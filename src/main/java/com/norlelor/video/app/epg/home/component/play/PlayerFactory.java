package com.norlelor.video.app.epg.home.component.play;

/**
 * Every call returns a new SmallWindowPlayer; no instance is shared.
 */
public class PlayerFactory {
    public static SmallWindowPlayer create() {
        return new SmallWindowPlayer();
    }
}
