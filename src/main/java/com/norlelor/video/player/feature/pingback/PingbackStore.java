/*
 * Holds Key constants whose only job is to pair a fixed key with a caller's value. Unlike
 * PingbackFields.Field, a Key carries no default, so every entry needs an explicit value.
 */
package com.norlelor.video.player.feature.pingback;

/**
 * Keys of the interactive-marketing show and click pingbacks; create(value) pairs a key with a
 * value.
 */
public final class PingbackStore {

    private PingbackStore() {
    }

    public static final class Key {
        private final String key;

        /**
         * Package-private, so only this package can define new keys.
         */
        Key(String key) {
            this.key = key;
        }

        /**
         * Makes a new entry on each call; MCNT.create("7") prints as mcnt=7.
         */
        public PingbackEntry create(String value) {
            return new PingbackEntry(key, value);
        }
    }

    /** Marketing content id. */
    public static final Key MCNT = new Key("mcnt");

    /**
     * ShowParams and ClickParams each own a BSTP Key with the same key, bstp, so either one makes
     * the same entry.
     */
    public static final class ShowParams {
        public static final Key BSTP = new Key("bstp");
        public static final Key QTCURL = new Key("qtcurl");
        public static final Key BLOCK = new Key("block");
        public static final Key C1 = new Key("c1");
        public static final Key NOW_C1 = new Key("now_c1");
        public static final Key QPID = new Key("qpid");
        public static final Key VIP_TYPE = new Key("viptype");

        private ShowParams() {
        }
    }

    public static final class ClickParams {
        public static final Key BSTP = new Key("bstp");
        public static final Key RPAGE = new Key("rpage");
        public static final Key BLOCK = new Key("block");
        public static final Key RSEAT = new Key("rseat");
        public static final Key C1 = new Key("c1");

        private ClickParams() {
        }
    }
}
