package com.norlelor.video.lib.share.uikit2.item.image;

/* shell */
public class CardStateHelper {
}
