package com.norlelor.video.app.albumdetail.data.loader;

/**
 * Gets the LoadType of each load step through onLoad, and the end of loading through onLoadEnd.
 */
public interface DetailLoadListener {
    public void onLoad(DetailAlbumLoader.LoadType loadType);

    public void onLoadEnd();
}
