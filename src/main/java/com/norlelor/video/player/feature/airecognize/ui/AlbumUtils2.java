package com.norlelor.video.player.feature.airecognize.ui;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.type.PayMarkType;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper.AlbumKind;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Classifies Album objects and builds their subtitle text.
 */
public class AlbumUtils2 {
    public static boolean isSingle(Album album) {
        IAlbumInfoHelper.AlbumKind kind = getAlbumKind(album);
        return (kind.equals(AlbumKind.SIGLE_VIDEO)) || (kind.equals(AlbumKind.SIGLE_SERIES)) || (kind.equals(AlbumKind.SIGLE_UNIT));
    }

    public static boolean isSingleSeriesOrUnit(Album album) {
        IAlbumInfoHelper.AlbumKind kind = getAlbumKind(album);
        return kind.equals(AlbumKind.SIGLE_SERIES) || kind.equals(AlbumKind.SIGLE_UNIT);
    }

    public static boolean isMultiAlbum(Album album) {
        IAlbumInfoHelper.AlbumKind kind = getAlbumKind(album);
        if (kind.equals(AlbumKind.SERIES_ALBUM) || kind.equals(AlbumKind.SOURCE_ALBUM))
            return true;
        return false;
    }

    /**
     * A null album counts as a single video. For type 0: isSeries 0 with an empty or "0"
     * sourceCode gives SIGLE_VIDEO. isSeries 1 with an empty or "0" sourceCode gives SIGLE_UNIT.
     * isSeries 1 with any other sourceCode gives SIGLE_SERIES. Everything else gives SIGLE_VIDEO.
     * For other types: isSeries 1 with an empty or "0" sourceCode gives SERIES_ALBUM. isSeries 1
     * with another sourceCode gives SOURCE_ALBUM. Otherwise the result is SIGLE_VIDEO.
     */
    public static IAlbumInfoHelper.AlbumKind getAlbumKind(Album album) {
        IAlbumInfoHelper.AlbumKind albumKind;
        if (album == null) {
            albumKind = AlbumKind.SIGLE_VIDEO;
        } else if (album.type == 0) {
            if (album.isSeries == 0 && (TextUtils.isEmpty(album.sourceCode) || "0".equals(album.sourceCode))) {
                albumKind = AlbumKind.SIGLE_VIDEO;
            } else if (album.isSeries == 1 && (TextUtils.isEmpty(album.sourceCode) || "0".equals(album.sourceCode))) {
                albumKind = AlbumKind.SIGLE_UNIT;
            } else if (album.isSeries != 1 || (TextUtils.isEmpty(album.sourceCode) && "0".equals(album.sourceCode))) {
                albumKind = AlbumKind.SIGLE_VIDEO;
            } else {
                albumKind = AlbumKind.SIGLE_SERIES;
            }
        } else if (album.isSeries == 1 && (TextUtils.isEmpty(album.sourceCode) || "0".equals(album.sourceCode))) {
            albumKind = AlbumKind.SERIES_ALBUM;
        } else if (album.isSeries != 1 || (TextUtils.isEmpty(album.sourceCode) && "0".equals(album.sourceCode))) {
            albumKind = AlbumKind.SIGLE_VIDEO;
        } else {
            albumKind = AlbumKind.SOURCE_ALBUM;
        }
        return albumKind;
    }

    /**
     * Inserts '-' after the 4th and 6th characters, e.g. "20190315" becomes "2019-03-15". Input
     * that is shorter than 8 characters after trimming gives "". Characters past the 8th are kept.
     */
    private static String formatUpdateTime(Album album) {
        String originTime = album.time;
        String time = "";
        if (!TextUtils.isEmpty(originTime)) {
            originTime = originTime.trim();
            if (TextUtils.isEmpty(originTime) || originTime.length() < 8) {
                return time;
            }
            StringBuilder buffer = new StringBuilder(10);
            for (int i = 0, char_count = originTime.toCharArray().length; i < char_count; i++) {
                buffer.append(originTime.toCharArray()[i]);
                if (i == 3 || i == 5) {
                    buffer.append("-");
                }
            }
            time = buffer.length() < 10 ? "" : buffer.toString();
        }
        return time;
    }

    /**
     * PEOPLE, PLAYLIST and single-video albums get "". A unit shows its order only in portrait
     * layout with order > 0. Series and source albums show their formatted time.
     */
    public static String getSubtitle(Album album, QLayoutKind layoutKind) {
        String content = "";
        if (album != null) {
            if (album.getType() == AlbumType.PEOPLE || album.getType() == AlbumType.PLAYLIST) {
                return content;
            }
            IAlbumInfoHelper.AlbumKind kind = getAlbumKind(album);
            if (kind != AlbumKind.SIGLE_VIDEO) {
                if (kind == AlbumKind.SIGLE_UNIT) {
                    if (QLayoutKind.PORTRAIT.equals(layoutKind) && album.order > 0)
                        content = ResourceUtil.getStr(R.string.offline_album_play_order, album.order);
                } else if (kind == AlbumKind.SIGLE_SERIES) {
                    String time = formatUpdateTime(album);
                    if (!StringUtils.isEmpty(time)) {
                        content = ResourceUtil.getStr(R.string.album_item_update, time);
                    }
                } else if (kind == AlbumKind.SERIES_ALBUM) {
                    // A non-zero tvCount that differs from tvsets is shown as the count. Otherwise
                    // a non-zero tvsets equal to tvCount is shown. Both at zero show nothing.
                    if (album.tvsets != album.tvCount && album.tvCount != 0) {
                        content = ResourceUtil.getStr(R.string.album_item_tvcount, album.tvCount);
                    } else if (album.tvsets == album.tvCount && album.tvsets != 0) {
                        content = ResourceUtil.getStr(R.string.album_item_tvset, album.tvsets);
                    }
                } else if (kind == AlbumKind.SOURCE_ALBUM) {
                    String time = formatUpdateTime(album);
                    if (!StringUtils.isEmpty(time)) {
                        content = ResourceUtil.getStr(R.string.super_album_item_time, time);
                    }
                }
            }
        }
        return content;
    }

    /**
     * Accepts exactly the content types 1, 2, 4 and 15.
     */
    public static boolean isValidType(int contentType) {
        return contentType == 1
                || contentType == 2
                || contentType == 4
                || contentType == 15;
    }

    /**
     * Maps a template id to the matching album mark. Unknown ids and a null album give false.
     */
    public static boolean matchesMark(Album mAlbum, int templateId) {
        if (mAlbum == null) {
            return false;
        }

        switch (templateId) {
            case 0:
                return mAlbum.getPayMarkType() == PayMarkType.VIP_MARK;
            case 1:
                return mAlbum.getPayMarkType() == PayMarkType.PAY_ON_DEMAND_MARK;
            case 2:
                return mAlbum.isExclusivePlay();
            case 7:
                return mAlbum.getPayMarkType() == PayMarkType.COUPONS_ON_DEMAND_MARK;
            case 8:
                return mAlbum.end;
            default:
                return false;
        }
    }

    /**
     * len is in seconds. 3725 gives "01:02:05" and 125 gives "02:05"; the hour part appears only
     * when it is above zero. Any exception during parsing gives "".
     */
    public static String formatDuration(Album mAlbum) {
        String result = "";
        if (mAlbum != null) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(mAlbum.len)) {
                try {
                    int len = StringUtils.parseInt(mAlbum.len);
                    int mins = len / 60;
                    int hour = mins / 60;
                    int min = mins % 60;
                    int sec = len % 60;

                    if (hour > 0) {
                        if (hour < 10) {
                            sb.append("0");
                        }
                        sb.append(hour).append(":");
                    }
                    if (min < 10) {
                        sb.append("0");
                    }
                    sb.append(min + ":");
                    if (sec < 10) {
                        sb.append("0");
                    }
                    sb.append(sec);
                    result = sb.toString();
                } catch (Exception e) {
                    return result;
                }
            }
        }
        return result;
    }
}
