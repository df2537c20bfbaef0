package com.norlelor.video.lib.share.appdownload;

/* shell */
public class AppUtils {
}
