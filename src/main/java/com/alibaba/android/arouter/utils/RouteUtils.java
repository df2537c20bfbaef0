package com.alibaba.android.arouter.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Route Utils for some operation
 *
 */
public class RouteUtils {
    public static final String TAG = "RouteUtils";

    /**
     * The "_ARouter_raw_uri___" key marks a URI-started navigation; a null bundle gives false.
     */
    public static boolean isNavigationByUri(Bundle args) {
        return args != null && args.containsKey("_ARouter_raw_uri___");
    }

    /**
     * The postcard itself must be non-null; only its extras are null-checked.
     */
    public static boolean isNavigationByUri(Postcard postcard) {
        return isNavigationByUri(postcard.getExtras());
    }

    public static boolean isNavigationByUri(Intent targetIntent) {
        return isNavigationByUri(targetIntent.getExtras());
    }

    /**
     * Empty input or a parse failure yields null; exceptions are logged, never rethrown.
     */
    public static <T> T parseObject(String input, Type type) {
        T ret = null;
        if (!TextUtils.isEmpty(input)) {
            try {
                ret = (T) JSON.parseObject(input, type);
            } catch (Exception e) {
                Log.e(TAG, "parseObject: exception input=" + input + " type=" + type, e);
            }
        }
        return ret;
    }

    public static <T> T parseObject(String input, Class<T> type) {
        T ret = null;
        if (!TextUtils.isEmpty(input)) {
            try {
                ret = JSON.parseObject(input, type);
            } catch (Exception e) {
                Log.e(TAG, "parseObject: exception input=" + input + " type=" + type, e);
            }
        }
        return ret;
    }

    /**
     * Yields null when serialization fails.
     */
    public static String toJSONString(final Object instance) {
        String ret = null;
        try {
            ret = JSON.toJSONString(instance);
        } catch (Exception e) {
            Log.e(TAG, "toJSONString: exception instance=" + instance, e);
        }
        return ret;
    }

    /**
     * Check order matters: a String is also Serializable, so it must be tested first to be parsed
     * as JSON instead of returned raw. Values of other kinds yield null. The casts are unchecked,
     * so a wrong type fails at the caller, not here.
     */
    public static <T> T getObject(Bundle extras, String key, Class<T> type) {
        T ret = null;
        if (extras == null) {
            return ret;
        }
        try {
            Object value = extras.get(key);
            if (value == null) {
                return ret;
            } else if (value instanceof Parcelable) {
                /** returned as stored */
                ret = (T) value;
            } else if (value instanceof String) {
                ret = parseObject((String) value, type);
            } else if (value instanceof Serializable) {
                /** returned as stored */
                ret = (T) value;
            }
        } catch (Exception e) {
            Log.e(TAG, "getObject: extras=" + extras + ", key=" + key, e);
        }
        return ret;
    }

    public static <T> T getObject(Intent targetIntent, String key, Class<T> type) {
        if (targetIntent == null) {
            return null;
        }
        return getObject(targetIntent.getExtras(), key, type);
    }
}
