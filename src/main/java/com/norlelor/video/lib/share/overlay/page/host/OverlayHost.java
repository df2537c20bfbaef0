package com.norlelor.video.lib.share.overlay.page.host;

/* shell */
public class OverlayHost {
}
