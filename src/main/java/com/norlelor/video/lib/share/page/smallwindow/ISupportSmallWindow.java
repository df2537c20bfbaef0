package com.norlelor.video.lib.share.page.smallwindow;

/* shell */
public interface ISupportSmallWindow {
}
