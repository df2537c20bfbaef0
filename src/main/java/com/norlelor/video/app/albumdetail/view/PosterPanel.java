package com.norlelor.video.app.albumdetail.view;

import android.graphics.Bitmap;
import android.view.View;

import com.norlelor.tvapi.tv2.model.Album;

public interface PosterPanel {
    /**
     * Shows the given bitmap for the album under parent, using the given id.
     */
    void showPoster(View parent, int id, Album album, Bitmap bitmap);

    void hide();

    boolean isShowing();
}
