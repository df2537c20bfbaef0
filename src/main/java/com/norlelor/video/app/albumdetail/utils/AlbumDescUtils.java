/*
 * Static helpers that turn an Album into the keys, texts and item models the detail page needs.
 * The three id setters share one rule, favouriteKeys, and differ only in which pair of static
 * fields they overwrite, so each pair reflects the last album passed to its own setter. The other
 * helpers return values computed from their arguments, apart from getLocalTime, which reads the
 * clock, and handleSourceType, which only logs.
 */
package com.norlelor.video.app.albumdetail.utils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemModel;
import com.norlelor.video.lib.share.sdk.player.SourceType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Texts, ids and item models the detail page and the player menu derive from an album. The id
 * lookups leave their results in the static fields, which callers read right after the call.
 */
public class AlbumDescUtils {
    private static final String TAG = "AlbumDescUtils";

    /**
     * Favourite subject of the album given to updateSubKeys: its kind and key.
     */
    public static String subType;
    public static String subKey;
    /**
     * The same pair, as filled by parseIds.
     */
    public static String cid;
    public static String aid;
    /**
     * The same pair, as filled by initDescInfo for the favourite check.
     */
    public static String qpId;
    public static String tvQid;

    public static void updateSubKeys(Album album) {
        String[] keys = favouriteKeys(album);
        subType = keys[0];
        subKey = keys[1];
    }

    public static void parseIds(Album album) {
        String[] keys = favouriteKeys(album);
        cid = keys[0];
        aid = keys[1];
    }

    public static void initDescInfo(Album album) {
        String[] keys = favouriteKeys(album);
        qpId = keys[0];
        tvQid = keys[1];
    }

    /**
     * The album's own subject when it has one; else a series is followed as the album ("1", album
     * id) and anything else as the video ("2", video id).
     */
    private static String[] favouriteKeys(Album album) {
        // The album must not be null, since it is read without a check. A subject pair counts only
        // when both parts are non-empty; if either part is empty, the series rule decides.
        if (!StringUtils.isEmpty(album.subType) && !StringUtils.isEmpty(album.subKey)) {
            return new String[]{album.subType, album.subKey};
        }
        if (album.isSeries() || album.isSourceType()) {
            return new String[]{"1", album.qpId};
        }
        return new String[]{"2", album.tvQid};
    }

    /**
     * Now, as local date and time.
     */
    public static String getLocalTime() {
        // Creates a new formatter on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String getDescText(Album album) {
        // Surrounding whitespace is trimmed; a null album or a null description gives an empty
        // result.
        return album == null || album.desc == null ? "" : album.desc.trim();
    }

    /**
     * A date-ordered programme (variety channel or source album), listed as programmes rather
     * than numbered episodes.
     */
    public static boolean isProgramAlbum(Album album) {
        return album != null && (album.isSourceType() || album.chnId == 6);
    }

    public static boolean isSameVideo(Album a, Album b) {
        // Matches on tvQid alone; an album whose tvQid is null never matches, not even itself.
        return a != null && b != null && a.tvQid != null && a.tvQid.equals(b.tvQid);
    }

    /**
     * Position of the album's video in the list, or -1.
     */
    public static int findIndex(List<Album> albums, Album album) {
        // A null list gives -1, and when a video appears twice the first match wins.
        if (albums != null) {
            for (int i = 0; i < albums.size(); i++) {
                if (isSameVideo(albums.get(i), album)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean isPlaylistSource(SourceType sourceType) {
        // Only BO_DAN counts; null or any other type gives false.
        return sourceType == SourceType.BO_DAN;
    }

    public static void handleSourceType(SourceType sourceType) {
        LogUtils.d(TAG, "bodan content for source type ", sourceType);
    }

    /**
     * The picture shown as the album's poster; type names the poster kind the caller wants and
     * only selects between the TV picture and the plain one.
     */
    public static String getPosterUrl(Album album, int type) {
        if (album == null) {
            return "";
        }
        // type 0 always gives pic; any other type gives tvPic when it is non-empty, else pic.
        return !StringUtils.isEmpty(album.tvPic) && type != 0 ? album.tvPic : album.pic;
    }

    /**
     * The corner text of an item: the episode count for series ("更新至8集", "24集全"), else the
     * duration.
     */
    public static String getRightBottomDesc(Album album) {
        if (album == null) {
            return "";
        }
        // A series with no episode count yet falls through to the duration.
        if (album.isSeries() && album.tvCount > 0) {
            // Example: tvCount 8 of tvsets 24 gives "更新至8集", and tvCount 24 of 24 gives "24集全";
            // with tvsets 0 the count is always shown as an update.
            return album.tvsets > 0 && album.tvCount >= album.tvsets ? album.tvsets + "集全" : "更新至" + album.tvCount + "集";
        }
        try {
            // len holds seconds; a null or non-numeric value fails to parse and gives an empty
            // result. Example: "3725" is 1 h 2 m 5 s, giving "1:02:05", and "125" gives "02:05".
            int seconds = Integer.parseInt(album.len);
            int h = seconds / 3600;
            int m = seconds % 3600 / 60;
            int s = seconds % 60;
            return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s) : String.format(Locale.CHINA, "%02d:%02d", m, s);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * An episode item for the album; course items get the course card.
     */
    public static ItemModel createItemModel(Album album, boolean course) {
        ItemModel item = CreateInterfaceTools.createModelHelper().convertAlbumToItemModel(album);
        // A null model is returned as is, without the corner text or the widget type.
        if (item != null) {
            item.setDesL1RBString(getRightBottomDesc(album));
            if (course) {
                item.setWidgetType(276);
            }
        }
        return item;
    }
}
