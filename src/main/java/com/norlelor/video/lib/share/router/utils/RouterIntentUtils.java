package com.norlelor.video.lib.share.router.utils;

import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * 与{@link android.content.Intent}有关联的public方法
 */
public class RouterIntentUtils {

    /**
     * Same as the three-argument form with a null default, so a missing extra gives null.
     */
    @Nullable
    public static String getStringExtra(@Nullable Intent intent, @NonNull String name) {
        return getStringExtra(intent, name, null);
    }

    /**
     * A null intent returns null even when defaultValue is set; the default covers only a missing
     * or null extra.
     */
    @Nullable
    public static String getStringExtra(@Nullable Intent intent, @NonNull String name,
                                        @Nullable String defaultValue) {
        if (intent == null) {
            return null;
        }
        String temp = intent.getStringExtra(name);
        return temp == null ? defaultValue : temp;

    }

    /**
     * A null intent and a missing extra both give defaultValue.
     */
    public static int getIntExtra(@Nullable Intent intent, @NonNull String name, int defaultValue) {
        return intent == null ? defaultValue : intent.getIntExtra(name, defaultValue);
    }

    /**
     * Same rule as getIntExtra: a null intent or a missing extra gives defaultValue.
     */
    public static long getLongExtra(@Nullable Intent intent, @NonNull String name,
                                    long defaultValue) {
        return intent == null ? defaultValue : intent.getLongExtra(name, defaultValue);
    }

    @Nullable
    public static <T extends Serializable> T getSerializableExtra(@Nullable Intent intent,
                                                                  @NonNull String name) {
        return getSerializableExtra(intent, name, null);
    }

    /**
     * The cast is unchecked, so a value of another type fails with ClassCastException only where
     * the caller assigns it to T.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T extends Serializable> T getSerializableExtra(@Nullable Intent intent,
                                                                  @NonNull String name,
                                                                  @Nullable Class<T> clazz) {
        if (intent == null) {
            return null;
        }
        Serializable object = intent.getSerializableExtra(name);
        // clazz 不参与过滤，取到的值原样返回
        return object == null ? null : (T) object;
    }


    @Nullable
    public static <T extends Parcelable> T getParcelableExtra(@Nullable Intent intent,
                                                              @NonNull String name) {
        return getParcelableExtra(intent, name, null);
    }

    /**
     * The cast is unchecked, so a mismatched type fails only at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T extends Parcelable> T getParcelableExtra(@Nullable Intent intent,
                                                              @NonNull String name,
                                                              @Nullable Class<T> clazz) {
        if (intent == null) {
            return null;
        }
        Parcelable object = intent.getParcelableExtra(name);
        // clazz 不参与过滤，取到的值原样返回
        return object == null ? null : (T) object;
    }

}
