package com.norlelor.video.lib.share.overlay.host.core;

/* shell */
public class OverlayHost {
}
