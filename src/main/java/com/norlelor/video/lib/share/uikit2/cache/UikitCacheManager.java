package com.norlelor.video.lib.share.uikit2.cache;

/* shell */
public class UikitCacheManager {
}
