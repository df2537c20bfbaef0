package com.norlelor.video.app.epg.home.widget.tablayout;

import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Pixel values from ResourceUtil.getPx, computed once when the interface initializes.
 */
interface TabDimens {
    int tabAreaWidth = ResourceUtil.getPx(1752);
    int tabSpacing = ResourceUtil.getPx(45);
    int tabHeight = ResourceUtil.getPx(67);
    int tabFocusOffset = ResourceUtil.getPx(37);
    int firstTabLeftMargin = -ResourceUtil.getPx(30);
    int tabPadding = ResourceUtil.getPx(30);
    int maxImageTabWidth = ResourceUtil.getPx(300);
}
