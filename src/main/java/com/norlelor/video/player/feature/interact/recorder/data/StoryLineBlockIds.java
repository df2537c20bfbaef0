package com.norlelor.video.player.feature.interact.recorder.data;

/**
 * Ids of a story-line block and of its previous and next blocks.
 */
public interface StoryLineBlockIds {
    String getBlockId();
    String getPreBlockId();
    String getNextBlockId();
}
