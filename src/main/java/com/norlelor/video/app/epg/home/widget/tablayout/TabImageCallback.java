package com.norlelor.video.app.epg.home.widget.tablayout;

import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;

abstract class TabImageCallback
        extends IImageCallbackV2 {

    /**
     * Load failures are swallowed; subclasses only handle success.
     */
    @Override
    public void onFailure(ImageRequest request, Exception e) {
        // ignore
    }

}
