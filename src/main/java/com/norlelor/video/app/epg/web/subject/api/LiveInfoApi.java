/*
 * Declares the callback through which a subject page learns whether to show the buy button for a
 * live album.
 */
package com.norlelor.video.app.epg.web.subject.api;

/**
 * What a subject page asks about a live album.
 */
public interface LiveInfoApi {

    /** Whether the page's buy button shows for the album: 1 shows it, 0 hides it. */
    interface BuyVisibleCallback {
        void onResult(int showBuy);
    }
}
