package com.norlelor.video.lib.share.uikit2.item;

/* shell */
public class MovieMagicItem {
}
