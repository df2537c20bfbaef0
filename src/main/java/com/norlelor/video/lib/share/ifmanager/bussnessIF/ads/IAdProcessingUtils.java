/*
 * Declares the link between the ad engine and the app. An engine ad is first copied into a
 * CommonAdData, and that same data object is later passed to onClickAd, along with a pingback
 * model, when the user clicks.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ads;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;
import com.norlelor.video.lib.share.uikit2.action.data.CommonAdData;
import com.norvabex.ads.CupidAd;

/**
 * Reads the ad engine's ads into the app's ad models and opens what an ad points to.
 */
public interface IAdProcessingUtils extends IInterfaceWrapper {

    /**
     * Fills the given adData from the engine ad, so the caller creates the target object and
     * passes it in.
     */
    void parseAdRawData(CupidAd ad, CommonAdData adData);

    /**
     * Takes the data filled by parseAdRawData; the pingback model travels with the click.
     */
    void onClickAd(Context context, CommonAdData adData, HomeAdPingbackModel pingbackModel);

    /** What a click on an ad without a target does. */
    void onClickForNotOpenAdData(Context context);

    /**
     * getInterface returns the implementation itself; asInterface casts it back, or returns null
     * for anything else.
     */
    abstract class Wrapper implements IAdProcessingUtils {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IAdProcessingUtils asInterface(Object obj) {
            return obj instanceof IAdProcessingUtils ? (IAdProcessingUtils) obj : null;
        }
    }
}
