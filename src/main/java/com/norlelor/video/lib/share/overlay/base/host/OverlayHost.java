package com.norlelor.video.lib.share.overlay.base.host;

/* shell */
public class OverlayHost {
}
