package com.norlelor.imageprovider.internal;

import android.net.Uri;

import com.norlelor.afinal.bitmap.core.common.HashCodeUtil;
import com.norlelor.afinal.utils.Preconditions;

import java.util.Locale;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class BitmapMemoryCacheKey implements CacheKey {
    
    private final String uriString;

    private final int keyHash;

    public BitmapMemoryCacheKey(String uriString) {
        // A null URI string is rejected here, so equals, hashCode and matchesUri never see null.
        this.uriString = Preconditions.checkNotNull(uriString);
        // The key is immutable, so the spread hash is computed once and reused.
        this.keyHash = HashCodeUtil.hash(uriString.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BitmapMemoryCacheKey) {
            BitmapMemoryCacheKey that = (BitmapMemoryCacheKey) o;
            // The cached hashes are compared first as a cheap reject, before the full string
            // comparison.
            return this.keyHash == that.keyHash
                    && this.uriString.equals(that.uriString);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return keyHash;
    }

    @Override
    public boolean matchesUri(Uri uri) {
        // This is a substring match, not equality. For example, a key for "a/b.jpg?w=100" matches
        // the uri "a/b.jpg".
        return getUriString().contains(uri.toString());
    }

    @Override
    public String getUriString() {
        return uriString;
    }

    @Nullable
    public String getPostprocessorCacheKey() {
        return null;
    }

    @Override
    public String toString() {
        // A null Locale means no localization is applied to the formatted text.
        return String.format((Locale) null, "BitmapMemoryCacheKey[%s]", uriString);
    }
}
