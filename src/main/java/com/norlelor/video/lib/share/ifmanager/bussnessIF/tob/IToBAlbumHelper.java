package com.norlelor.video.lib.share.ifmanager.bussnessIF.tob;

import android.content.Context;
import android.os.Handler;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * Receives the current Album when it is set, loaded and changed.
 */
public interface IToBAlbumHelper {
    void init(Context context);

    void onAlbumChanged(Album album);

    void onAlbumLoaded(Album album);

    void reset();

    void sendProgress(Handler handler, int what, int value);

    void setAlbum(Album album);
}
