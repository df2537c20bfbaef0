/*
 * Declares how album items get their corner marks and texts. Every query has overloads for an
 * Album and for the other shapes an item can arrive in: a ChannelLabel, an IData list item or an
 * AlbumEpgData entry. Matching getRealAlbum overloads turn those shapes into an Album. The text
 * methods take a QLayoutKind, so the same album can read differently in different layouts.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;

/**
 * The corner marks and the short texts of an album item (AlbumListHandler hands it out). Corner
 * indexes: 2 exclusive broadcast ("dubo"), 9 paid content.
 */
public interface ICornerProvider {

    /** The album a channel label stands for. */
    Album getRealAlbum(ChannelLabel label);

    /** The album of a list item. */
    Album getRealAlbum(IData data);

    /** The album of an EPG entry. */
    Album getRealAlbum(AlbumEpgData data);

    /**
     * Returns whether the mark at cornerIndex applies, using the indexes named in the interface
     * comment, such as 2 or 9. The four overloads take the same index values.
     */
    boolean getCornerInfo(Album album, int cornerIndex);

    /**
     * The ChannelLabel form of the corner query.
     */
    boolean getCornerInfo(ChannelLabel label, int cornerIndex);

    /**
     * The IData form of the corner query; IData's own getCornerStatus also takes a corner index.
     */
    boolean getCornerInfo(IData data, int cornerIndex);

    /**
     * The AlbumEpgData form of the corner query.
     */
    boolean getCornerInfo(AlbumEpgData data, int cornerIndex);

    /** The score shown at the bottom right, "" when the album has none. */
    String getScoreRB(Album album);

    /** The play length as "mm:ss" or "h:mm:ss", "" when unknown. */
    String getLength(Album album);

    /** The second line of the album's title: its subtitle, else its episode or album name. */
    String getSubTitle(Album album);

    /** The text at the bottom left: the album's one-line focus. */
    String getDescLB(Album album, QLayoutKind layoutKind);

    /** The text at the bottom right: the episode, the update date or the episode counts. */
    String getDescRB(Album album, QLayoutKind layoutKind);

    /**
     * Returns the title of a channel label as shown in the given layout.
     */
    String getTitle(ChannelLabel label, QLayoutKind layoutKind);

    /** The title of a big picture item: the label's description, else its name. */
    String getBigViewTitle(ChannelLabel label);

    /** The title of an EPG entry's item: its short name in the small layouts, else its name. */
    String getTitle(AlbumEpgData data, QLayoutKind layoutKind);

    /** The title of an EPG entry's big picture item: its focus line, else its name. */
    String getBigViewTitle(AlbumEpgData data);

    /** Whether the channel shows scores on single videos (films). */
    boolean isSpecialChannel(int channelId);
}
