/*
 * Gives the menu click and show pingbacks named Field constants, each fixing one key. A sender
 * builds an entry with param(value) or takes defaultParam, which is created once per Field and
 * shared by every use. Click and Show hold separate Field objects even where their keys match,
 * such as block, c1 or now_qpid. PAGE differs between them: rpage for clicks and qtcurl for shows.
 * The top-level IS_PREVUE, SEAT and SELECTED_TAGS belong to neither group.
 */
package com.norlelor.video.player.feature.pingback;

/**
 * Named fields of the player's menu click and show pingbacks. Each field fixes a key;
 * param(value) pairs it with a value and defaultParam carries the field's usual value (empty
 * when it has none).
 */
public final class PingbackFields {

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private PingbackFields() {
    }

    public static final class Field {
        private final String key;
        /**
         * Built once in the constructor from the key and the default, so it never changes; a Field
         * made with one argument carries "" here.
         */
        public final PingbackEntry defaultParam;

        Field(String key) {
            // Delegates with "" so every Field has a non-null defaultParam.
            this(key, "");
        }

        Field(String key, String defaultValue) {
            this.key = key;
            this.defaultParam = new PingbackEntry(key, defaultValue);
        }

        public String getKey() {
            return key;
        }

        /**
         * Returns a new entry on each call and leaves defaultParam untouched; for example
         * SEAT.param("3") prints as seat=3.
         */
        public PingbackEntry param(String value) {
            return new PingbackEntry(key, value);
        }
    }

    /** Whether the clicked episode is a preview. */
    public static final Field IS_PREVUE = new Field("isprevue");
    /** The seat (position) of the clicked item. */
    public static final Field SEAT = new Field("seat");
    /** The tags selected in the menu (audio, HDR). */
    public static final Field SELECTED_TAGS = new Field("selected_tags");

    /** Fields of a click pingback (rt = i). */
    public static final class Click {
        /**
         * The default "i" makes CLICK_TYPE.defaultParam print as rt=i, while the other click
         * fields default to "".
         */
        public static final Field CLICK_TYPE = new Field("rt", "i");
        public static final Field TV_ID = new Field("r");
        public static final Field BLOCK = new Field("block");
        public static final Field RSEAT = new Field("rseat");
        public static final Field PAGE = new Field("rpage");
        public static final Field CHANNEL_ID = new Field("c1");
        public static final Field CURRENT_CHANNEL_ID = new Field("now_c1");
        public static final Field QP_ID = new Field("now_qpid");
        public static final Field LIVE_CHANNEL_ID = new Field("c2");
        public static final Field CURRENT_LIVE_CHANNEL_ID = new Field("now_c2");
        public static final Field PLAY_SOURCE = new Field("s2");
        public static final Field PLAY_INDEX = new Field("position");
        public static final Field VIP_TYPE = new Field("viptype");
        public static final Field BUCKET = new Field("bucket");
        public static final Field EVENT_ID = new Field("event_id");
        public static final Field SORT_VALUE = new Field("sort_type");
        public static final Field R_SOURCE = new Field("r_source");
        public static final Field AB_TEST = new Field("abtest");
        public static final Field BITSTREAM = new Field("bitstream");

        private Click() {
        }
    }

    /** Fields of a block show pingback (bstp = 1). */
    public static final class Show {
        /**
         * The default "1" makes SHOW_TYPE.defaultParam print as bstp=1, while the other show
         * fields default to "".
         */
        public static final Field SHOW_TYPE = new Field("bstp", "1");
        public static final Field PAGE = new Field("qtcurl");
        public static final Field BLOCK = new Field("block");
        public static final Field TV_QID = new Field("qpid");
        public static final Field QP_ID = new Field("now_qpid");
        public static final Field CHANNEL_ID = new Field("c1");
        public static final Field CURRENT_CHANNEL_ID = new Field("now_c1");
        public static final Field LIVE_CHANNEL_ID = new Field("c2");
        public static final Field PLAY_SOURCE = new Field("s2");
        public static final Field VIP_PREVIEW = new Field("qy_prv");
        public static final Field VIP_TYPE = new Field("viptype");
        public static final Field BUCKET = new Field("bucket");
        public static final Field EVENT_ID = new Field("event_id");
        public static final Field SORT_VALUE = new Field("sort_type");
        public static final Field R_SOURCE = new Field("r_source");
        public static final Field AB_TEST = new Field("abtest");
        /** Whether the 4K (bitstream 10) entry is VIP-only. */
        public static final Field DEFINITION_10_VIP = new Field("is4k");
        /** Whether the 1080p (bitstream 5) entry is VIP-only. */
        public static final Field DEFINITION_5_VIP = new Field("is1080p");

        private Show() {
        }
    }
}
