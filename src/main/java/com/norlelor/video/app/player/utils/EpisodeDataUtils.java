package com.norlelor.video.app.player.utils;

import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.app.iptv.IPTVInterface_share;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.payment.PaymentUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.OperatorDataUtils;
import com.norlelor.video.widget.episode.EpisodeData;

public class EpisodeDataUtils {
    /**
     * video and its album must be non-null; the album is read several times without a check.
     */
    public static EpisodeData buildEpisodeData(IVideo video) {
        EpisodeData episodeData = new EpisodeData();
        episodeData.setOrder(String.valueOf(video.getPlayOrder()));
        episodeData.setTvId(video.getTvId());
        episodeData.setFocus(video.getAlbum().focus);
        ContentType type = video.getContentType();
        // Prevue and free corner are exclusive; the free corner is only considered for feature
        // films with the free-to-pay switch on.
        if (type == ContentType.PREVUE) {
            episodeData.setPrevue(true);
        } else if (type == ContentType.FEATURE_FILM && IPTVInterface_share.custom_getFreeToPay()) {
            episodeData.setFree(OperatorDataUtils.canShowFreeEpisodeCorner(video.getAlbum()));
        }
        // Any non-empty pay mark URL flags the episode as needing VIP.
        if (!StringUtils.isEmpty(getPayMarkUrl(video))) {
            episodeData.setNeepVip(true);
        }
        episodeData.setPaymentUnlockState(PaymentUtils.getEpisodeDataState(video.getAlbum()));
        return episodeData;
    }

    /**
     * Same mapping from an Album, but a null album yields null instead of throwing.
     */
    public static EpisodeData buildEpisodeData(Album album) {
        EpisodeData episodeData = null;
        if (album == null) {
            return null;
        }
        episodeData = new EpisodeData();
        episodeData.setOrder(String.valueOf(AlbumInfoTools.getOrder(album)));
        episodeData.setTvId(album.tvQid);
        episodeData.setFocus(album.focus);
        // Content type is derived from the raw type together with the channel id.
        ContentType type = TVApiTool.getContentType(album.contentType, album.chnId);
        if (type == ContentType.PREVUE) {
            episodeData.setPrevue(true);
        } else if (type == ContentType.FEATURE_FILM && IPTVInterface_share.custom_getFreeToPay()) {
            episodeData.setFree(OperatorDataUtils.canShowFreeEpisodeCorner(album));
        }

        if (!StringUtils.isEmpty(getPayMarkUrl(album))) {
            episodeData.setNeepVip(true);
        }
        episodeData.setPaymentUnlockState(PaymentUtils.getEpisodeDataState(album));
        return episodeData;
    }

    /**
     * No vipInfo gives an empty string; isSingleType2 picks the album-level mark, otherwise the
     * episode-level mark.
     */
    public static String getPayMarkUrl(IVideo video) {
        if (video.getAlbum().vipInfo != null) {
            return AlbumListHandler.getAlbumInfoHelper().isSingleType2(video.getAlbum())
                    ? video.getAlbum().vipInfo.payMarkUrl : video.getAlbum().vipInfo.epPayMarkUrl;
        } else {
            return "";
        }
    }

    public static String getPayMarkUrl(Album album) {
        if (album.vipInfo == null) {
            return "";
        }
        return AlbumListHandler.getAlbumInfoHelper().isSingleType2(album)
                ? album.vipInfo.payMarkUrl : album.vipInfo.epPayMarkUrl;
    }
}
