package com.norlelor.video.app.epg.carousel;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel.ICarouselHistoryCacheManager;

public class CarouselHistoryCacheManagerCreater {

    /**
     * Every call builds a new instance, so a caller that needs one shared cache must keep the
     * result.
     */
    public static ICarouselHistoryCacheManager create() {
        return new CarouselHistoryCacheManager();
    }
}
