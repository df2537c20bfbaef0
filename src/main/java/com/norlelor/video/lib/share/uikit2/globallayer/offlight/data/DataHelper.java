package com.norlelor.video.lib.share.uikit2.globallayer.offlight.data;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class DataHelper {

    public enum VideoKind {
        VIDEO_SINGLE,
        VIDEO_SOURCE,
        VIDEO_EPISODE,
        ALBUM_EPISODE,
        VideoKind,
        ALBUM_SOURCE,
    }

    /**
     * A null album or an unhandled type gives VIDEO_SINGLE. A VIDEO that is a series but not a
     * source type is VIDEO_EPISODE; any other series or source VIDEO is VIDEO_SOURCE.
     */
    public static VideoKind getVideoKind(Album album) {
        VideoKind kind = VideoKind.VIDEO_SINGLE;
        if (album == null) {
            return kind;
        }
        if (album.type == AlbumType.VIDEO.getValue()) {
            if (album.isSeries() || album.isSourceType()) {
                if (album.isSeries() && !album.isSourceType()) {
                    kind = VideoKind.VIDEO_EPISODE;
                } else {
                    kind = VideoKind.VIDEO_SOURCE;
                }
            } else {
                kind = VideoKind.VIDEO_SINGLE;
            }
        } else if (album.type == AlbumType.ALBUM.getValue()) {
            if (album.isSourceType()) {
                kind = VideoKind.ALBUM_SOURCE;
            } else {
                kind = VideoKind.ALBUM_EPISODE;
            }
        } else {
            kind = VideoKind.VIDEO_SINGLE;
            if (LogUtils.mIsDebug) {
                LogUtils.d("DataHelper", "getVideoAlbumKind  unhanlded  albumType" + album.getType());
            }
        }
        return kind;
    }

    public static String getDescription(Album album) {
        // album must be non-null. A null or empty desc gives "", otherwise it is returned trimmed.
        return TextUtils.isEmpty(album.desc) ? "" : album.desc.trim();
    }

    public static String getMainActor(Album album) {
        return album != null && album.cast != null ? album.cast.mainActor : null;
    }

    public static String getHost(Album album) {
        return album != null && album.cast != null ? album.cast.host : null;
    }

    public static String getGuest(Album album) {
        return album != null && album.cast != null ? album.cast.guest : null;
    }

    public static boolean isBusinessType3(Album album) {
        // album must be non-null. This is a substring match, so values such as "13" or "3,4" also
        // count.
        return !TextUtils.isEmpty(album.businessTypes) && album.businessTypes.contains("3");
    }

    /**
     * A negative uid gives DIY. Otherwise the last two decimal digits pick the type: 123401 gives
     * 1 (ALBUM), 4522 gives 22 (LIVE_CHANNEL), and unlisted digits give DEFAULT.
     */
    public static EPGData.ResourceType getResourceType(long uid) {
        EPGData.ResourceType type;
        if (uid < 0) {
            type = EPGData.ResourceType.DIY;
        } else {
            switch ((int) (uid % 100)) {
                case 0:
                case 7:
                    type = EPGData.ResourceType.VIDEO;
                    break;
                case 1:
                case 8:
                    type = EPGData.ResourceType.ALBUM;//专辑
                    break;
                case 2:
                    type = EPGData.ResourceType.COLLECTION;//专题
                    break;
                case 5:
                    type = EPGData.ResourceType.PERSON;//人
                    break;
                case 22:
                    type = EPGData.ResourceType.LIVE_CHANNEL;//纯直播
                    break;
                case 23:
                    type = EPGData.ResourceType.LIVE;//轮播
                    break;
                case 12:
                    type = EPGData.ResourceType.RESOURCE_GROUP;
                    break;
                default:
                    type = EPGData.ResourceType.DEFAULT;
                    break;
            }
        }

        return type;
    }


}
