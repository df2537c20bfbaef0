package com.norlelor.video.lib.share.hotvideo;

/* shell */
public class HotVideoProvider {
}
