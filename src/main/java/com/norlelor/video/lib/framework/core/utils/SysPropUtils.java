/*
 * Reads system properties by calling android.os.SystemProperties.get through reflection. getInt
 * and getBoolean parse the same text and apply their own defaults.
 */
package com.norlelor.video.lib.framework.core.utils;

import java.lang.reflect.Method;

/**
 * Reads the device's system properties (android.os.SystemProperties).
 */
public class SysPropUtils {

    /** The property's text, or the default when it is unset or can't be read. */
    public static String get(String key, String defaultValue) {
        try {
            // The class and method are looked up on every call, and any reflection failure returns
            // the default.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            String value = (String) method.invoke(null, key, defaultValue);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInt(String key, int defaultValue) {
        // The property is read with "" as its default, so an unset property fails to parse and
        // getInt returns defaultValue; spaces around a number are trimmed before parsing.
        return StringUtils.parse(get(key, ""), defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = get(key, "");
        // Accepts "true" and "false" in any case, and "1" and "0"; anything else, such as "yes" or
        // an unset property, gives the default.
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return defaultValue;
    }
}
