package com.norlelor.video.lib.share.ifimpl.ads;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.IAdProcessingUtils;

public class AdProcessingUtilsCreator {
    /**
     * Each call builds a new AdProcessingUtils; nothing here is cached or shared.
     */
    public static IAdProcessingUtils create() {
        return new AdProcessingUtils();
    }
}
