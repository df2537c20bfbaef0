/*
 * Names the click targets of ads and maps each to the text form stored in an ad's item data. Code
 * that has only that text calls fromValue to get the type back, then canJump to decide whether a
 * click should open anything.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ads;

/** Names shared by the ad code. */
public class AdsConstants {

    /**
     * What clicking an ad opens, worked out from the ad engine's click-through type and link
     * (see uikit2.loader.data.ClickThroughHandler). The value is the text form kept in an ad's
     * item data ("adClickType").
     */
    public enum AdClickType {
        /** Nothing: the ad can't be clicked. */
        NONE("none"),
        /** The ad engine's default action: nothing of the app's own to open. */
        DEFAULT("default"),
        /** A web page. */
        H5("h5"),
        /** A big picture. */
        IMAGE("image"),
        /** A video (album and episode). */
        VIDEO("video"),
        /** A carousel (live) channel. */
        CAROUSEL("carousel"),
        /** A play list (subject page). */
        PLAY_LIST("play_list"),
        /** A video link without the ids a video needs. */
        VIDEO_ILLEGAL("video_illegal"),
        /** A carousel link without the channel it needs. */
        CAROUSEL_ILLEGAL("carousel_illegal");

        /**
         * The text form stored in the item data; getValue returns it and fromValue matches against
         * it.
         */
        private final String value;

        AdClickType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The type with this text form; NONE for an unknown one. */
        public static AdClickType fromValue(String value) {
            // A linear scan over all constants. The match is exact and case-sensitive: "video"
            // gives VIDEO, but "Video", null or "" fall through to NONE.
            for (AdClickType type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return NONE;
        }

        /** Whether a click on such an ad opens something. */
        public boolean canJump() {
            // NONE, DEFAULT, VIDEO_ILLEGAL and CAROUSEL_ILLEGAL return false, so an illegal link
            // behaves like an ad with no target.
            return this == H5 || this == IMAGE || this == VIDEO || this == CAROUSEL || this == PLAY_LIST;
        }
    }
}
