package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.provider;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumEpgData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper.AlbumKind;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Builds the corner caption shown on an album item.
 */
public class ShareCornerProvider {
    public static String getCornerDesc(AlbumEpgData albumData) {
        Album album = AlbumListHandler.getCornerProvider().getRealAlbum(albumData);
        AlbumKind ak = AlbumListHandler.getAlbumInfoHelper().getAlbumType(album);
        String desc = "";
        // With tvsets 40 and tvCount 12, the caption is the tvcount label with 12. Equal nonzero
        // values give the tvset label. A tvCount of 0, or both values 0, give an empty caption.
        if (ak.equals(AlbumKind.SERIES_ALBUM)) {
            if (!(album.tvsets == album.tvCount || album.tvCount == 0)) {
                desc = ResourceUtil.getStr(R.string.album_item_tvcount, Integer.valueOf(album.tvCount));
            } else if (album.tvsets == album.tvCount && album.tvsets != 0) {
                desc = ResourceUtil.getStr(R.string.album_item_tvset, Integer.valueOf(album.tvsets));
            }
        } else if (ak.equals(AlbumKind.SOURCE_ALBUM) || ak.equals(AlbumKind.SIGLE_SERIES)) {
            String date = getConerDateShort(album);
            if (!StringUtils.isEmpty(date)) {
                desc = ResourceUtil.getStr(R.string.album_item_update, date);
            }
        }
        return desc;
    }

    /**
     * Drops the first four characters and returns the rest with a dash, so "12345678" gives
     * "56-78". Returns empty for null, blank or input of four characters or fewer.
     */
    public static String getConerDateShort(Album album) {
        String date = "";
        String dt = album.time;
        if (!TextUtils.isEmpty(dt)) {
            dt = dt.trim();
            if (TextUtils.isEmpty(dt) || dt.length() <= 4) {
                LogUtils.e("ChannelLabelData", "getConerDateShort --- date.length() <= 4");
                LogUtils.e("ChannelLabelData", new Object[]{"getConerDateShort --- album = ", album});
            } else {
                // Keeps everything after the first four characters, with a dash after its second character
                StringBuilder shortDt = new StringBuilder(5);
                char[] chars = dt.substring(4, dt.length()).toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    shortDt.append(chars[i]);
                    if (i == 1) {
                        shortDt.append("-");
                    }
                }
                // Fewer than four characters after the prefix yield under five characters, so
                // "123456" gives "56-", which is discarded.
                if (shortDt.length() < 5) {
                    shortDt = new StringBuilder();
                }
                date = shortDt.toString();
            }
        }
        return date;
    }
}
