/*
 * Stateless helpers that measure text and sort characters into spaces, Latin word characters,
 * punctuation and closing marks that must not begin a line, for code that lays out justified
 * lines.
 */
package com.norlelor.video.lib.share.common.widget.alignmentview;

import android.text.TextPaint;

/**
 * Measures text and classifies characters for laying out justified lines.
 */
public class TextMeasureUtils {

    public static float measureText(String text, TextPaint paint) {
        // A null text measures 0 rather than being handed to the paint.
        return text == null ? 0 : paint.measureText(text);
    }

    public static boolean isSpace(char c) {
        // Also counts the full-width ideographic space (U+3000) as a space.
        return Character.isWhitespace(c) || c == '\u3000';
    }

    /** Latin letters and digits, which stay together within a word. */
    public static boolean isWordChar(char c) {
        // ASCII only, so accented letters and CJK characters are not treated as word characters.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
    }

    public static boolean isPunctuation(char c) {
        // Decided by Unicode general category, so math and currency symbols do not count as
        // punctuation.
        int type = Character.getType(c);
        return type == Character.CONNECTOR_PUNCTUATION || type == Character.DASH_PUNCTUATION
                || type == Character.START_PUNCTUATION || type == Character.END_PUNCTUATION
                || type == Character.INITIAL_QUOTE_PUNCTUATION || type == Character.FINAL_QUOTE_PUNCTUATION
                || type == Character.OTHER_PUNCTUATION;
    }

    /** A closing mark may not start a line, so the line breaks before the character ahead of it. */
    public static boolean isLineBreakBefore(char c) {
        return "，。、；：？！,.;:?!)）]】}」』\"”'’".indexOf(c) >= 0;
    }
}
