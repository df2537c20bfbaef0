package com.norlelor.video.lib.share.uikit2.data.data.processor;

/* shell */
public class Item {
}
