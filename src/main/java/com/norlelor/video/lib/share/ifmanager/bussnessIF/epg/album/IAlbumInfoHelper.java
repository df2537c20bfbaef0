/*
 * Declares how albums are classified. The classes are the content kind of an album, where a click
 * on it leads, and where a click on a play-history record leads. The three boolean queries pick
 * out subsets of the single-item kinds.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * What kind of content an album is, and where clicking it leads (AlbumListHandler hands it out).
 */
public interface IAlbumInfoHelper {

    /** A single video, an episode of a series or of a source (a show), or a whole series/source. */
    enum AlbumKind {
        /**
         * The constant names are spelled as they stand. Renaming them breaks every switch and
         * every comparison that uses them.
         */
        SIGLE_VIDEO,
        SIGLE_UNIT,
        SIGLE_SERIES,
        SERIES_ALBUM,
        SOURCE_ALBUM
    }

    /** Where a click on the album leads: the player or the detail page. */
    enum JumpKind {
        PLAY,
        DETAILS
    }

    /** Where a click on a play-history record leads. */
    enum HistoryJumpKind {
        /**
         * Besides play and details, history records have two further targets, named by the last
         * two constants.
         */
        HISTORY_PLAY,
        HISTORY_DETAILS,
        HISTORY_XIN_YING_SPORT,
        HISTORY_SCN_PLUGIN_ALBUM_DETAIL
    }

    /**
     * Returns one AlbumKind for the given album.
     */
    AlbumKind getAlbumType(Album album);

    /**
     * Returns PLAY or DETAILS, the only two JumpKind values.
     */
    JumpKind getJumpType(Album album);

    /**
     * Returns one of the four HistoryJumpKind values, which are separate from JumpKind.
     */
    HistoryJumpKind getHistoryJumpKind(Album album);

    /** A single video, or an episode of a series or source. */
    boolean isSingleType2(Album album);

    /** An episode of a source (a show with dated episodes). */
    boolean isSingleTypeSeries(Album album);

    /** An episode of a series. */
    boolean isSingleTypeUnit(Album album);
}
