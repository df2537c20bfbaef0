package com.norlelor.video.share.player.framework.event;

public final class OnInteractSeekRangeUpdateEvent {
    private final int startPosition;
    private final int endPosition;
    /**
     * The two flags are independent, so seeking may be allowed one way and blocked the other.
     */
    private final boolean enableForward;
    private final boolean enableBackward;

    /**
     * Values are stored as given; nothing checks that start is not past end.
     */
    public OnInteractSeekRangeUpdateEvent(int start, int end, boolean forward, boolean backward) {
        startPosition = start;
        endPosition = end;
        enableForward = forward;
        enableBackward = backward;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public boolean isEnableForward() {
        return enableForward;
    }

    public boolean isEnableBackward() {
        return enableBackward;
    }

    @Override
    public String toString() {
        return "OnInteractSeekRangeUpdateEvent{" + "start=" + startPosition + ", end=" + endPosition + ", forward=" + enableForward + ", backward=" +
                enableBackward + "}";
    }
}
