/*
 * Read-only node of the story line; its time and type come as strings, and isEndingBlock marks a
 * node that ends the story.
 */
package com.norlelor.sdk.player.interact;

/**
 * A node of an interactive video's story line: a block that was played.
 */
public interface StoryLineNode {
    String getBlockId();
    String getCurrenttime();
    String getDes();
    String getTvid();
    String getType();
    boolean isEndingBlock();
}
