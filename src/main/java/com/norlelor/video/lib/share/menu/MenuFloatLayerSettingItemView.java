package com.norlelor.video.lib.share.menu;

/* shell */
public class MenuFloatLayerSettingItemView {
}
