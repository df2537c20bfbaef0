/*
 * Measures text in half-width units and cuts it to fit a width given in full-width characters,
 * keeping room for the ellipsis. It works on code points, so a surrogate pair is never split.
 */
package com.norlelor.video.lib.share.utils;

/**
 * Shortens texts to a display width counted in full-width characters: a CJK (full-width)
 * character counts 1, an ASCII (half-width) one 1/2. A longer text is cut and ends with "…"
 * (which counts 1).
 */
public class StringTruncator {

    /**
     * Protected so that TextTruncateUtils can extend it; all members are static.
     */
    protected StringTruncator() {
    }

    /** text cut to maxWidth full-width characters; null gives "". */
    public static String truncateToWidth(String text, int maxWidth) {
        if (text == null) {
            return "";
        }
        // A width of 0 or less leaves no room even for the ellipsis, so "" is returned.
        if (maxWidth <= 0) {
            return "";
        }
        // The limit in half-width units: maxWidth 3 allows 6.
        int limit = maxWidth * 2;
        // Text that fits is returned unchanged, with no ellipsis.
        if (halfWidths(text) <= limit) {
            return text;
        }
        // Two units are kept for the ellipsis, which counts as one full-width character.
        int budget = limit - 2;
        int used = 0;
        int end = 0;
        while (end < text.length()) {
            int cp = text.codePointAt(end);
            int w = isHalfWidth(cp) ? 1 : 2;
            // Example: "abcdefgh" with maxWidth 2 has limit 4 and budget 2, so "ab" is kept and
            // "ab…" is returned. A full-width character that would overrun the budget is dropped
            // whole.
            if (used + w > budget) {
                break;
            }
            used += w;
            end += Character.charCount(cp);
        }
        return text.substring(0, end) + "…";
    }

    /** The text's width in half-width units. */
    public static int halfWidths(String text) {
        int n = 0;
        // Steps by code point, so a character outside the basic plane is measured once.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            n += isHalfWidth(cp) ? 1 : 2;
            i += Character.charCount(cp);
        }
        return n;
    }

    private static boolean isHalfWidth(int cp) {
        // Only code points below 0x1100 and those from 0xFF61 to 0xFFDC count as half-width; all
        // others count as full-width.
        return cp < 0x1100 || (cp >= 0xFF61 && cp <= 0xFFDC);
    }
}
