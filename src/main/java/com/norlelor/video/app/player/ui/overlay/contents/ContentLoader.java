package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;

import com.norlelor.video.app.player.data.ContentsCreatorParams;
import com.norlelor.video.share.player.framework.OverlayContext;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Loads the overlay's contents into contentHolders; loadContentsByTag also takes a preTag string.
 */
public interface ContentLoader {
    void loadContents(Context context, OverlayContext overlayContext, ContentsCreatorParams params, List<ContentHolder2> contentHolders);

    void loadContentsByTag(Context context, OverlayContext overlayContext, ContentsCreatorParams contentsParams, List<ContentHolder2> contentHolders, String preTag);

    /**
     * Fills contentHolderMap, keyed by Integer, from the holders and passes listener to the
     * contents.
     */
    void fillContentMap(LinkedHashMap<Integer, ContentHolder2> contentHolderMap, Context context,
                        OverlayContext overlayContext, ContentsCreatorParams contentsParams, List<ContentHolder2> holders, ContentSelectListener listener);
}
