/*
 * A subtitle track is known by its int id, and SubtitleType ties each text kind to a fixed int
 * code.
 */
package com.norlelor.sdk.player;

/**
 * A subtitle track of a media.
 */
public interface ISubtitle {
    int getSubtitleId();

    /**
     * The kind of a subtitle text that the player shows: none, plain or XML marked up.
     */
    enum SubtitleType {
        SubtitleType_NONE(0),
        SubtitleType_TEXT(1),
        SubtitleType_XML(2);

        private final int mValue;

        SubtitleType(int value) {
            mValue = value;
        }

        /**
         * Returns the code given in the constant's declaration; for example, SubtitleType_XML
         * gives 2.
         */
        public int getValue() {
            return mValue;
        }
    }
}
