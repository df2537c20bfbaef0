/*
 * Static helpers shared by album sets for paged loading. A set first calls isCorrectParams, then
 * isOutOfRange against the album count it knows, and after an answer arrives uses getAlbumList to
 * turn the entries into albums and trimAlbumSetCount to correct its count. Pages are numbered from
 * 1, and the products are taken in long so that large page numbers do not overflow int.
 */
package com.norlelor.video.lib.share.data.albumprovider.logic.set;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.data.albumprovider.a.AlbumLog;
import com.norlelor.video.lib.share.data.albumprovider.base.IAlbumCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers of the album sets' paged loading (pages are numbered from 1).
 */
final class SetTool {
    private SetTool() {
    }

    /**
     * Whether the request can be made: a callback, pageNo >= 1 and pageSize >= 1. Bad page
     * numbers are reported to the callback as a failure.
     */
    static boolean isCorrectParams(IAlbumCallback callback, int pageNo, int pageSize) {
        if (callback == null) {
            AlbumLog.error("SetTool: no callback");
            return false;
        }
        // Reports through the callback rather than throwing, so the caller still gets an answer
        // for its page.
        if (pageNo < 1 || pageSize < 1) {
            callback.onFailure(pageNo, new ApiException("bad page " + pageNo + "/" + pageSize, "-100"));
            return false;
        }
        return true;
    }

    /**
     * Whether the page lies beyond the known album count (when one is known); such a page is
     * answered at once with an empty list.
     */
    static boolean isOutOfRange(IAlbumCallback callback, int albumCount, int pageNo, int pageSize) {
        // For example, with 45 albums and pages of 15, page 4 starts at 3 × 15 = 45 ≥ 45 and gets
        // an empty page, while page 3 starts at 30 and is loaded; a count of 0 means unknown and
        // never blocks.
        if (albumCount > 0 && (long) (pageNo - 1) * pageSize >= albumCount) {
            callback.onSuccess(pageNo, Collections.<Album>emptyList());
            return true;
        }
        return false;
    }

    /**
     * The set's count corrected by a page's answer: a short page is the last one, so the count
     * ends with it; a full page means at least that many.
     */
    static int trimAlbumSetCount(int pageNo, int pageSize, List<EPGData> page, int count) {
        int got = page == null ? 0 : page.size();
        long upTo = (long) (pageNo - 1) * pageSize + got;
        // A short page ends the set: page 3 of size 20 holding 5 entries gives 45, even if count
        // was larger.
        if (got < pageSize) {
            return (int) Math.min(Integer.MAX_VALUE, upTo);
        }
        // A full page only raises the count: page 3 of size 20 full gives 60, so a count of 50
        // becomes 60 and a count of 100 stays 100.
        return (int) Math.max(count, Math.min(Integer.MAX_VALUE, upTo));
    }

    /** The answer's entries as albums (entries that give none are left out). */
    static List<Album> getAlbumList(AlbumListResult result) {
        List<Album> albums = new ArrayList<>();
        // A missing answer or entry list gives an empty, modifiable list rather than null.
        if (result == null || result.epg == null) {
            return albums;
        }
        for (EPGData data : result.epg) {
            // Null entries, and entries whose toAlbum returns null, are skipped, so the list can
            // be shorter than the page.
            Album album = data == null ? null : data.toAlbum();
            if (album != null) {
                albums.add(album);
            }
        }
        return albums;
    }
}
