package com.norlelor.video.lib.share.uikit2.view.widget.livecorner;

/* shell */
public class LiveCornerController {
}
