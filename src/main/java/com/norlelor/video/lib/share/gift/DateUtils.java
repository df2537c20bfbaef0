package com.norlelor.video.lib.share.gift;

/* shell */
public class DateUtils {
}
