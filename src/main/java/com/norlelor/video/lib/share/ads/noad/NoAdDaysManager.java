package com.norlelor.video.lib.share.ads.noad;

/* shell */
public class NoAdDaysManager {
}
