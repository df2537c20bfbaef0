/*
 * Declares the two calls the app makes to the ad engine: fetching a slot's ads as JSON, and
 * resolving the download address of the start screen's video ad.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ads;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * Asks the ad engine for ads.
 */
public interface IAdApi extends IInterfaceWrapper {

    /** The ads of a slot as JSON; the three values tell the engine what is shown next to it. */
    String fetchAztAd(String slotId, String value1, String value2, String value3);

    /** Where the start screen's video ad is downloaded from. */
    String getScreenVideoDownLoadUrl(String originUrl);

    /**
     * Base for implementations: getInterface returns the implementation itself, so the object can
     * later be cast back with asInterface.
     */
    abstract class Wrapper implements IAdApi {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null for null or for any object that does not implement IAdApi.
         */
        public static IAdApi asInterface(Object obj) {
            return obj instanceof IAdApi ? (IAdApi) obj : null;
        }
    }
}
