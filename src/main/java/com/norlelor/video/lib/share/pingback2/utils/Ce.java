package com.norlelor.video.lib.share.pingback2.utils;

/* shell */
public class Ce {
}
