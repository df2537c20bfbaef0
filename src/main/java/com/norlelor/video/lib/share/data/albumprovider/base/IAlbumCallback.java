/*
 * Callback through which an album set delivers one requested page or its failure, tagged with the
 * page number so that answers for several pages can be told apart.
 */
package com.norlelor.video.lib.share.data.albumprovider.base;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.api.ApiException;

import java.util.List;

/**
 * Answer to {@link IAlbumSet#loadDataAsync}: the albums of the requested page (possibly empty), or
 * the failure. Called on the loading thread.
 */
public interface IAlbumCallback {
    /**
     * Pages beyond the known count arrive here with an empty list, not as failures.
     */
    void onSuccess(int pageNo, List<Album> albums);

    /**
     * Also receives bad page numbers, which come with the code -100.
     */
    void onFailure(int pageNo, ApiException e);
}
