package com.norlelor.video.lib.share.uikit2.loader.page;

/* shell */
public class PageCacheManager {
}
