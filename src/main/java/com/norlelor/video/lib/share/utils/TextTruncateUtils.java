/*
 * Gives the tab bar StringTruncator's static truncation under this class name; it adds nothing of
 * its own.
 */
package com.norlelor.video.lib.share.utils;

/**
 * The tab bar's name for {@link StringTruncator}: truncateToWidth(String, int) cuts a text to a
 * width of full-width characters.
 */
public final class TextTruncateUtils extends StringTruncator {
    /**
     * No instances; the static methods are reached through the class.
     */
    private TextTruncateUtils() {
    }
}
