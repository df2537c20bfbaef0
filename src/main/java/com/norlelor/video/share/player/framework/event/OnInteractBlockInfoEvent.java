package com.norlelor.video.share.player.framework.event;

import com.norlelor.sdk.player.interact.InteractBlockInfo;

/**
 * Wraps one InteractBlockInfo and adds nothing else; toString relies on that object's own
 * toString.
 */
public final class OnInteractBlockInfoEvent {
    private final InteractBlockInfo interactBlockInfo;

    public OnInteractBlockInfoEvent(InteractBlockInfo interactBlockInfo) {
        this.interactBlockInfo = interactBlockInfo;
    }

    public InteractBlockInfo getInteractBlockInfo() {
        return interactBlockInfo;
    }

    @Override
    public String toString() {
        return "OnInteractBlockInfoEvent{" + interactBlockInfo + "}";
    }
}
