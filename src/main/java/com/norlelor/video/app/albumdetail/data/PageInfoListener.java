package com.norlelor.video.app.albumdetail.data;

/**
 * Told by the detail loaders how the page's card data is coming along.
 */
public interface PageInfoListener {
    /**
     * The page's card request state; 2 means a related-content request has started.
     */
    void setRequestState(int state);

    /**
     * The page id for the album's channel is known.
     */
    void onPageIdReady(String resId, int channelId, boolean isSwitchSourceRefresh);
}
