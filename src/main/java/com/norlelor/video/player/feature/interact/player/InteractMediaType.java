package com.norlelor.video.player.feature.interact.player;

/**
 * What an interactive media plays: a branch of the story, an inserted clip, the main video it is
 * inserted in, or a gasket between clips.
 */
public enum InteractMediaType {
    UNKNOWN,
    BRANCH,
    INSERT,
    INSERT_MAIN,
    GASKET
}
