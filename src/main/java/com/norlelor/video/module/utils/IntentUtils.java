package com.norlelor.video.module.utils;

import android.content.Intent;
import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * Intent工具类
 */

public final class IntentUtils {

    /**
     * Any exception while reading the extra, including a null intent, is printed and turned into
     * null, the same result as a missing extra.
     */
    @Nullable
    public static String getStringExtra(Intent intent, String name) {
        String value = null;
        try {
            value = intent.getStringExtra(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * As with strings, a failed read, such as an extra that cannot be deserialized, yields null
     * instead of throwing.
     */
    @Nullable
    public static Serializable getSerializableExtra(Intent intent, String name) {
        Serializable value = null;
        try {
            value = intent.getSerializableExtra(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
