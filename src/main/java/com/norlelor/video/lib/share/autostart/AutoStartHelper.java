package com.norlelor.video.lib.share.autostart;

/* shell */
public class AutoStartHelper {
}
