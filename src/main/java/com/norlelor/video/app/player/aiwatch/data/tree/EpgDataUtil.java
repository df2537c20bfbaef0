package com.norlelor.video.app.player.aiwatch.data.tree;

import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2EpgAlbumData;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2EpgCastCharacterData;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2EpgCastData;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2EpgData;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2EpgDefaultEpiData;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2EpgVideoData;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2EpgVipInfoData;
import com.norlelor.tvapi.tv3.result.model.Cast;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.Person;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.listener.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the watch-as-you-like response models onto EPGData. Each converter returns null for null
 * input, and nested parts go through their own converters, so a null nested part stays null.
 * Booleans become 1 or 0 because the EPGData flags are ints.
 */
public class EpgDataUtil {

    /**
     * Fills the same fields as convertVideoData, without the debug log.
     */
    public static EPGData convertEpgData(ItvWatchAsYouLikeV2EpgData sourceEpg) {
        if (sourceEpg == null) {
            return null;
        }

        final EPGData epgData = new EPGData();
        // The long channel id is narrowed to int, which keeps only its low 32 bits.
        epgData.chnId = (int) sourceEpg.getChnId();
        epgData.chnName = sourceEpg.getChnName();
        epgData.albumId = sourceEpg.getAlbumId();
        epgData.qipuId = sourceEpg.getQipuId();
        epgData.albumName = sourceEpg.getAlbumName();
        epgData.name = sourceEpg.getName();
        epgData.focus = sourceEpg.getFocus();
        epgData.albumPic = sourceEpg.getAlbumPic();
        epgData.posterPic = sourceEpg.getPosterPic();
        epgData.score = sourceEpg.getScore();
        epgData.drm = sourceEpg.getDrm();
        epgData.hdr = sourceEpg.getHdr();
        epgData.shortName = sourceEpg.getShortName();
        epgData.isExclusive = sourceEpg.isExclusive() ? 1 : 0;
        epgData.is3D = sourceEpg.isIs3D() ? 1 : 0;
        epgData.sourceCode = sourceEpg.getSourceCode();
        epgData.order = sourceEpg.getOrder();
        epgData.superId = sourceEpg.getSuperId();
        epgData.initIssueTime = sourceEpg.getInitIssueTime();
        epgData.len = sourceEpg.getLen();
        epgData.vipInfo = convertVipInfo(sourceEpg.getVipInfo());
        epgData.vipType = sourceEpg.getVipType();
        epgData.publishTime = sourceEpg.getPublishTime();
        epgData.isSeries = sourceEpg.isSeries() ? 1 : 0;
        epgData.contentType = sourceEpg.getContentType();
        epgData.pCount = sourceEpg.getpCount();
        epgData.desc = sourceEpg.getDesc();
        epgData.tag = sourceEpg.getTag();
        epgData.cast = convertCast(sourceEpg.getCast());
        epgData.fstFrmCov = sourceEpg.getFstFrmCov();
        epgData.hot = sourceEpg.getHot();
        epgData.hotSwitch = sourceEpg.getHotSwitch();

        return epgData;
    }

    /**
     * Album records fill a narrower set of fields than videos. albumId, albumName, drm, hdr, is3D,
     * order, len, contentType and fstFrmCov are left as a new EPGData holds them. The default
     * episode is filled only here.
     */
    public static EPGData convertAlbumData(ItvWatchAsYouLikeV2EpgAlbumData epgAlbumData) {
        if (epgAlbumData == null) {
            return null;
        }

        final EPGData epgData = new EPGData();
        epgData.chnId = (int) epgAlbumData.getChnId();
        epgData.chnName = epgAlbumData.getChnName();
        epgData.qipuId = epgAlbumData.getQipuId();
        epgData.superId = epgAlbumData.getSuperId();
        epgData.defaultEpi = convertDefaultEpi(epgAlbumData.getDefaultEpi());
        epgData.name = epgAlbumData.getName();
        epgData.focus = epgAlbumData.getFocus();
        epgData.albumPic = epgAlbumData.getAlbumPic();
        epgData.posterPic = epgAlbumData.getPosterPic();
        epgData.score = epgAlbumData.getScore();
        epgData.shortName = epgAlbumData.getShortName();
        epgData.isExclusive = epgAlbumData.isExclusive() ? 1 : 0;
        epgData.sourceCode = epgAlbumData.getSourceCode();
        epgData.superId = epgAlbumData.getSuperId();
        epgData.initIssueTime = epgAlbumData.getInitIssueTime();
        epgData.vipInfo = convertVipInfo(epgAlbumData.getVipInfo());
        epgData.vipType = epgAlbumData.getVipType();
        epgData.publishTime = epgAlbumData.getPublishTime();
        epgData.isSeries = epgAlbumData.isSeries() ? 1 : 0;
        epgData.pCount = epgAlbumData.getpCount();
        epgData.desc = epgAlbumData.getDesc();
        epgData.tag = epgAlbumData.getTag();
        epgData.cast = convertCast(epgAlbumData.getCast());
        epgData.hot = epgAlbumData.getHot();
        epgData.hotSwitch = epgAlbumData.getHotSwitch();

        return epgData;
    }

    public static EPGData convertVideoData(ItvWatchAsYouLikeV2EpgVideoData epgVideoData) {
        if (epgVideoData == null) {
            return null;
        }

        // Logs the identifying fields of each incoming video record before converting it.
        LogUtils.d("EPGDataUtil", "toEPGData EpgVideoData{albumId=", epgVideoData.getAlbumId(),
                ", qipuId=", epgVideoData.getQipuId(), ", chnId=", epgVideoData.getChnId(),
                ", contentType=", epgVideoData.getContentType(), ", isSeries=", epgVideoData.isSeries(),
                ", sourceCode=", epgVideoData.getSourceCode(), "}");

        final EPGData epgData = new EPGData();
        epgData.chnId = (int) epgVideoData.getChnId();
        epgData.chnName = epgVideoData.getChnName();
        epgData.albumId = epgVideoData.getAlbumId();
        epgData.qipuId = epgVideoData.getQipuId();
        epgData.albumName = epgVideoData.getAlbumName();
        epgData.name = epgVideoData.getName();
        epgData.focus = epgVideoData.getFocus();
        epgData.albumPic = epgVideoData.getAlbumPic();
        epgData.posterPic = epgVideoData.getPosterPic();
        epgData.score = epgVideoData.getScore();
        epgData.drm = epgVideoData.getDrm();
        epgData.hdr = epgVideoData.getHdr();
        epgData.shortName = epgVideoData.getShortName();
        epgData.isExclusive = epgVideoData.isExclusive() ? 1 : 0;
        epgData.is3D = epgVideoData.isIs3D() ? 1 : 0;
        epgData.sourceCode = epgVideoData.getSourceCode();
        epgData.order = epgVideoData.getOrder();
        epgData.superId = epgVideoData.getSuperId();
        epgData.initIssueTime = epgVideoData.getInitIssueTime();
        epgData.len = epgVideoData.getLen();
        epgData.vipInfo = convertVipInfo(epgVideoData.getVipInfo());
        epgData.vipType = epgVideoData.getVipType();
        epgData.publishTime = epgVideoData.getPublishTime();
        epgData.isSeries = epgVideoData.isSeries() ? 1 : 0;
        epgData.contentType = epgVideoData.getContentType();
        epgData.pCount = epgVideoData.getpCount();
        epgData.desc = epgVideoData.getDesc();
        epgData.tag = epgVideoData.getTag();
        epgData.cast = convertCast(epgVideoData.getCast());
        epgData.fstFrmCov = epgVideoData.getFstFrmCov();
        epgData.hot = epgVideoData.getHot();
        epgData.hotSwitch = epgVideoData.getHotSwitch();

        return epgData;
    }

    /**
     * Copies only the six listed episode fields, and maps the 3D flag to 1 or 0.
     */
    public static EPGData.DefaultEpi convertDefaultEpi(ItvWatchAsYouLikeV2EpgDefaultEpiData sourceEpiData) {
        if (sourceEpiData == null) {
            return null;
        }

        final EPGData.DefaultEpi epiData = new EPGData.DefaultEpi();
        epiData.qipuId = sourceEpiData.getQipuId();
        epiData.name = sourceEpiData.getName();
        epiData.is3D = sourceEpiData.isIs3D() ? 1 : 0;
        epiData.contentType = sourceEpiData.getContentType();
        epiData.publishTime = sourceEpiData.getPublishTime();
        epiData.len = sourceEpiData.getLen();
        return epiData;
    }

    public static EPGData.VipInfo convertVipInfo(ItvWatchAsYouLikeV2EpgVipInfoData sourceVipInfo) {
        if (sourceVipInfo == null) {
            return null;
        }

        final EPGData.VipInfo vipInfo = new EPGData.VipInfo();
        vipInfo.payMark = sourceVipInfo.getPayMark();
        vipInfo.payMarkUrl = sourceVipInfo.getPayMarkUrl();
        vipInfo.isVip = sourceVipInfo.isVip() ? 1 : 0;
        vipInfo.isTvod = sourceVipInfo.isTvod() ? 1 : 0;
        vipInfo.isCoupon = sourceVipInfo.isCoupon() ? 1 : 0;
        vipInfo.isPkg = sourceVipInfo.isPkg() ? 1 : 0;
        // Both prices are narrowed from long to int by cast.
        vipInfo.sttlPrc = (int) sourceVipInfo.getSttlPrc();
        vipInfo.orgPrc = (int) sourceVipInfo.getOrgPrc();
        vipInfo.validTime = sourceVipInfo.getValidTime();
        return vipInfo;
    }

    /**
     * One transformer serves all twelve role lists. A null role list stays null, and an empty one
     * becomes an empty list.
     */
    public static Cast convertCast(ItvWatchAsYouLikeV2EpgCastData sourceCast) {
        if (sourceCast == null) {
            return null;
        }

        Transformer<ItvWatchAsYouLikeV2EpgCastCharacterData, Person> transformer = new Transformer<ItvWatchAsYouLikeV2EpgCastCharacterData, Person>() {
            @Override
            public Person transform(ItvWatchAsYouLikeV2EpgCastCharacterData source) {
                return convertPerson(source);
            }
        };

        final Cast cast = new Cast();
        cast.actor = convertList(sourceCast.getActor(), transformer);
        cast.songWriter = convertList(sourceCast.getSongWriter(), transformer);
        cast.star = convertList(sourceCast.getStar(), transformer);
        cast.director = convertList(sourceCast.getDirector(), transformer);
        cast.composer = convertList(sourceCast.getComposer(), transformer);
        cast.mainActor = convertList(sourceCast.getMainActor(), transformer);
        cast.host = convertList(sourceCast.getHost(), transformer);
        cast.producer = convertList(sourceCast.getProducer(), transformer);
        cast.maker = convertList(sourceCast.getMaker(), transformer);
        cast.guest = convertList(sourceCast.getGuest(), transformer);
        cast.writer = convertList(sourceCast.getWriter(), transformer);
        cast.dubber = convertList(sourceCast.getDubber(), transformer);
        return cast;
    }

    /**
     * Copies only id and n.
     */
    public static Person convertPerson(ItvWatchAsYouLikeV2EpgCastCharacterData characterData) {
        if (characterData == null) {
            return null;
        }
        final Person person = new Person();
        person.id = characterData.getId();
        person.n = characterData.getN();
        return person;
    }

    /**
     * The result keeps the source size and order, one element per source element. Null elements
     * are passed to the transformer unchanged, so with convertPerson the list [a, null, b] becomes
     * [person(a), null, person(b)]. A null source list gives null, not an empty list.
     */
    public static <T, R> List<R> convertList(List<T> sourceList, Transformer<T, R> transformer) {
        if (sourceList == null) {
            return null;
        }
        List<R> resultList = new ArrayList<>(sourceList.size());
        for (T source : sourceList) {
            R r = transformer.transform(source);
            resultList.add(r);
        }
        return resultList;
    }
}
