package com.norlelor.video.app.player.utils;

import java.security.MessageDigest;
import java.util.Formatter;
import java.util.Locale;

public class StringUtils2
{
    private static StringBuilder builder = new StringBuilder();
    private static Formatter formatter = new Formatter(builder, Locale.getDefault());
    private static final String[] EMPTY = {};

    /**
     * True for a null array, no arguments, or when every element is null or "". For example, ("",
     * null) gives true and ("", "a") gives false.
     */
    public static boolean isAllEmpty(String... strings)
    {
        if (strings == null) {
            return true;
        }
        for(String str : strings) {
            if (str != null && !str.isEmpty())
                return false;
        }
        return true;
    }

    /**
     * Two nulls are equal. Comparison uses the first argument's equals, so a String and a
     * StringBuilder with the same text compare false.
     */
    public static boolean equalsNullSafe(CharSequence charSequence1, CharSequence charSequence2)
    {
        if (charSequence1 == null)
        {
            return charSequence2 == null;
        } else
        {
            return charSequence1.equals(charSequence2);
        }
    }

    /**
     * Input is trimmed, so " 42 " gives 42. Null, unparsable or overflowing input such as
     * "2147483648" gives 0, which can't be told apart from "0"; use parseIntOrDefault when that
     * matters.
     */
    public static int parseInt(String value)
    {
        int result = 0;
        if (value != null)
        {
            try
            {
                result = Integer.parseInt(value.trim());
            } catch (Exception e)
            {
            }
        }
        return result;
    }

    public static long parseLong(String value)
    {
        long result = 0;
        if (value != null)
        {
            try
            {
                result = Long.parseLong(value.trim());
            } catch (Exception e)
            {
            }
        }
        return result;
    }

    public static int parseIntOrDefault(String value, int defaultV)
    {
        int result = defaultV;
        if (value != null)
        {
            try
            {
                result = Integer.parseInt(value.trim());
            } catch (Exception e)
            {
            }
        }
        return result;
    }

    /**
     * Lowercase 32-character hex MD5 of the UTF-8 bytes. It returns "" on any failure, including a
     * null src.
     */
    public static String md5(final String src)
    {
        String md5Value = "";
        try
        {
            MessageDigest digest;
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(src.getBytes("UTF-8"));
            byte[] result = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++)
            {
                // Pads single-digit bytes so each byte gives two characters, e.g. 0x0a becomes
                // "0a".
                if (Integer.toHexString(0xFF & result[i]).length() == 1)
                {
                    sb.append("0").append(Integer.toHexString(0xFF & result[i]));
                } else
                {
                    sb.append(Integer.toHexString(0xFF & result[i]));
                }
            }
            md5Value = sb.toString();
        } catch (Exception e)
        {
        }

        return md5Value;
    }
}
