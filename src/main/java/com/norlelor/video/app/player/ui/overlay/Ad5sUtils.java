package com.norlelor.video.app.player.ui.overlay;

import com.norlelor.video.app.player.common.AdDataModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.share.player.framework.OverlayContext;

/**
 * Static helpers that read the ad state from the overlay context's AdDataModel and hold one
 * process-wide detail flag.
 */
public class Ad5sUtils {
    /**
     * Static, so one value is shared by every caller; it stays false until setDetailSupported is
     * called.
     */
    private static boolean detailSupported;

    public static boolean isAd5s(OverlayContext overlayContext) {
        AdDataModel dataModel = overlayContext.getDataModel(AdDataModel.class);
        // No ad data model means no ad is playing, so both checks answer false.
        if (dataModel == null) {
            LogUtils.d("Ad5sUtils", "isAd5s return false dataModel is null");
            return false;
        }
        boolean brief = dataModel.isBrief();
        boolean isMiddleOriginPasterPlaying = dataModel.isMiddleOriginPasterPlaying();
        // A brief ad or a playing middle original paster both count as a five-second ad.
        if (brief || isMiddleOriginPasterPlaying) {
            brief = true;
        } else {
            brief = false;
        }
        LogUtils.d("Ad5sUtils", "isAd5s return ", Boolean.valueOf(brief));
        return brief;
    }

    public static boolean isAdMiddleOriginalPaster(OverlayContext overlayContext) {
        AdDataModel dataModel = overlayContext.getDataModel(AdDataModel.class);
        if (dataModel == null) {
            LogUtils.d("Ad5sUtils", "isAdMiddleOriginalPaster return false dataModel is null");
            return false;
        }
        return dataModel.isMiddleOriginPasterPlaying();
    }

    public static void setDetailSupported(boolean supported) {
        LogUtils.d("Ad5sUtils", "setDetailSupported ", Boolean.valueOf(supported));
        detailSupported = supported;
    }

    public static boolean isDetailSupported() {
        LogUtils.d("Ad5sUtils", "isDetailSupported return ", Boolean.valueOf(detailSupported));
        return detailSupported;
    }
}
