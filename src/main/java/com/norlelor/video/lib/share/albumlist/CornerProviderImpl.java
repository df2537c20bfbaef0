/*
 * Answers the corner questions of list items from the Album model. ChannelLabel, IData and
 * AlbumEpgData are first turned into an Album by a getRealAlbum overload, and the Album overloads
 * decide. Texts are "" and never null when nothing applies. The right-bottom text uses the album
 * kind from AlbumListHandler's info helper, so it follows the same classification as jumping.
 */
package com.norlelor.video.lib.share.albumlist;

import android.text.TextUtils;

import com.gitvfoxconn.video.R;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper.AlbumKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumEpgData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.ICornerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.provider.ShareCornerProvider;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/** The corner marks and texts read off the album's own fields. */
class CornerProviderImpl implements ICornerProvider {
    /**
     * The corner indexes this provider recognises; any other index reports no corner.
     */
    private static final int CORNER_DUBO = 2;
    private static final int CORNER_PAY = 9;
    private static final int CHANNEL_FILM = 1;

    @Override
    public Album getRealAlbum(ChannelLabel label) {
        Album album = new Album();
        // A null label still yields an empty Album, so the label overload of getCornerInfo always
        // has an album to test.
        if (label != null) {
            album.qpId = label.albumQipuId;
            album.tvQid = label.tvQipuId;
            album.chnId = label.channelId;
            album.name = label.name;
            album.desc = label.description;
            album.pic = label.imageUrl;
        }
        return album;
    }

    @Override
    public Album getRealAlbum(IData data) {
        return data == null ? null : data.getAlbum();
    }

    @Override
    public Album getRealAlbum(AlbumEpgData data) {
        return data == null || data.getEpg() == null ? null : data.getEpg().toAlbum();
    }

    @Override
    public boolean getCornerInfo(Album album, int cornerIndex) {
        if (album == null) {
            return false;
        }
        switch (cornerIndex) {
            case CORNER_DUBO:
                return album.isExclusivePlay();
            case CORNER_PAY:
                return album.isVipVideo();
            default:
                return false;
        }
    }

    @Override
    public boolean getCornerInfo(ChannelLabel label, int cornerIndex) {
        // For a label, the pay corner depends on whether it carries a pay mark URL, because
        // getRealAlbum copies no VIP data from the label.
        if (label != null && cornerIndex == CORNER_PAY) {
            return !TextUtils.isEmpty(label.payMarkUrl);
        }
        return getCornerInfo(getRealAlbum(label), cornerIndex);
    }

    @Override
    public boolean getCornerInfo(IData data, int cornerIndex) {
        return getCornerInfo(getRealAlbum(data), cornerIndex);
    }

    @Override
    public boolean getCornerInfo(AlbumEpgData data, int cornerIndex) {
        return getCornerInfo(getRealAlbum(data), cornerIndex);
    }

    @Override
    public String getScoreRB(Album album) {
        // A score of "0.0" is treated as unrated and hidden.
        if (album == null || TextUtils.isEmpty(album.score) || "0.0".equals(album.score)) {
            return "";
        }
        return album.score;
    }

    @Override
    public String getLength(Album album) {
        // len is read as seconds through StringUtils.parse with default 0. Example: 3725 gives
        // "1:02:05" and 125 gives "02:05".
        int seconds = album == null ? 0 : StringUtils.parse(album.len, 0);
        if (seconds <= 0) {
            return "";
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, secs) : String.format("%02d:%02d", minutes, secs);
    }

    @Override
    public String getSubTitle(Album album) {
        if (album == null) {
            return "";
        }
        if (!TextUtils.isEmpty(album.subTitle)) {
            return album.subTitle;
        }
        // Falls back from subTitle to tvName to name, ending at "".
        return !TextUtils.isEmpty(album.tvName) ? album.tvName : StringUtils.isEmpty(album.name) ? "" : album.name;
    }

    @Override
    public String getDescLB(Album album, QLayoutKind layoutKind) {
        return album == null || TextUtils.isEmpty(album.focus) ? "" : album.focus;
    }

    @Override
    public String getDescRB(Album album, QLayoutKind layoutKind) {
        if (album == null) {
            return "";
        }
        AlbumKind kind = AlbumListHandler.getAlbumInfoHelper().getAlbumType(album);
        // A single unit shows its episode number. For example, order 5 fills share_corner_episode
        // with 5, while an order of 0 or less shows nothing.
        if (kind == AlbumKind.SIGLE_UNIT) {
            return album.order > 0 ? ResourceUtil.getStr(R.string.share_corner_episode, album.order) : "";
        }
        // Dated single series and source albums show the short date from ShareCornerProvider, and
        // nothing when it is empty.
        if (kind == AlbumKind.SIGLE_SERIES || kind == AlbumKind.SOURCE_ALBUM) {
            String date = ShareCornerProvider.getConerDateShort(album);
            return StringUtils.isEmpty(date) ? "" : ResourceUtil.getStr(R.string.album_item_update, date);
        }
        if (kind == AlbumKind.SERIES_ALBUM) {
            // tvsets 12 with tvCount 30 gives the tvcount text with 30. tvsets 12 with tvCount 0,
            // or both 12, gives the tvset text with 12. Both 0 gives "".
            if (album.tvsets != album.tvCount && album.tvCount != 0) {
                return ResourceUtil.getStr(R.string.album_item_tvcount, album.tvCount);
            } else if (album.tvsets != 0) {
                return ResourceUtil.getStr(R.string.album_item_tvset, album.tvsets);
            }
        }
        return "";
    }

    @Override
    public String getTitle(ChannelLabel label, QLayoutKind layoutKind) {
        return label == null || label.name == null ? "" : label.name;
    }

    @Override
    public String getBigViewTitle(ChannelLabel label) {
        if (label == null) {
            return "";
        }
        return !TextUtils.isEmpty(label.description) ? label.description : getTitle(label, QLayoutKind.LANDSCAPE);
    }

    @Override
    public String getTitle(AlbumEpgData data, QLayoutKind layoutKind) {
        if (data == null || data.getEpg() == null) {
            return "";
        }
        com.norlelor.tvapi.tv3.result.model.EPGData epg = data.getEpg();
        // Portrait items prefer shortName when it is set; other layouts always use name.
        if (layoutKind == QLayoutKind.PORTRAIT && !TextUtils.isEmpty(epg.shortName)) {
            return epg.shortName;
        }
        return epg.name == null ? "" : epg.name;
    }

    @Override
    public String getBigViewTitle(AlbumEpgData data) {
        if (data == null || data.getEpg() == null) {
            return "";
        }
        String focus = data.getEpg().focus;
        // Big views show the EPG focus text and fall back to the landscape title.
        return !TextUtils.isEmpty(focus) ? focus : getTitle(data, QLayoutKind.LANDSCAPE);
    }

    @Override
    public boolean isSpecialChannel(int channelId) {
        // Only channel id 1 counts as special.
        return channelId == CHANNEL_FILM;
    }
}
