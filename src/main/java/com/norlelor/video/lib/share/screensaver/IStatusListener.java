package com.norlelor.video.lib.share.screensaver;

/* shell */
public interface IStatusListener {
}
