/*
 * Declares the device-side history of watched carousel channels: it adds records, loads the saved
 * history and lists it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

import java.util.List;

/**
 * The carousel channels the user watched, kept on the device.
 */
public interface ICarouselHistoryCacheManager extends IInterfaceWrapper {

    /**
     * Takes a CarouselHistoryInfo whose times the caller has already set.
     */
    void addCarouselHistory(CarouselHistoryInfo info);

    /**
     * The list reflects the saved history only after this has run.
     */
    void loadLocalData();

    /**
     * Returns the records as a List of CarouselHistoryInfo.
     */
    List<CarouselHistoryInfo> getChannelInfoList();

    abstract class Wrapper implements ICarouselHistoryCacheManager {
        @Override
        public Object getInterface() {
            return this;
        }

        public static ICarouselHistoryCacheManager asInterface(Object obj) {
            return obj instanceof ICarouselHistoryCacheManager ? (ICarouselHistoryCacheManager) obj : null;
        }
    }
}
