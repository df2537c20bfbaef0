package com.norlelor.imageprovider.base;

/**
 * Implementers receive statistic reports as a tag plus a message string.
 */
public interface IStatisticCallback {

    public static final String KEY_IMAGE_MEMORY_CACHE_HINT      = "image_memory_cache_hint";
    public static final String KEY_IMAGE_CREATE_FILE_EXCEPTION  = "image_create_file_exception";

    void onMessage(String tag, String message);

}
