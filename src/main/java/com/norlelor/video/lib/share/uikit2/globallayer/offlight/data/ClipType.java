package com.norlelor.video.lib.share.uikit2.globallayer.offlight.data;

public enum ClipType {
    RECT,
    CIRCLE;

    /**
     * Only this exact edge type gives CIRCLE; null or any other value gives RECT.
     */
    public static ClipType getClipType(String edgeType) {
        if ("share_item_circle_bg_focus_v2".equals(edgeType)) {
            return ClipType.CIRCLE;
        }
        return ClipType.RECT;
    }
}
