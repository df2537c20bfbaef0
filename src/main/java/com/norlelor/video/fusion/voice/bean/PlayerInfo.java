package com.norlelor.video.fusion.voice.bean;

/**
 * Read-only holder of player state built through Builder; it has no setters, so values are fixed
 * once build() returns.
 */
public class PlayerInfo {

    private String videoId;
    private int offsetInSeconds;
    private String playerStatus;
    private int opEndInSeconds;
    private int edStartInSeconds;
    private String castEnable;
    private String screenMode;
    private String provider;

    public String getVideoId() {
        return videoId;
    }

    public int getOffsetInSeconds() {
        return offsetInSeconds;
    }

    public String getPlayerStatus() {
        return playerStatus;
    }

    public int getOpEndInSeconds() {
        return opEndInSeconds;
    }

    public int getEdStartInSeconds() {
        return edStartInSeconds;
    }

    public String getCastEnable() {
        return castEnable;
    }

    public String getScreenMode() {
        return screenMode;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * Copies every builder field, so later setter calls on the same Builder do not change
     * instances already built.
     */
    private PlayerInfo(Builder builder) {
        this.videoId = builder.videoId;
        this.offsetInSeconds = builder.offsetInSeconds;
        this.playerStatus = builder.playerStatus;
        this.opEndInSeconds = builder.opEndInSeconds;
        this.edStartInSeconds = builder.edStartInSeconds;
        this.castEnable = builder.castEnable;
        this.screenMode = builder.screenMode;
        this.provider = builder.provider;
    }

    /**
     * Any field left unset keeps its Java default: 0 for the second counts and null for the
     * strings. Nothing is checked before building.
     */
    public static class Builder {
        private String videoId;
        private int offsetInSeconds;
        private String playerStatus;
        private int opEndInSeconds;
        private int edStartInSeconds;
        private String castEnable;
        private String screenMode;
        private String provider;

        public Builder() {}

        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder setOffsetInSeconds(int offsetInSeconds) {
            this.offsetInSeconds = offsetInSeconds;
            return this;
        }

        public Builder setPlayerStatus(String playerStatus) {
            this.playerStatus = playerStatus;
            return this;
        }

        public Builder setOpEndInSeconds(int opEndInSeconds) {
            this.opEndInSeconds = opEndInSeconds;
            return this;
        }

        public Builder setEdStartInSeconds(int edStartInSeconds) {
            this.edStartInSeconds = edStartInSeconds;
            return this;
        }

        public Builder setCastEnable(String castEnable) {
            this.castEnable = castEnable;
            return this;
        }

        public Builder setScreenMode(String screenMode) {
            this.screenMode = screenMode;
            return this;
        }

        public Builder setProvider(String provider) {
            this.provider = provider;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several differing objects.
         */
        public PlayerInfo build() {
            return new PlayerInfo(this);
        }
    }
}
