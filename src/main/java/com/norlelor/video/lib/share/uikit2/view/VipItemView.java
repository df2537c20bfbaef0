package com.norlelor.video.lib.share.uikit2.view;

/* shell */
public class VipItemView {
}
