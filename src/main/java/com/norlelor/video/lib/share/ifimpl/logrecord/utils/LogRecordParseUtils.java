package com.norlelor.video.lib.share.ifimpl.logrecord.utils;

/* shell */
public class LogRecordParseUtils {
}
