package com.norlelor.imageprovider.internal;

import android.net.Uri;

/**
 * 用于内存缓存的键。
 */
public interface CacheKey {

    /**
     * 缓存键是否匹配uri。
     */
    public boolean matchesUri(Uri uri);

    public String getUriString();

    /**
     * Keys index the memory cache, so equals and hashCode must agree.
     */
    @Override
    public boolean equals(Object o);

    @Override
    public int hashCode();

    @Override
    public String toString();
}
