/*
 * Adds two helpers to the inherited framework string helpers: a test over many texts at once and
 * an equality check that accepts nulls.
 */
package com.norlelor.video.app.player.utils;

/**
 * The string helpers of the player: those of the framework's StringUtils, and two more.
 */
public class StringUtils extends com.norlelor.video.lib.framework.core.utils.StringUtils {
    /**
     * Whether every one of the texts is null or empty.
     */
    public static boolean isAllEmpty(String... texts) {
        // A null array or no arguments at all count as all empty. ("", null) gives true, and ("",
        // "a") stops at "a" with false.
        if (texts != null) {
            for (String text : texts) {
                if (!isEmpty(text)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Whether the two texts are equal, two nulls counting as equal.
     */
    public static boolean equalsNullSafe(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
