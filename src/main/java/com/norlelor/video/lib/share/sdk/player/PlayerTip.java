package com.norlelor.video.lib.share.sdk.player;

/**
 * A tip the player shows (TipManager queues them): what kind it is and how long it shows (ms).
 */
public class PlayerTip {
    private final TipType tipType;
    private int duration;

    public PlayerTip(TipType tipType, int duration) {
        this.tipType = tipType;
        this.duration = duration;
    }

    public TipType getTipType() {
        return tipType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "PlayerTip{type=" + (tipType == null ? null : tipType.getId()) + ", duration=" + duration + "}";
    }

    /**
     * The kind of a tip: its id, whether it stays until replaced (persistent), and whether it shows
     * even over other tips (force show).
     */
    public static class TipType {
        private final int id;
        private final boolean persistent;
        private final boolean forceShow;

        public TipType(int id, boolean persistent, boolean forceShow) {
            this.id = id;
            this.persistent = persistent;
            this.forceShow = forceShow;
        }

        public int getId() {
            return id;
        }

        public boolean isPersistent() {
            return persistent;
        }

        public boolean isForceShow() {
            return forceShow;
        }
    }
}
