package com.norlelor.video.lib.share.uikit2.action.server.data;

/* shell */
public class CarouselDataHolder {
}
