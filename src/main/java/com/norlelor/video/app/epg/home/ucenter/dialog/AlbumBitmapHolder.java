package com.norlelor.video.app.epg.home.ucenter.dialog;

import android.graphics.Bitmap;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * Pairs an album with its loaded bitmap. Either field stays null until its setter is called.
 */
public class AlbumBitmapHolder {
    private Album album;
    private Bitmap bitmap;

    public Album getAlbum() {
        return this.album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
