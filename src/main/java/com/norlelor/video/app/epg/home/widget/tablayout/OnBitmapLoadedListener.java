package com.norlelor.video.app.epg.home.widget.tablayout;

/**
 * Invoked synchronously by applyCachedBitmaps once a positive width is set.
 */
interface OnBitmapLoadedListener {

    void onBitmapLoaded();
}
