/*
 * Null-tolerant string helpers: emptiness tests, parsing with defaults, splitting and trimming,
 * substring extraction, time formatting and MD5 hashing. Most methods treat null as empty or
 * return a default instead of throwing. md5 is the hashing path that DeviceUtils and MD5Util both
 * use.
 */
package com.norlelor.video.lib.framework.core.utils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StringUtils {

    /**
     * For a single argument Java picks this overload over the varargs one, so isEmpty(s) never
     * goes through hasEmpty.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * True when any of the given strings is null or empty.
     */
    public static boolean isEmpty(CharSequence... strings) {
        return hasEmpty(strings);
    }

    public static boolean hasEmpty(CharSequence... strings) {
        // A null array counts as containing an empty member, while a call with no arguments
        // returns false; e.g. hasEmpty("a", "") is true.
        if (strings == null) {
            return true;
        }
        for (CharSequence s : strings) {
            if (isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isTrimEmpty(String s) {
        // trim drops every character up to U+0020, so text made only of spaces, tabs or newlines
        // counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean equals(CharSequence s1, CharSequence s2) {
        if (s1 == null || s2 == null) {
            // Two nulls are equal; null is never equal to a string, not even "".
            return s1 == s2;
        }
        // Contents are compared through toString, so a StringBuilder and a String holding the same
        // characters are equal.
        return s1.toString().equals(s2.toString());
    }

    public static int getLength(String s) {
        return s == null ? 0 : s.length();
    }

    /**
     * True for a non-empty string of Latin letters only.
     */
    public static boolean isAllChar(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only ASCII a–z and A–Z pass; digits, spaces and accented letters such as é fail.
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                return false;
            }
        }
        return true;
    }

    public static String append(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // A null part is appended as "null"; a null varargs array throws, because nothing
            // checks for it.
            sb.append(part);
        }
        return sb.toString();
    }

    /** 0 for null or unparsable text. */
    public static int parseInt(String value) {
        return parse(value, 0);
    }

    /** 0 for null or unparsable text. */
    public static long parseLong(String value) {
        return parse(value, 0L);
    }

    public static int parse(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 42 " gives 42; an out-of-range value
            // such as "3000000000" fails to parse and returns the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parse(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Splits "a;b;c" into its non-empty parts.
     */
    public static List<String> parseStringtoList(String value) {
        // A new mutable list is returned even for empty input. Parts are trimmed and blank ones
        // dropped, e.g. " a ; ;b" gives ["a", "b"].
        List<String> list = new ArrayList<String>();
        if (isEmpty(value)) {
            return list;
        }
        for (String item : value.split(";")) {
            if (!isTrimEmpty(item)) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * Removes every one of the comma-separated tokens from the text.
     */
    public static String filter(String value, String tokens) {
        if (value == null || tokens == null) {
            return value;
        }
        String result = value;
        // Tokens are not trimmed, so in "x, y" the second token is " y" with its space. They are
        // removed one after another in list order, e.g. filter("aXbYc", "X,Y") gives "abc".
        for (String token : tokens.split(",")) {
            if (token.length() > 0) {
                result = result.replace(token, "");
            }
        }
        return result;
    }

    /** The text before the first a, or the whole text when a is absent. */
    public static String getBeforeAString(String value, String a) {
        int index = value.indexOf(a);
        return index < 0 ? value : value.substring(0, index);
    }

    /** The text between the first a and the next b after it, or "" when either is absent. */
    public static String getBetweenAandB(String value, String a, String b) {
        // e.g. getBetweenAandB("id=7&x=1", "id=", "&") gives "7"; the search for b starts after a,
        // so a b that comes before a is ignored.
        int start = value.indexOf(a);
        if (start < 0) {
            return "";
        }
        start += a.length();
        int end = value.indexOf(b, start);
        return end < 0 ? "" : value.substring(start, end);
    }

    public static String stringForTime(int timeMs) {
        return stringForTime(timeMs, false);
    }

    /**
     * "mm:ss", or "hh:mm:ss" when there are hours or showHour is set.
     */
    public static String stringForTime(int timeMs, boolean showHour) {
        // Negative times are clamped to 0 and milliseconds are truncated to whole seconds; e.g.
        // 3,725,999 ms is 3725 s, shown as "01:02:05", while 65,000 ms without showHour gives
        // "01:05".
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0 || showHour) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Lower-case hex MD5 of the UTF-8 text; "" for null. */
    public static String md5(String src) {
        if (src == null) {
            return "";
        }
        try {
            // The digest is taken over the UTF-8 bytes, so the same text hashes the same on any
            // platform default charset; any exception gives "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
