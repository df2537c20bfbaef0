/*
 * An api result that holds a list of albums, given back by both its data field and getAlbumList.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiResult;

import java.util.List;

/**
 * Albums of a tv40 album list.
 */
public class TV40AlbumListResult extends ApiResult {
    public List<Album> data;

    /**
     * Gives back the data list itself rather than a copy, so changes made through either one show
     * in the other.
     */
    public List<Album> getAlbumList() {
        return data;
    }
}
