/*
 * Passes its JSON and extra arguments unchanged to the factory's holder. It narrows load's return
 * type so callers keep this class after loading.
 */
package com.norlelor.video.lib.share.uikit2.action.server.data;

import android.content.Context;

/** The carousel item's data as CarouselPlayParamFactory reads it, under the name the pingbacks use. */
public class CarouselDataHolder extends CarouselPlayParamFactory.CarouselDataHolder {

    public CarouselDataHolder(String dataJson, Object... ext) {
        super(dataJson, ext);
    }

    @Override
    public CarouselDataHolder load(Context context) {
        // The parent's return value is ignored, and this object is returned for chaining.
        super.load(context);
        return this;
    }
}
