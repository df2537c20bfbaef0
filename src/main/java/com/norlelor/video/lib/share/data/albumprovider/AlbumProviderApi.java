/*
 * Static access point to the process-wide album provider settings and to the names of its fixed
 * tags. Both objects are created when the class loads, so every caller gets the same instances and
 * sees each other's changes.
 */
package com.norlelor.video.lib.share.data.albumprovider;

import com.norlelor.video.lib.share.data.albumprovider.logic.AlbumProvider;
import com.norlelor.video.lib.share.data.albumprovider.logic.AlbumProviderLanguages;

/**
 * Entry to the album provider: its settings and the names of the fixed tags.
 */
public final class AlbumProviderApi {
    /**
     * One provider for the whole process, since the constructor is private.
     */
    private static final AlbumProvider PROVIDER = new AlbumProvider();
    private static final AlbumProviderLanguages LANGUAGES = new AlbumProviderLanguages();

    private AlbumProviderApi() {
    }

    public static AlbumProvider getAlbumProvider() {
        return PROVIDER;
    }

    public static AlbumProviderLanguages getLanguages() {
        return LANGUAGES;
    }
}
