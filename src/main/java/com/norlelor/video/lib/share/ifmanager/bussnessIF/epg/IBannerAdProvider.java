/*
 * Declares the home banner-ad provider, whose one call describes the network that ad requests go
 * over, as a string.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * The banner ads of the home page; tells the network the ad requests go over.
 */
public interface IBannerAdProvider extends IInterfaceWrapper {

    String getAdNetworkInfo();

    /**
     * getInterface returns the implementation itself, so asInterface can cast it back; any other
     * object yields null.
     */
    abstract class Wrapper implements IBannerAdProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IBannerAdProvider asInterface(Object obj) {
            return obj instanceof IBannerAdProvider ? (IBannerAdProvider) obj : null;
        }
    }
}
