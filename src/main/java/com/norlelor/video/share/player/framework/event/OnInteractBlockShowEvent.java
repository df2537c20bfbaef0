package com.norlelor.video.share.player.framework.event;

/**
 * 互动分块视频显示
 */
public final class OnInteractBlockShowEvent {
    /**
     * Block id stored as given; null or empty is not rejected.
     */
    private final String blockId;

    public OnInteractBlockShowEvent(String blockId) {
        this.blockId = blockId;
    }

    public String getBlockId() {
        return blockId;
    }

    @Override
    public String toString() {
        return "OnInteractBlockShowEvent{id=" + blockId + "}";
    }
}
