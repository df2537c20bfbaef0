package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.util.AttributeSet;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.data.model.EpisodeEntity;

/**
 * Fixes ContentWrapper's types to EpisodeEntity and Album, so only matching OverlayContent fits;
 * adds no behavior.
 */
public class AlbumInfoContentWrapper extends ContentWrapper<EpisodeEntity, Album> {
    public AlbumInfoContentWrapper(Context context, OverlayContent<EpisodeEntity, Album> content) {
        super(context, content);
    }

    /**
     * Each constructor forwards its arguments to the superclass unchanged.
     */
    public AlbumInfoContentWrapper(Context context, AttributeSet attrs, OverlayContent<EpisodeEntity, Album> content) {
        super(context, attrs, content);
    }

    public AlbumInfoContentWrapper(Context context, AttributeSet attrs, int defStyle, OverlayContent<EpisodeEntity, Album> content) {
        super(context, attrs, defStyle, content);
    }
}
