package com.norlelor.video.app.player.data.provider.video;

import android.text.TextUtils;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.IVideoCreator;

import java.util.ArrayList;
import java.util.List;

public final class VideoUtils {
    /**
     * 创建 IVideo
     */
    public static IVideo createVideo(SourceType type, Album album) {
        IVideo video;
        // Any type other than CAROUSEL, null included, yields a plain VideoItem. The type is then
        // stored on the video in both cases.
        if (SourceType.CAROUSEL != type) {
            video = new VideoItem(album);
        } else {
            video = new CarouselVideoItem(album);
        }
        video.setSourceType(type);
        return video;
    }

    /**
     * Returns null, not an empty list, when factory is null or the album list is null or empty.
     * Each video is built from album.copy() rather than the raw entry, and every video gets the
     * same videoSource.
     */
    public static List<IVideo> createVideoList(IVideoCreator factory, List<Album> rawAlbumList,
            VideoSource videoSource) {
        List<IVideo> videoList = null;
        if (factory != null && ListUtils2.size(rawAlbumList) > 0) {
            videoList = new ArrayList<IVideo>();
            for (Album album : rawAlbumList) {
                IVideo video = factory.createVideo(album.copy());
                video.setVideoSource(videoSource);
                videoList.add(video);
            }
        } else {
            LogUtils.w("Player/Lib/Data/VideoUtils", "albumToVideoList albumList is empty");
        }
        return videoList;
    }

    public static String toBriefString(IVideo video) {
        return (video != null) ? video.toStringBrief() : "NULL";
    }

    /**
     * EPGData => Album
     */
    public static Album convertEpgToAlbum(EPGData data, IVideo sourceVideo) {
        Album album = data.toAlbum();
        if (!StringUtils2.isAllEmpty(data.subTitle)) {
            album.focus = data.subTitle;
        } else {
            album.focus = data.name;
        }

        if (sourceVideo != null) {
            album.qpId = sourceVideo.getAlbumId();
            album.sourceCode = sourceVideo.getSourceCode();
            album.tvCount = sourceVideo.getTvCount();
            album.tvsets = sourceVideo.getTvSets();
        }
        // This uses the chnId that toAlbum set above.
        album.contentType = TVApiTool.getContentType(data.getContentType(), album.chnId).getValue();
        album.isSeries = 1;
        return album;
    }

    /**
     * 拷贝自定义字段
     */
    public static void copyCast(IVideo from, IVideo to) {
        // The cast is copied when `to` has no source type and the same album id as `from`, or
        // whenever `to` is a TRAILER video, whatever its album id. Both arguments must be
        // non-null.
        if ((!to.isSourceType() && from.equalAlbumId(to)) || to.getVideoSource() == VideoSource.TRAILER) {
            LogUtils.d("Player/Lib/Data/VideoUtils", "same Album and no SourceType");
            to.setCast(from.getCast());
        }
    }

    /***
     * 从IVideo列表中取出album
     */
    public static List<Album> toAlbumList(List<IVideo> lst) {
        // Returns null for a null or empty list. Whatever getAlbum returns is added, null
        // included.
        List<Album> albumList = null;
        if (lst != null && lst.size() > 0) {
            albumList = new ArrayList<Album>();
            for (IVideo v : lst) {
                albumList.add(v.getAlbum());
            }
        }
        return albumList;
    }

    /**
     * 从albumFrom中复制非空值到albumTo
     */
    public static void copyAlbumInfo(Album albumTo, Album albumFrom) {
        // 要求albumFrom和albumTo的qpId要一致
        if ((albumFrom == null) || (albumFrom.qpId == null)
                || (!(TextUtils.isEmpty(albumTo.qpId) || albumFrom.qpId.equals(albumTo.qpId)))) {
            // Nothing is copied when albumFrom or its qpId is null, or when albumTo has a
            // non-empty qpId that differs. An empty albumTo.qpId accepts any source. albumTo must
            // be non-null.
            LogUtils.e("Player/Lib/Data/VideoUtils", "copyFrom: return =!!, albumTo.qpId=",
                    albumTo.qpId);
            return;
        }
        // Fields follow three rules. Some always overwrite, such as contentType, order, time and
        // sourceCode. Some fill only when albumTo's value is empty or not positive. Some overwrite
        // only when albumFrom's value is non-empty or positive.
        if (albumTo.chnId <= 0) {
            albumTo.chnId = albumFrom.chnId;
        }
        albumTo.contentType = albumFrom.contentType;
        albumTo.order = albumFrom.order;

        if (StringUtils2.isAllEmpty(albumTo.chnName)) {
            albumTo.chnName = albumFrom.chnName;
        }
        // name is replaced whenever albumFrom has one, even if albumTo already has a name; the
        // replacement is logged at error level.
        if (!StringUtils2.isAllEmpty(albumFrom.name)) {
            LogUtils.e("Player/Lib/Data/VideoUtils", "albumTo.name=", albumTo.name,
                    ",albumFrom.name=", albumFrom.name, ", albumTo.qpId=", albumTo.qpId);
            albumTo.name = albumFrom.name;
        }
        if (!StringUtils2.isAllEmpty(albumFrom.shortName)) {
            albumTo.shortName = albumFrom.shortName;
        }
        // tvName is copied only when albumTo already held a non-empty tvQid equal to albumFrom's.
        // hasTVQid is computed before tvQid is filled below. Example: albumTo.tvQid is empty and
        // albumFrom.tvQid is "x", so tvQid becomes "x" but tvName is not copied.
        boolean hasTVQid = !StringUtils2.isAllEmpty(albumTo.tvQid)
                && albumTo.tvQid.equals(albumFrom.tvQid);
        boolean hasTVName = !StringUtils2.isAllEmpty(albumFrom.tvName);
        boolean shouldCopyTV = hasTVQid & hasTVName;
        if (TextUtils.isEmpty(albumTo.tvQid)) {
            albumTo.tvQid = albumFrom.tvQid;
        }
        if (shouldCopyTV) {
            albumTo.tvName = albumFrom.tvName;
        }
        albumTo.time = albumFrom.time;
        if (!StringUtils2.isAllEmpty(albumFrom.pic) && StringUtils2.isAllEmpty(albumTo.pic)) {
            albumTo.pic = albumFrom.pic;
        }
        if (!StringUtils2.isAllEmpty(albumFrom.tvPic) && StringUtils2.isAllEmpty(albumTo.tvPic)) {
            albumTo.tvPic = albumFrom.tvPic;
        }
        // len counts as missing when it is null or not positive. albumFrom's len is then taken
        // even if it is missing too.
        if (AbTestUtils.valueOrDefault(albumTo.len, -1) <= 0) {
            albumTo.len = albumFrom.len;
        }
        if (!StringUtils2.isAllEmpty(albumFrom.score) && StringUtils2.isAllEmpty(albumTo.score)) {
            albumTo.score = albumFrom.score;
        }
        if (!StringUtils2.isAllEmpty(albumFrom.pCount) && StringUtils2.isAllEmpty(albumTo.pCount)) {
            albumTo.pCount = albumFrom.pCount;
        }
        albumTo.sourceCode = albumFrom.sourceCode;

        albumTo.is3D = albumFrom.is3D;

        albumTo.isSeries = albumFrom.isSeries;
        albumTo.addTime = albumFrom.addTime;
        if (!StringUtils2.isAllEmpty(albumFrom.initIssueTime) && StringUtils2.isAllEmpty(albumTo.initIssueTime)) {
            albumTo.initIssueTime = albumFrom.initIssueTime;
        }

        if (StringUtils2.isAllEmpty(albumTo.eventId)) {
            albumTo.eventId = albumFrom.eventId;
        }

        albumTo.site = albumFrom.site;

        if (StringUtils2.isAllEmpty(albumTo.bkt)) {
            albumTo.bkt = albumFrom.bkt;
        }
        if (StringUtils2.isAllEmpty(albumTo.area)) {
            albumTo.area = albumFrom.area;
        }
        albumTo.exclusive = albumFrom.exclusive;

        albumTo.isPurchase = albumFrom.isPurchase;

        // tvsets and tvCount are overwritten only by positive values, so a 0 in albumFrom keeps
        // albumTo's count.
        if (albumFrom.tvsets > 0) {
            albumTo.tvsets = albumFrom.tvsets;
        }
        if (albumFrom.tvCount > 0) {
            albumTo.tvCount = albumFrom.tvCount;
        }

        // The vip, type, drm and interaction fields, and videoImageUrl, always take albumFrom's
        // values.
        albumTo.vipInfo = albumFrom.vipInfo;
        albumTo.type = albumFrom.type;
        albumTo.drm = albumFrom.drm;
        albumTo.vipType = albumFrom.vipType;

        albumTo.epVipType = albumFrom.epVipType;

        albumTo.interactType = albumFrom.interactType;

        albumTo.videoImageUrl = albumFrom.videoImageUrl;
        if (StringUtils2.isAllEmpty(albumTo.vid)) {
            albumTo.vid = albumFrom.vid;
        }
        LogUtils.d("Player/Lib/Data/VideoUtils", "COPY END: " + DataUtils.albumToString(albumTo));
    }

    /**
     * Returns false when dataModel is null.
     */
    public static boolean isCurrentStreamPreview(IVideo video, VideoDataModel dataModel) {
        return dataModel != null && isPreviewOrBenefit(video, dataModel.getCurrentBitStream());
    }

    /**
     * Returns true when the video is a preview, or when the bit stream's benefit type is 2. A null
     * video gives false.
     */
    public static boolean isPreviewOrBenefit(IVideo video, BitStream bitStream) {
        if (video != null
                && (video.isPreview()
                || (bitStream != null && bitStream.getBenefitType() == 2))) {
            return true;
        }
        return false;
    }
}
