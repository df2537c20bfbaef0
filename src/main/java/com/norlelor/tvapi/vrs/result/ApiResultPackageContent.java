/*
 * An api response whose EPGData is turned into an album and a list of episodes.
 */
package com.norlelor.tvapi.vrs.result;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the VRS package content api (pc/{albumId}/): the album, with its episodes in
 * data.epg.
 */
public class ApiResultPackageContent extends ApiResponse {
    /**
     * A fixed id keeps stored instances readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public EPGData data;

    /** The album as an Album, or null without data. */
    public Album getAlbum() {
        // Makes a new Album from data on every call.
        return data != null ? data.toAlbum() : null;
    }

    /** The episodes as Albums, in order; empty when there are none. */
    public List<Album> getEpisodes() {
        // A new list on every call, so callers may change it freely. It is never null.
        List<Album> list = new ArrayList<>();
        if (data != null && data.epg != null) {
            for (EPGData e : data.epg) {
                // Null entries are skipped. For example, an epg of [a, null, b] gives two albums.
                if (e != null) {
                    list.add(e.toAlbum());
                }
            }
        }
        return list;
    }
}
