package com.norlelor.video.lib.share.uikit2.utils;

/* shell */
public class IntegerUtils {
}
