/*
 * Read-only view of one choice inside an interactive block; getInteractBlockId ties it back to its
 * block, and setInteractButtonSelected takes it.
 */
package com.norlelor.sdk.player.interact;

/**
 * A button of an interactive block: its text, mark, background and whether it is selected by
 * default.
 */
public interface InteractButtonInfo {
    String getId();

    String getText();

    String getInteractBlockId();

    boolean isDefaultSelect();

    String getBackImgNormal();

    String getMarkType();
}
