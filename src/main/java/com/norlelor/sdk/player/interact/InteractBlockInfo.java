/*
 * Read-only description of one interactive block as it reaches OnInteractBlockInfoListener:
 * buttons and images as lists, ids, text, UI type, play state, timing and whether the show
 * animation runs.
 */
package com.norlelor.sdk.player.interact;

import java.util.List;

/**
 * An interactive block: its buttons, images, title and timing.
 */
public interface InteractBlockInfo {
    List<InteractButtonInfo> getButtonList();
    List<InteractImgInfo> getImgList();
    String getBlockId();
    String getDes();
    String getImageUrl();
    String getInPlayBlockId();
    String getInteractUIType();
    String getPlayState();
    String getTitle();
    boolean exeShowAnimation();
    int getDuration();
    int getStartTime();
}
