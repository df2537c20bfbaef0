package com.norlelor.video.app.albumdetail.data;

import android.app.Activity;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.AlbumInfo.VideoKind;
import com.norlelor.video.app.albumdetail.data.model.EpisodeEntity;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;

public class AlbumInfoTools {
    /**
     * Null-safe; coupon albums never count as VIP even when the account flag says so.
     */
    public static boolean isVipAlbum(final Album album) {
        return album != null && album.isVipForAccount() && !album.isCoupon();
    }

    /**
     * Album must be non-null. Source-type albums are excluded even if marked as series.
     */
    public static boolean isSeriesAlbum(Album album) {
        return album.isSeries() && !album.isSourceType();
    }

    public static String getMainActor(Activity context) {
        AlbumInfo2 albumInfo = DetailViewModelProvider.getBasicInfoViewModel(context).getDetailInfo();
        return (albumInfo == null || albumInfo.getAlbum() == null || albumInfo.getAlbum().cast == null) ? null : albumInfo.getAlbum().cast.mainActor;
    }

    public static String getMainActorIds(Activity context) {
        AlbumInfo2 albumInfo = DetailViewModelProvider.getBasicInfoViewModel(context).getDetailInfo();
        return (albumInfo == null || albumInfo.getAlbum() == null || albumInfo.getAlbum().cast == null) ? null : albumInfo.getAlbum().cast.mainActorIds;
    }

    public static String getHost(Activity context) {
        AlbumInfo2 albumInfo = DetailViewModelProvider.getBasicInfoViewModel(context).getDetailInfo();
        return (albumInfo == null || albumInfo.getAlbum() == null || albumInfo.getAlbum().cast == null) ? null : albumInfo.getAlbum().cast.host;
    }

    public static String getHostIds(Activity context) {
        AlbumInfo2 albumInfo = DetailViewModelProvider.getBasicInfoViewModel(context).getDetailInfo();
        return (albumInfo == null || albumInfo.getAlbum() == null || albumInfo.getAlbum().cast == null) ? null : albumInfo.getAlbum().cast.hostIds;
    }

    public static String getGuest(Activity context) {
        AlbumInfo2 albumInfo = DetailViewModelProvider.getBasicInfoViewModel(context).getDetailInfo();
        return (albumInfo == null || albumInfo.getAlbum() == null || albumInfo.getAlbum().cast == null) ? null : albumInfo.getAlbum().cast.guest;
    }

    public static String getGuestIds(Activity context) {
        AlbumInfo2 albumInfo = DetailViewModelProvider.getBasicInfoViewModel(context).getDetailInfo();
        return (albumInfo == null || albumInfo.getAlbum() == null || albumInfo.getAlbum().cast == null) ? null : albumInfo.getAlbum().cast.guestIds;
    }

    /**
     * Returns -1 when the album is not a series, so -1 means "no order".
     */
    public static int getOrder(Album album) {
        if (isSeriesAlbum(album)) {
            return album.order;
        }
        return -1;
    }

    /**
     * Non-series albums are left unchanged, matching getOrder's -1 for them.
     */
    public static void setOrder(Album album, int order) {
        if (isSeriesAlbum(album)) {
            album.order = order;
        }
    }

    /**
     * A null album or an unrecognised type falls back to VIDEO_SINGLE rather than failing.
     */
    public static VideoKind getVideoKind(final Album album) {

        if (album == null) {
            return VideoKind.VIDEO_SINGLE;
        }
        if (album.type == AlbumType.VIDEO.getValue()) {
            if (!album.isSeries() && !album.isSourceType()) {
                return VideoKind.VIDEO_SINGLE;
            } else if (album.isSeries() && !album.isSourceType()) {
                return VideoKind.VIDEO_EPISODE;
            } else {
                return VideoKind.VIDEO_SOURCE;
            }
        } else if (album.type == AlbumType.ALBUM.getValue()) {
            if (!album.isSourceType()) {
                return VideoKind.ALBUM_EPISODE;
            } else {
                return VideoKind.ALBUM_SOURCE;
            }
        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.d("AlbumInfoTools", "getVideoAlbumKind  unhanlded  albumType" + album.getType());
            }
            return VideoKind.VIDEO_SINGLE;
        }
    }

    /**
     * -1 marks a missing album, not an empty series.
     */
    public static int getTvCount(Album album) {
        return album == null ? -1 : album.tvCount;
    }

    /**
     * True only for single-pay albums that are neither VIP nor coupon, so it never overlaps
     * isVipAlbum.
     */
    public static boolean isSinglePayAlbum(final Album album) {
        return album != null && album.isSinglePay() && !album.isVipForAccount() && !album.isCoupon();
    }

    public static void addFlag(final AlbumInfo albumInfo, int flag) {
        // OR keeps bits already set: a flag of 1 plus PRICE_FLAG (2) gives 3, logged as "11".
        albumInfo.setFlag(albumInfo.getFlag() | flag);
        LogUtils.d("AlbumInfoTools", "setFlag  " + Integer.toBinaryString(albumInfo.getFlag()));
    }

    /**
     * Looks up the order by tvQid in the loaded episode list; -1 if the list is missing or empty,
     * or nothing matches.
     */
    public static int getEpisodeOrder(Activity context, Album aInfo) {
        EpisodeEntity episodeEntity = DetailViewModelProvider.getBasicInfoViewModel(context).getTabData();
        if (aInfo == null || episodeEntity == null || ListUtils.isEmpty(episodeEntity.getEpisodeVideos())) {
            return -1;
        }
        for (Album item : episodeEntity.getEpisodeVideos()) {
            // The first matching tvQid wins if the list has duplicates.
            if (StringUtils.equals(item.tvQid, aInfo.tvQid)) {
                return item.order;
            }
        }
        return -1;
    }

    //视频qpId末位是否为特殊标识(8或1)
    public static boolean hasSpecialQpId(Album album) {
        // Null or empty qpId counts as not special; only the last character is checked.
        if (album == null || album.qpId == null || album.qpId.length() <= 0) {
            return false;
        }
        char c = album.qpId.charAt(album.qpId.length() - 1);
        if (c == '8' || c == '1') {
            return true;
        }
        return false;
    }
}
