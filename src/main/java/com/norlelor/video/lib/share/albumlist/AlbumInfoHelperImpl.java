/*
 * Classifies an album once in getAlbumType and derives every other answer from that kind, so the
 * jump, history and single-type checks always agree with it.
 */
package com.norlelor.video.lib.share.albumlist;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.plugin.PartnerVideoModel;

/**
 * The album kinds by the album's type (0 a video, else an album), its series flag and its source
 * code (a show's dated episodes have one): single videos play at once, everything that belongs to
 * a series or source opens the detail page.
 */
class AlbumInfoHelperImpl implements IAlbumInfoHelper {

    /**
     * A source code of "" or "0" counts as none.
     */
    private static boolean hasSource(Album album) {
        return !TextUtils.isEmpty(album.sourceCode) && !"0".equals(album.sourceCode);
    }

    @Override
    public AlbumKind getAlbumType(Album album) {
        // Example: isSeries 0 with sourceCode "0" gives SIGLE_VIDEO whatever the type.
        if (album == null || (album.isSeries != 1 && !hasSource(album))) {
            return AlbumKind.SIGLE_VIDEO;
        }
        // Type 0 gives SIGLE_SERIES with a source and SIGLE_UNIT with only the series flag.
        if (album.type == 0) {
            return hasSource(album) ? AlbumKind.SIGLE_SERIES : AlbumKind.SIGLE_UNIT;
        }
        return hasSource(album) ? AlbumKind.SOURCE_ALBUM : AlbumKind.SERIES_ALBUM;
    }

    @Override
    public JumpKind getJumpType(Album album) {
        return getAlbumType(album) == AlbumKind.SIGLE_VIDEO ? JumpKind.PLAY : JumpKind.DETAILS;
    }

    /** A partner's video opens the partner's detail page; else as getJumpType. */
    @Override
    public HistoryJumpKind getHistoryJumpKind(Album album) {
        // Checked before getJumpType, because a partner video would otherwise be classified like
        // any other album.
        if (album instanceof PartnerVideoModel) {
            return HistoryJumpKind.HISTORY_SCN_PLUGIN_ALBUM_DETAIL;
        }
        return getJumpType(album) == JumpKind.DETAILS ? HistoryJumpKind.HISTORY_DETAILS : HistoryJumpKind.HISTORY_PLAY;
    }

    @Override
    public boolean isSingleType2(Album album) {
        AlbumKind kind = getAlbumType(album);
        // Only SERIES_ALBUM and SOURCE_ALBUM fail this test, so a null album counts as single.
        return kind == AlbumKind.SIGLE_VIDEO || kind == AlbumKind.SIGLE_SERIES || kind == AlbumKind.SIGLE_UNIT;
    }

    @Override
    public boolean isSingleTypeSeries(Album album) {
        return getAlbumType(album) == AlbumKind.SIGLE_SERIES;
    }

    @Override
    public boolean isSingleTypeUnit(Album album) {
        return getAlbumType(album) == AlbumKind.SIGLE_UNIT;
    }
}
