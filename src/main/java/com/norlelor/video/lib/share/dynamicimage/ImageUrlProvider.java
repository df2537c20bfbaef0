package com.norlelor.video.lib.share.dynamicimage;

public interface ImageUrlProvider
{
    /**
     * The returned string is both the request URL and the cache key. It may be null.
     */
    String getUrl();
}
