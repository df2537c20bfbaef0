package com.norlelor.video.lib.share.helper;

/* shell */
public class ViewRunnableHelper {
}
