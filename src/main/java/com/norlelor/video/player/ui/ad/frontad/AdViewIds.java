package com.norlelor.video.player.ui.ad.frontad;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fixed view ids. findInsertPosition orders container children by these values, so their relative
 * order decides which ad view is added, and drawn, after which.
 */
public class AdViewIds {

    public static final AtomicInteger MULTI_CONTAINER_ID = new AtomicInteger(10000001);
    public static final AtomicInteger QR_PANEL_ID = new AtomicInteger(10000002);
    public static final AtomicInteger SPARE_ID_3 = new AtomicInteger(10000003);
    public static final AtomicInteger SPARE_ID_4 = new AtomicInteger(10000004);
    public static final AtomicInteger SPARE_ID_5 = new AtomicInteger(10000005);
    public static final AtomicInteger SPARE_ID_6 = new AtomicInteger(10000006);
    public static final AtomicInteger SPARE_ID_7 = new AtomicInteger(10000007);
    public static final AtomicInteger SPARE_ID_8 = new AtomicInteger(10000008);
    public static final AtomicInteger SPARE_ID_9 = new AtomicInteger(10000009);
    public static final AtomicInteger TAG_VIEW_ID = new AtomicInteger(10000010);
    public static final AtomicInteger SPARE_ID_11 = new AtomicInteger(10000011);
}
